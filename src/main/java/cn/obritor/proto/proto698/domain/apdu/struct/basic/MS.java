package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

/**
 * 电能表集合 MS ::= CHOICE
 * 0 无电能表，1 全部用户地址：无数据
 * 2 一组用户类型 SEQUENCE OF unsigned
 * 3 一组用户地址 SEQUENCE OF TSA
 * 4 一组配置序号 SEQUENCE OF long-unsigned
 */
@Data
public class MS implements BasicDataUnit {
	private int dataChoice;
	private Sequence<?> data;

	@Override
	public MS marshal(DataBuf dataBuf) {
		dataChoice = dataBuf.read() & 0xFF;
		switch (dataChoice) {
			case 0:
			case 1:
				break;
			case 2:
				data = new Sequence<>(UInt8.class).marshal(dataBuf);
				break;
			case 3:
				data = new Sequence<>(TSA.class).marshal(dataBuf);
				break;
			case 4:
				data = new Sequence<>(UInt16.class).marshal(dataBuf);
				break;
			default:
				throw new RuntimeException("无效的 MS CHOICE: " + dataChoice);
		}
		return this;
	}

	@Override
	public byte[] unmarshal() {
		// Choices 0 and 1 are the choice byte alone; the others put it in front of the sequence.
		return dataChoice <= 1 ? new byte[]{(byte) dataChoice} :
				Bytes.appendPrefix(data.unmarshal(), (byte) dataChoice);
	}

	@Override
	public int length() {
		return dataChoice <= 1 ? 1 : data.length() + 1;
	}

	@Override
	public int getCode() {
		return 92;
	}
}
