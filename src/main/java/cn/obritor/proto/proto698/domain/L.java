/*
 * Two-byte little-endian length field: byte 0 holds the low 8 bits, bits 5-0 of byte 1 hold the
 * next 6 bits and bit 6 holds the unit flag, giving lengths up to 16383. marshal replaces the
 * array with the two bytes read, and unmarshal returns that same array.
 */
package cn.obritor.proto.proto698.domain;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class L implements DataUnit {

    public enum Type {
        B,
        KB
    }

    private byte[] data = new byte[]{0x00, 0x00};

    public Type getType() {
        return Type.class.getEnumConstants()[(data[1] >> 6) & 1];
    }

    public void setType(Type type) {
        switch (type) {
            case B:
                data[1] = (byte) (data[1] & 0xBF);
                break;
            case KB:
                data[1] = (byte) (data[1] | 0x40);
                break;
        }
    }

    public int getLength() {
        return (data[0] & 0xFF) | ((data[1] & 0x3F) << 8);
    }

    public void setLength(int length) {
        data[0] = (byte) (length & 0xFF);
        // Bits above 13 are dropped and the two top flag bits are kept; e.g. 300 becomes 0x2C,
        // 0x01.
        data[1] = (byte) ((data[1] & 0xC0) | ((length >> 8) & 0x3F));
    }

    @Override
    public L marshal(DataBuf dataBuf) {
        this.data = dataBuf.read(2);
        return this;
    }

    @Override
    public byte[] unmarshal() {
        // Returns the internal array itself, so edits by a caller change this field.
        return data;
    }

    @Override
    public int length() {
        return 2; // l 恒等于 2
    }

}
