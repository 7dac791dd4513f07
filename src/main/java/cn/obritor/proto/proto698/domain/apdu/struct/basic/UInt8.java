/*
 * Holds one unsigned byte, read and written as a single byte, with its value exposed as 0-255.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataBuf;
import lombok.Data;

@Data
public class UInt8 implements BasicDataUnit {

    byte data;

    public Integer getValue() {
        // A stored byte of -1 reads as 255; setValue keeps the low eight bits, so 256 stores 0.
        return data & 0xFF;
    }

    public void setValue(Integer val) {
        data = (byte) (val & 0xFF);
    }

    @Override
    public UInt8 marshal(DataBuf dataBuf) {
        data = dataBuf.read();
        return this;
    }

    @Override
    public byte[] unmarshal() {
        return new byte[]{data};
    }

    @Override
    public int length() {
        return 1;
    }

    @Override
    public int getCode() {
        return 17;
    }
}
