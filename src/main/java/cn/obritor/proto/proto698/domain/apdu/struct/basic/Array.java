/*
 * Holds an ordered list of DATA values and converts it to and from bytes, with a one-byte element
 * count in front. Decoding reads the count and then that many DATA values from the same buffer.
 * Encoding and length both add that single count byte on top of the elements.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import cn.obritor.proto.proto698.domain.apdu.struct.DATA;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

import java.util.ArrayList;

/**
 * 用于类型相同的结构或数组数据
 */
@Data
public class Array extends ArrayList<DATA> implements BasicDataUnit {
	@Override
	public Array marshal(DataBuf dataBuf) {
		// The count is read unsigned, so a prefix byte of 0xC8 means 200 elements, not -56.
		int length = dataBuf.read() & 0xFF;
		for (int i = 0; i < length; i++) {
			add(new DATA().marshal(dataBuf));
		}
		return this;
	}

	@Override
	public byte[] unmarshal() {
		return Bytes.appendPrefix(Bytes.unmarshal(this), (byte) size());
	}

	@Override
	public int length() {
		// This is the sum of each element's own length plus 1 for the count byte.
		return stream().map(DataUnit::length).reduce(0, Integer::sum) + 1;
	}

	@Override
	public int getCode() {
		return 1;
	}
}
