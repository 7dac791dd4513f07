package cn.obritor.proto.proto698.util.proto3761.domain.ap.afn10;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

/**
 * 透明转发报文, 响应
 */
@Data
public class TransparentForwardRes implements TransparentForward {

    // 端口号
    private byte port;
    // 数据长度
    private byte[] length = new byte[2];
    // 数据
    private byte[] data;

    @Override
    public TransparentForwardRes marshal(DataBuf dataBuf) {
        port = dataBuf.read();
        // The length is read before the data because it gives the number of data bytes to read.
        length = dataBuf.read(2);
        data = dataBuf.read(getLength());
        return this;
    }

    @Override
    public void setData(byte[] data) {
        // As in the request, the length field is kept equal to data.length.
        this.data = data;
        setLength(data.length);
    }

    /**
     * The length is little-endian, decoded the same way as in the request.
     */
    public int getLength() {
        return (length[0] & 0xFF) | ((length[1] & 0xFF) << 8);
    }
    public void setLength(int len) {
        length[0] = (byte) (len & 0xFF);
        length[1] = (byte) ((len >> 8) & 0xFF);
    }

    @Override
    public byte[] unmarshal() {
        return Bytes.appendPrefix(
                // 附加数据
                Bytes.append(length, data),
                // 前面的端口号
                port
        );
    }

    @Override
    public int length() {
        // The 3 counts the port and the two length bytes. This uses data.length, not the length
        // field; setData keeps the two equal.
        return 3 + data.length;
    }

}
