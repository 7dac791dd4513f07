/*
 * A variable-length byte string, encoded as a one-byte unsigned length followed by that many
 * bytes.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class OctetStr implements BasicDataUnit {
	private byte[] data;

	public OctetStr(int size) {
		this.data = new byte[size];
	}

	@Override
	public OctetStr marshal(DataBuf dataBuf) {
		// A prefix of 0xFF reads 255 bytes.
		int length = dataBuf.read() & 0xFF;
		data = dataBuf.read(length);
		return this;
	}

	/**
	 * Delegates to Bytes.slice with the array length as the end.
	 */
	public byte[] sub(int start) {
		return Bytes.slice(data, start, data.length);
	}

	public byte[] sub(int start, int end) {
		return Bytes.slice(data, start, end);
	}

	@Override
	public byte[] unmarshal() {
		// The length is written as a single byte, matching what marshal reads.
		return Bytes.appendPrefix(data, (byte) data.length);
	}

	@Override
	public int length() {
		// Adds 1 for the length byte.
		return data.length + 1;
	}

	@Override
	public int getCode() {
		return 9;
	}
}
