/*
 * Holds the two length bytes, read little-endian, with the protocol in the low 2 bits and the
 * length in the upper 14. Each setter keeps the other's bits, so they can be called in either
 * order.
 */
package cn.obritor.proto.proto698.util.proto3761.domain;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/*
 * L: 用于表示传送 数据长度和协议
 * @see Protocol3761
 */
@Data
@EqualsAndHashCode
@ToString
public class L implements DataUnit {
    private byte[] data;

    public L() {
        data = new byte[2];
    }

    public enum Protocol {
        DISABLED, PROTO3761, PROTOQDGW, RESERVED
    }

    public Protocol getProtocol() {
        return Protocol.class.getEnumConstants()[data[0] & 0x3];
    }

    public void setProtocol(Protocol protocol) {
        data[0] = (byte)((data[0] & 0xfc) | protocol.ordinal());
    }

    // the lowest 2 bits hold the protocol
    public int getLength() {
        // {0x41, 0x00} gives 0x41 >> 2 = 16 with protocol bits 1, PROTO3761.
        return ((data[0]&0xff) | ((data[1]&0xff) << 8)) >> 2;
    }
    public void setLength(int len) {
        // After the shift, the length's low 2 bits are zero, so they leave the kept protocol bits
        // unchanged. Lengths above 16383 lose their high bits.
        len <<= 2;
        data[0] = (byte)((data[0] & 0x3) | (len & 0xff));
        data[1] = (byte)((len >> 8) & 0xff);
    }
    
    @Override
    public L marshal(DataBuf dataBuf) {
        data = dataBuf.read(2);
        return this;
    }

    @Override
    public byte[] unmarshal() {
        return this.data;
    }

    @Override
    public int length() {
        return 2;
    }

}
