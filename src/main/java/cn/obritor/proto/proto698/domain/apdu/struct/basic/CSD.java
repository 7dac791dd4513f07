/*
 * A column descriptor that holds either an OAD or a ROAD. A leading choice byte selects between
 * them: 0 for OAD and 1 for ROAD. Decoding sets both dataChoice and data.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

/**
 * 列选择描述符，数据为 OAD 或 ROAD 二选一
 */
@Data
public class CSD implements BasicDataUnit {
	private int dataChoice;
	private DataUnit data;

	@Override
	public CSD marshal(DataBuf dataBuf) {
		// Any choice byte other than 0 or 1 throws, and in that case no payload is read.
		dataChoice = dataBuf.read() & 0xFF;
		switch (dataChoice) {
			case 0:
				data = new OAD().marshal(dataBuf);
				break;
			case 1:
				data = new ROAD().marshal(dataBuf);
				break;
			default:
				throw new RuntimeException("无效的 CSD CHOICE: " + dataChoice);
		}
		return this;
	}

	@Override
	public byte[] unmarshal() {
		if (data == null) {
			throw new RuntimeException("CSD data 为 null");
		} else if (data instanceof OAD) {
			// Encoding takes the choice byte from the runtime class of data, not from dataChoice,
			// so setting data alone is enough to encode.
			return Bytes.appendPrefix(data.unmarshal(), (byte) 0);
		} else if (data instanceof ROAD) {
			return Bytes.appendPrefix(data.unmarshal(), (byte) 1);
		} else {
			throw new RuntimeException("无效的 CSD data 类型：" + data.getClass());
		}
	}

	@Override
	public int length() {
		// Adds 1 for the choice byte; data must already be set, because it is dereferenced here.
		return data.length() + 1;
	}

	@Override
	public int getCode() {
		return 91;
	}
}
