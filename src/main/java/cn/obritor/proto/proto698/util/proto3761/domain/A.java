/*
 * Holds the 5-byte address field. Bytes 0-1 hold the area code and bytes 2-3 the terminal address,
 * each with its argument's two bytes swapped. Byte 4 holds the A3 type in bit 0 and MSA in bits
 * 1-7.
 */
package cn.obritor.proto.proto698.util.proto3761.domain;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/*
 * A: 用于表示本帧 传输信息的来源和传输信息的去向。
 * @see Protocol3761
 */
@Data
@EqualsAndHashCode
@ToString
public class A implements DataUnit {
    private byte[] data;

    public A() {
        data = new byte[5];
    }

    public byte[] getArea() {
        // Swapping back returns the bytes in the order setArea received them: data {0x40, 0x00}
        // reads as {0x00, 0x40}.
        return new byte[] {data[1], data[0]};
    }

    public void setArea(byte[] code) {
        data[0] = code[1];
        data[1] = code[0];
    }

    public byte[] getTermAddr() {
        return new byte[]{data[3], data[2]};
    }

    public void setTermAddr(byte[] code) {
        data[2] = code[1];
        data[3] = code[0];
    }

    public enum A3Type {
        SINGLETON,
        GROUP
    }
    public A3Type getA3Type() {
        return A3Type.class.getEnumConstants()[data[4] & 0x1];
    }
    public void setA3Type(A3Type type) {
        data[4] = (byte)((data[4] & 0xfe) | type.ordinal());
    }
    // 0~127
    public int getMSA() {
        return (data[4]&0xff) >> 1;
    }
    public void setMSA(int msa) {
        // msa goes into bits 1-7 while bit 0 keeps the A3 type, and values above 127 lose their
        // top bit in the byte cast.
        data[4] = (byte)((data[4] & 0x01) | msa << 1);
    }

    @Override
    public A marshal(DataBuf dataBuf) {
        data = dataBuf.read(5);
        
        return this;
    }

    @Override
    public byte[] unmarshal() {
        return data;
    }

    @Override
    public int length() {
        return 5;
    }
}
