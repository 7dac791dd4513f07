/*
 * Decodes and encodes the downward forwarding body: four single-byte settings, a two-byte
 * low-byte-first length, and then that many data bytes; setData keeps the length equal to the
 * stored array.
 */
package cn.obritor.proto.proto698.util.proto3761.domain.ap.afn10;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

/**
 * 传输下行的透明转发报文, 请求
 */
@Data
public class TransparentForwardReq implements TransparentForward {

    // 终端通信端口号
    private byte termPort;
    // 控制域
    private byte c;
    // 超时时间
    private byte timeOut;
    // 字节超时时间
    private byte timeOutByte;
    // 数据单元长度
    private byte[] length = new byte[2];
    // 数据单元
    private byte[] data;

    @Override
    public TransparentForwardReq marshal(DataBuf dataBuf) {
        termPort = dataBuf.read();
        c = dataBuf.read();
        timeOut = dataBuf.read();
        timeOutByte = dataBuf.read();
        length = dataBuf.read(2);
        data = dataBuf.read(getLength());
        return this;
    }

    @Override
    public void setData(byte[] data) {
        this.data = data;
        // data must not be null, because data.length is read here; a length above 65535 keeps only
        // its low 16 bits.
        setLength(data.length);
    }

    public int getLength() {
        // Low byte first, each byte masked to stay unsigned: {0x34, 0x12} gives 0x1234, which is
        // 4660.
        return (length[0] & 0xFF) | ((length[1] & 0xFF) << 8);
    }
    public void setLength(int len) {
        length[0] = (byte) (len & 0xFF);
        length[1] = (byte) ((len >> 8) & 0xFF);
    }

    @Override
    public byte[] unmarshal() {
        return Bytes.append(
                // 前面的
                new byte[]{termPort, c, timeOut, timeOutByte},
                // 后面一部分
                Bytes.append(length, data));
    }

    @Override
    public int length() {
        // The 6 counts termPort, c, timeOut, timeOutByte and the two length bytes.
        return 6 + getLength();
    }

}
