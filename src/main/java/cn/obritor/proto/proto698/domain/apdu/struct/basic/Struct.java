/*
 * Decodes a structure as a one-byte element count followed by that many DATA values, each added to
 * the inherited Array in order.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.domain.apdu.struct.DATA;

/**
 * @description: 基本数据类型--结构类型 Struct类
 */
public class Struct extends Array {

    @Override
    public Struct marshal(DataBuf dataBuf) {
        // Masking gives 0-255, so a count byte of 0x80 means 128 elements instead of a negative
        // count.
        int length = dataBuf.read() & 0xFF;
        for (int i = 0; i < length; i++) {
            add(new DATA().marshal(dataBuf));
        }
        return this;
    }

    @Override
    public int getCode() {
        return 2;
    }
}
