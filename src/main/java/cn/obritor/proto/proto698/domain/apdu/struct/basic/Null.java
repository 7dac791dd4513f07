/*
 * An empty value that has no payload bytes. When written with its code, only the code byte 0
 * appears.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataBuf;
import lombok.Data;

/**
 * 空结构
 */
@Data
public class Null implements BasicDataUnit {
	@Override
	public Null marshal(DataBuf dataBuf) {
		// No bytes are consumed from the buffer.
		return this;
	}

	@Override
	public byte[] unmarshal() {
		return new byte[0];
	}

	@Override
	public int length() {
		return 0;
	}

	@Override
	public int getCode() {
		return 0;
	}
}
