/*
 * Holds an unsigned 16-bit value as two big-endian bytes that are read and written unchanged.
 * getValue and setValue convert between those bytes and an int.
 */
package cn.obritor.proto.proto698.domain.apdu.struct;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import lombok.Data;

/**
 * UInt16 ::= unsigned(16:0~65535)
 */
@Data
public class UInt16 implements DataUnit {

    /**
     * 值
     */
    private byte[] data;

    public UInt16() {
        // Two zero bytes let getValue and setValue work before any marshal.
        this.data = new byte[2];
    }

    /**
     * 获取字段值
     *
     * @return int 字段值
     */
    public int getValue() {
        // High byte first: bytes 0x12 0x34 give 0x1234 = 4660.
        return ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
    }

    /**
     * 设置字段值
     *
     * @param value int 字段值
     */
    public void setValue(int value) {
        // Only the low 16 bits are kept, so 65536 is stored as 0x00 0x00.
        data[0] = (byte) ((value >> 8) & 0xFF);
        data[1] = (byte) (value & 0xFF);
    }

    @Override
    public UInt16 marshal(DataBuf dataBuf) {
        // Replaces the array with the next two bytes.
        data = dataBuf.read(2);
        return this;
    }

    @Override
    public byte[] unmarshal() {
        return data;
    }

    @Override
    public int length() {
        return 2;
    }

}
