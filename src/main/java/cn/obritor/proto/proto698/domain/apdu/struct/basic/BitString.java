package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

/**
 * 位串
 */
@Data
public class BitString implements BasicDataUnit {
	private byte[] data;

	/**
	 * The prefix byte counts bits, not bytes. The bits are rounded up to whole bytes, so a count of
	 * 16 reads 2 bytes and a count of 5 reads 1.
	 */
	@Override
	public BitString marshal(DataBuf dataBuf) {
		int length = dataBuf.read() & 0xFF;
		data = dataBuf.read((length + 7) / 8);
		return this;
	}

	@Override
	public byte[] unmarshal() {
		// The byte count is written back as a bit count, so 2 bytes give 16.
		return Bytes.appendPrefix(data, (byte) (data.length * 8));
	}

	@Override
	public int length() {
		return data.length + 1;
	}

	@Override
	public int getCode() {
		return 4;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			// This pads to eight digits so each byte shows as a full octet. For example, 5 becomes
			// "101" and then "00000101".
			String bs = Integer.toBinaryString(b & 0xFF);
			if (bs.length() != 8) {
				bs = String.format("%08d", Integer.parseInt(bs));
			}
			sb.append(bs);
		}
		return sb.toString();
	}
}
