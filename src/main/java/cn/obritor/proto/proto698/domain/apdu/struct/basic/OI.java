/*
 * A two-byte object identifier, with helpers that read and write each 4-bit nibble of the two
 * bytes.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataBuf;
import lombok.Data;

/**
 * 对象标识
 */
@Data
public class OI implements BasicDataUnit {
	private byte[] data = new byte[2];

	/**
	 * A1 值，第一个字节的高 4 位
	 */
	public int getA1() {
		// For example, a first byte of 0x40 gives A1 = 4 and A2 = 0.
		return  (data[0] & 0xFF) >> 4;
	}

	/**
	 * A2 值
	 */
	public int getA2() {
		return  data[0] & 0xF;
	}

	/**
	 * B1 值，第二个字节的高 4 位
	 */
	public int getB1() {
		return  (data[1] & 0xFF) >> 4;
	}

	/**
	 * B2 值
	 */
	public int getB2() {
		return data[1] & 0xF;
	}

	public void setA1(int a) {
		// The low nibble is kept. Bits of a above the fourth are lost when the result is cast to
		// byte.
		data[0] = (byte) (data[0] & 0xF | (a << 4));
	}

	public void setA2(int a) {
		data[0] = (byte) (data[0] & 0xF0 | (a & 0xF));
	}

	public void setB1(int a) {
		data[1] = (byte) (data[1] & 0xF | (a << 4));
	}

	public void setB2(int a) {
		data[1] = (byte) (data[1] & 0xF0 | (a & 0xF));
	}

	@Override
	public OI marshal(DataBuf dataBuf) {
		// The new array read from the buffer replaces the current one.
		data = dataBuf.read(2);
		return this;
	}

	@Override
	public byte[] unmarshal() {
		// Returns the internal array itself, with no length prefix.
		return data;
	}

	@Override
	public int length() {
		return 2;
	}

	@Override
	public int getCode() {
		return 80;
	}
}
