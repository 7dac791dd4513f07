/*
 * Holds a three-byte interval: byte 0 picks a Unit by ordinal, and bytes 1-2 are a big-endian
 * count. marshal and unmarshal pass all three bytes through as they are.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataBuf;
import lombok.Data;

@Data
public class TI implements BasicDataUnit {


    public enum Unit {
        SECOND,
        MINUTE,
        HOUR,
        DAY,
        MONTH,
        YEAR
    }

    private byte[] data = new byte[3];

    public Unit getUnit() {
        // A byte outside 0-5 throws ArrayIndexOutOfBoundsException.
        return Unit.class.getEnumConstants()[data[0]];
    }

    public int getInterval() {
        // Bytes 0x01 and 0x2C give 256 + 44 = 300; setInterval keeps only the low 16 bits of its
        // argument.
        return (data[1] & 0xFF) << 8 | (data[2] & 0xFF);
    }

    public void setUnit(Unit unit) {
        data[0] = (byte) unit.ordinal();
    }

    public void setInterval(int interval) {
        data[1] = (byte) (interval >> 8);
        data[2] = (byte) (interval & 0xFF);
    }

    @Override
    public TI marshal(DataBuf dataBuf) {
        data = dataBuf.read(3);
        return this;
    }

    @Override
    public byte[] unmarshal() {
        return data;
    }

    @Override
    public int length() {
        return 3;
    }

    @Override
    public int getCode() {
        return 84;
    }
}
