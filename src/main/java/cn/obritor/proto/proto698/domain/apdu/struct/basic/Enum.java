/*
 * An enumeration value encoded exactly like UInt8, differing only in its type code.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataBuf;
import lombok.Data;

/**
 * 枚举类型。内部采用 UInt8 实现
 */
@Data
public class Enum extends UInt8 {
	@Override
	public Enum marshal(DataBuf dataBuf) {
		super.marshal(dataBuf);
		return this;
	}

	@Override
	public int getCode() {
		return 22;
	}
}
