/*
 * Holds an unsigned 32-bit big-endian value as four raw bytes, exposed as a Long so the top bit is
 * not read as a sign.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataBuf;
import lombok.Data;

@Data
public class UInt32 implements BasicDataUnit {

    private byte[] data = new byte[4];

    public Long getValue() {
        // Each byte is widened with 0xffL before shifting, so FF FF FF FF gives 4294967295 rather
        // than -1; setValue keeps only the low 32 bits.
        return ((data[0] & 0xffL) << 24) | ((data[1] & 0xffL) << 16) | ((data[2] & 0xffL) << 8) | (data[3] & 0xffL);
    }

    public void setValue(Long val) {
        data[0] = (byte) ((val >> 24) & 0xFF);
        data[1] = (byte) ((val >> 16) & 0xFF);
        data[2] = (byte) ((val >> 8) & 0xFF);
        data[3] = (byte) (val & 0xFF);
    }

    @Override
    public UInt32 marshal(DataBuf dataBuf) {
        data = dataBuf.read(4);
        return this;
    }

    @Override
    public byte[] unmarshal() {
        return data;
    }

    @Override
    public int length() {
        return 4;
    }

    @Override
    public int getCode() {
        return 6;
    }
}
