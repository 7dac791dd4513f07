/*
 * A boolean stored as an unsigned byte value, encoded exactly like UInt8 but tagged with type code
 * 3.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataBuf;
import lombok.Data;

/**
 * 布尔值
 */
@Data
public class Bool extends UInt8 {
	public boolean getVal() {
		// Only the value 1 reads as true, so a decoded 2 reads as false.
		return super.getValue() == 1;
	}

	public void setVal(boolean val) {
		if (val) {
			setValue(1);
		} else {
			setValue(0);
		}
	}

	@Override
	public Bool marshal(DataBuf dataBuf) {
		super.marshal(dataBuf);
		return this;
	}

	@Override
	public int getCode() {
		return 3;
	}
}
