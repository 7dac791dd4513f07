/*
 * Holds the one-byte checksum. checkSum adds the given bytes as unsigned values and keeps the low
 * 8 bits, and checkSumValid compares the stored byte with that result.
 */
package cn.obritor.proto.proto698.util.proto3761.domain;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/*
 * CS: 按字节进行累加和
 * @see Protocol3761
 */
@Data
@EqualsAndHashCode
@ToString
public class CS implements DataUnit {
    private byte data;
    @Override
    public CS marshal(DataBuf dataBuf) {
        data = dataBuf.read();
        return this;
    }

    public boolean checkSumValid(byte[] bytes) {
        return data == checkSum(bytes);
    }

    public static byte checkSum(byte[] bytes) {
        int sum = 0;
        for (byte aByte : bytes) {
            sum += aByte&0xff;
        }
        // 0x4B + 0x02 + 0xC8 = 0x115 is stored as 0x15. The byte cast makes results above 127
        // negative, just like a byte read from the buffer.
        return (byte)(sum % 256);
    }

    @Override
    public byte[] unmarshal() {
        return new byte[]{data};
    }

    @Override
    public int length() {
        return 1;
    }
}
