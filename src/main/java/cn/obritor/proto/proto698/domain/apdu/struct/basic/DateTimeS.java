/*
 * A date and time packed into seven fixed bytes: a two-byte year, then month, day, hour, minute
 * and second. Getters and setters read and write single positions in one shared array. from()
 * fills every position from a LocalDateTime, and parse() builds a LocalDateTime from them. No
 * length prefix is used because the size is fixed.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataBuf;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * 日期时间S类型
 */
@Data
public class DateTimeS implements BasicDataUnit {
	/**
	 * Starts as seven zero bytes. Calling parse() before any field is set throws, because month 0
	 * and day 0 are out of range for LocalDateTime.of.
	 */
	private byte[] data = new byte[7];

	/**
	 * 年
	 */
	public int getYear() {
		// The year is big-endian. For example, bytes 0x07 and 0xE8 give 7<<8 | 232 = 2024.
		return data[0] << 8 | data[1] & 0xFF;
	}

	/**
	 * 月，[1-12]
	 */
	public int getMonth() {
		// Month through second are returned as raw signed bytes without masking.
		return data[2];
	}

	/**
	 * 日，[1-31]
	 */
	public int getDay() {
		return data[3];
	}

	/**
	 * 小时，[0-23]
	 */
	public int getHour() {
		return data[4];
	}

	/**
	 * 分钟，[0-59]
	 */
	public int getMinute() {
		return data[5];
	}

	/**
	 * 秒，[0-59]
	 */
	public int getSecond() {
		return data[6];
	}

	public void setYear(int year) {
		// The high byte is stored first and the low byte second, so the year 2024 is stored as
		// 0x07, 0xE8.
		data[0] = (byte) (year >> 8);
		data[1] = (byte) (year & 0xFF);
	}

	public void setMonth(int month) {
		data[2] = (byte) month;
	}

	public void setDay(int day) {
		data[3] = (byte) day;
	}

	public void setHour(int hour) {
		data[4] = (byte) hour;
	}

	public void setMinute(int minute) {
		data[5] = (byte) minute;
	}

	public void setSecond(int second) {
		data[6] = (byte) second;
	}

	@Override
	public DateTimeS marshal(DataBuf dataBuf) {
		// Replaces the array with a new one, so earlier setter changes are discarded.
		data = dataBuf.read(7);
		return this;
	}

	@Override
	public byte[] unmarshal() {
		// Returns the internal array itself, so a caller that changes it also changes this object.
		return data;
	}

	@Override
	public int length() {
		return 7;
	}

	@Override
	public int getCode() {
		return 28;
	}

	/**
	 * 从日期创建一个日期S结构
	 */
	public DateTimeS from(LocalDateTime startTime) {
		// Uses the same byte layout as the setters above.
		int year = startTime.getYear();
		data[0] = (byte) (year >> 8);
		data[1] = (byte) (year & 0xFF);
		data[2] = (byte) startTime.getMonth().getValue();
		data[3] = (byte) startTime.getDayOfMonth();
		data[4] = (byte) startTime.getHour();
		data[5] = (byte) startTime.getMinute();
		data[6] = (byte) startTime.getSecond();
		return this;
	}

	/**
	 * 从数据中解析当前时间
	 */
	public LocalDateTime parse() {
		return LocalDateTime.of(getYear(), getMonth(), getDay(), getHour(), getMinute(), getSecond());
	}
}
