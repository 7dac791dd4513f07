/*
 * A signed 32-bit integer that reuses the unsigned four-byte decoding and reinterprets the value
 * as signed.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataBuf;

/**
 * 32位有符号整数
 */
public class Int32 extends UInt32 {
	@Override
	public UInt32 marshal(DataBuf dataBuf) {
		super.marshal(dataBuf);
		return this;
	}

	@Override
	public Long getValue() {
		// Keeps the low 32 bits as an int. For example, 4294967295 becomes -1.
		return (long) super.getValue().intValue();
	}

	@Override
	public int getCode() {
		return 5;
	}
}
