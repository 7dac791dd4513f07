/*
 * An OAD followed by a sequence of related OADs, decoded and encoded back to back with no choice
 * or length byte of its own.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

/**
 * 一个 OAD 及其关联的 OAD 序列
 */
@Data
public class ROAD implements BasicDataUnit {
	private OAD oad;
	private Sequence<OAD> oadList;

	@Override
	public ROAD marshal(DataBuf dataBuf) {
		oad = new OAD().marshal(dataBuf);
		// The sequence is read from the buffer position right after the main OAD's four bytes.
		oadList = new Sequence<>(OAD.class).marshal(dataBuf);
		return this;
	}

	@Override
	public byte[] unmarshal() {
		return Bytes.append(oad.unmarshal(), oadList.unmarshal());
	}

	@Override
	public int length() {
		// The fixed 4 bytes of the OAD plus whatever the sequence reports for itself.
		return oad.length() + oadList.length();
	}

	@Override
	public int getCode() {
		return 82;
	}
}
