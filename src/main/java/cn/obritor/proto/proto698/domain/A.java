/*
 * Server address field: a head byte packing the address type (bits 7-6), logic address (bits 5-4)
 * and address length minus one (bits 3-0), then that many address bytes, then the trailing byte
 * ca. marshal needs the decoded length to know how many bytes to read; unmarshal writes head,
 * address and ca back in that order.
 */
package cn.obritor.proto.proto698.domain;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import lombok.Data;

import java.util.Arrays;

@Data
public class A implements DataUnit {

    private byte saHead;

    private byte[] saAddr;

    private byte ca;

    public enum SAType {
        SINGLETON("单地址"),
        WILDCARD("通配地址"),
        GROUP("组地址"),
        FAN("广播地址");
        public final String name;

        private SAType(String name) {
            this.name = name;
        }
    }

    public SAType getSAType() {
        // Masking with 0xFF before the shift avoids sign extension; e.g. head 0xC5 gives index 3,
        // FAN.
        return SAType.class.getEnumConstants()[(0xFF & saHead) >> 6];
    }

    // 0-3
    public int getLogicAddr() {
        return (saHead >> 4) & 3;
    }

    // 1-16
    public int getSALength() {
        // E.g. head 0x05 gives 6 address bytes.
        return (saHead & 0xF) + 1;
    }

    public void setSAType(SAType type) {
        saHead = (byte) ((saHead & 0x3F) | (type.ordinal() << 6));
    }

    public void setLogicAddr(int addr) {
        saHead = (byte) ((saHead & 0xCF) | (addr << 4));
    }

    public void setSALength(int len) {
        // len must be 1-16; other values change the type and logic bits.
        saHead = (byte) ((saHead & 0xF0) | (len - 1));
    }

    @Override
    public A marshal(DataBuf dataBuf) {
        saHead = dataBuf.read();
        saAddr = dataBuf.read(getSALength());
        ca = dataBuf.read();
        return this;
    }

    @Override
    public byte[] unmarshal() {
        // copyOf zero-pads to head + address + ca, and the address and ca are then filled in.
        byte[] data = Arrays.copyOf(new byte[]{saHead}, getSALength() + 2);
        System.arraycopy(saAddr, 0, data, 1, getSALength());
        data[data.length - 1] = ca;
        return data;
    }

    @Override
    public int length() {
        return 1 + getSALength() + 1;
    }
}
