/*
 * Serves as the SEQUENCE OF basic type, code 1, and, being an ArrayList, lets decoded elements be
 * read by index.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import cn.obritor.proto.proto698.util.Bytes;

import java.util.ArrayList;

/**
 * SEQUENCE OF T：一个字节的个数，然后是各元素。每个元素以 params 构造后读取，
 * 如 ARecordRow 需要 RCSD 才知道读几列。
 */
public class Sequence<T extends DataUnit> extends ArrayList<T> implements BasicDataUnit {

	private final Class<T> clz;
	private final Object[] params;

	public Sequence(Class<T> clz, Object... params) {
		this.clz = clz;
		this.params = params;
	}

	@Override
	public Sequence<T> marshal(DataBuf dataBuf) {
		// The mask reads the count as unsigned, 0 to 255; a count of zero reads nothing further.
		int length = dataBuf.read() & 0xFF;
		for (int i = 0; i < length; i++) {
			T item = DataUnit.newInstance(clz, params);
			item.marshal(dataBuf);
			add(item);
		}
		return this;
	}

	@Override
	public byte[] unmarshal() {
		return Bytes.appendPrefix(Bytes.unmarshal(this), (byte) size());
	}

	@Override
	public int length() {
		// One count byte plus each element's length, so an empty sequence has length 1.
		return stream().map(DataUnit::length).reduce(0, Integer::sum) + 1;
	}

	@Override
	public int getCode() {
		return 1;
	}
}
