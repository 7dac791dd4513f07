/*
 * Wraps an OctetStr whose first byte packs the logical address and the address length, followed by
 * the address bytes. marshal, unmarshal and length delegate to it, and every accessor reads or
 * writes it, so data must be set by marshal or setAddr first.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

@Data
public class TSA implements BasicDataUnit {

    private OctetStr data;

    // bits 4-5 of the first byte hold the logical address
    public int getLogicAddr() {
        return (data.getData()[0] >> 4) & 0x03;
    }

    public void setLogicAddr(int addr) {
        // 0xCF clears only bits 4-5; addr is not masked, so values above 3 spill into bits 6-7.
        data.getData()[0] = (byte) ((data.getData()[0] & 0xCF) | (addr << 4));
    }

    // the low nibble of the first byte holds the address length minus one
    public int getLength() {
        // For a first byte of 0x25 this gives 5 + 1 = 6 address bytes, and getLogicAddr gives 2.
        return (data.getData()[0] & 0x0F) + 1;
    }

    public void setLength(int len) {
        data.getData()[0] = (byte) ((data.getData()[0] & 0xF0) | (len - 1));
    }

    public byte[] getAddr() {
        return data.sub(1);
    }

    public String getAddrStr() {
        return Bytes.encodeHex(data.sub(1));
    }

    /**
     * This builds a fresh OctetStr, so a logical address set earlier is lost; call setLogicAddr
     * after this.
     */
    public void setAddr(byte[] addr) {
        data = new OctetStr(addr.length + 1);
        setLength(addr.length);
        System.arraycopy(addr, 0, data.getData(), 1, addr.length);
    }

    @Override
    public TSA marshal(DataBuf dataBuf) {
        data = new OctetStr().marshal(dataBuf);
        return this;
    }

    @Override
    public byte[] unmarshal() {
        return data.unmarshal();
    }

    @Override
    public int length() {
        return data.length();
    }

    @Override
    public int getCode() {
        return 85;
    }
}
