/*
 * Holds an unsigned 16-bit big-endian value as two raw bytes, which marshal takes from the buffer
 * and unmarshal returns unchanged.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataBuf;
import lombok.Data;

@Data
public class UInt16 implements BasicDataUnit {

    private byte[] data = new byte[2];

    public Integer getValue() {
        // Bytes 0x01 and 0x2C give 300; setValue keeps only the low 16 bits, so 70000 is stored as
        // 4464.
        return ((data[0] & 0xff) << 8) | (data[1] & 0xff);
    }

    public void setValue(Integer val) {
        data[0] = (byte) ((val >> 8) & 0xFF);
        data[1] = (byte) (val & 0xFF);
    }

    @Override
    public UInt16 marshal(DataBuf dataBuf) {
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

    @Override
    public int getCode() {
        return 18;
    }
}
