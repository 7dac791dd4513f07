/*
 * Keeps the two check-code bytes of a frame and recomputes them over a byte span; a decoder reads
 * the stored pair with marshal and then compares it against checkSumBuf of the covered bytes, so
 * marshal must come first or the default two zero bytes are compared.
 */
package cn.obritor.proto.proto698.domain;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import lombok.Data;

import java.util.Arrays;

/**
 * 帧校验（HCS / FCS）：16 位帧校验序列，起始 0xFFFF，按位反序多项式 0x8408，结果取反，低字节在前。
 * For example, ASCII "123456789" gives 0x906E, written 6E 90.
 */
@Data
public class CS implements DataUnit {

    private byte[] data = new byte[2];

    /**
     * 读取的校验码是否与 covered 的校验码相同
     */
    public boolean getCheckSumValid(byte[] covered) {
        return Arrays.equals(data, checkSumBuf(covered));
    }

    public static byte[] checkSumBuf(byte[] covered) {
        int fcs = 0xFFFF;
        for (byte b : covered) {
            // Masking keeps a negative byte from setting the register's upper bits.
            fcs ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                fcs = (fcs & 1) == 1 ? (fcs >> 1) ^ 0x8408 : fcs >> 1;
            }
        }
        fcs ^= 0xFFFF;
        return new byte[]{(byte) fcs, (byte) (fcs >> 8)};
    }

    @Override
    public CS marshal(DataBuf dataBuf) {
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
