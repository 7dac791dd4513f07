/*
 * A signed 16-bit integer that reuses the unsigned two-byte decoding and reinterprets the value as
 * signed.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataBuf;

/**
 * 16位有符号整数
 */
public class Int16 extends UInt16 {
	@Override
	public Int16 marshal(DataBuf dataBuf) {
		super.marshal(dataBuf);
		return this;
	}

	@Override
	public Integer getValue() {
		// Keeps the low 16 bits of the parent's value as a short. For example, 65535 becomes -1.
		return (int) super.getValue().shortValue();
	}

	@Override
	public int getCode() {
		return 16;
	}
}
