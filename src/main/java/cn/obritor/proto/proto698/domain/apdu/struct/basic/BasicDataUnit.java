/*
 * Adds a leading type-code byte to any data unit, both when encoding and when computing its
 * length.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataUnit;
import cn.obritor.proto.proto698.util.Bytes;

public interface BasicDataUnit extends DataUnit {
	/**
	 * @return 编码时放在开头的数据类型代码
	 */
	int getCode();

	/**
	 * 针对不同的数据类型，各自编码并在开头加上一个字节的类型代码
	 */
	default byte[] unmarshalWithCode() {
		// For example, a Bool encoded this way starts with code 3.
		return Bytes.appendPrefix(unmarshal(), (byte) getCode());
	}

	/**
	 * 增加 1 字节的长度，表示类型自身
	 */
	default int lengthWithCode() {
		return length() + 1;
	}
}
