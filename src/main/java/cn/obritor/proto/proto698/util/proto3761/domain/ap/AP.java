/*
 * Decodes and encodes an application-layer frame whose body layout depends on direction. The
 * direction set in the constructor decides whether marshal reads a request body followed by a
 * 16-byte pw, or a response body alone. unmarshal and length apply the same rule, so all three
 * share the order afn, SEQ, DA, DT, body, pw.
 */
package cn.obritor.proto.proto698.util.proto3761.domain.ap;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import cn.obritor.proto.proto698.util.Bytes;
import cn.obritor.proto.proto698.util.proto3761.domain.C;
import cn.obritor.proto.proto698.util.proto3761.domain.SEQ;
import cn.obritor.proto.proto698.util.proto3761.domain.ap.afn10.TransparentForward;
import cn.obritor.proto.proto698.util.proto3761.domain.ap.afn10.TransparentForwardReq;
import cn.obritor.proto.proto698.util.proto3761.domain.ap.afn10.TransparentForwardRes;
import lombok.Data;

/**
 * 应用层报文
 */
@Data
public class AP implements DataUnit {

    // 报文方向
    private C.DIR dir;
    // 应用功能码
    private byte afn;
    // SEQ
    private SEQ seq;
    // 信息点标识
    private DA da;
    // 数据单元标识
    private DT dt;
    // 应用数据单元
    private TransparentForward data;
    // 终端下行报文时有此项
    private byte[] pw = new byte[16];

    public AP(C.DIR dir) {
        this.dir = dir;
    }

    // 解包
    @Override
    public AP marshal(DataBuf dataBuf) {
        // Each marshal reads its own bytes from the shared buffer, and the next one starts where
        // it stopped, so this order must match the order unmarshal writes.
        afn = dataBuf.read();
        seq = new SEQ().marshal(dataBuf);
        da = new DA().marshal(dataBuf);
        dt = new DT().marshal(dataBuf);
        if (dir == C.DIR.DOWN) {
            data = new TransparentForwardReq().marshal(dataBuf);
            pw = dataBuf.read(16);
        } else {
            data = new TransparentForwardRes().marshal(dataBuf);
        }
        return this;
    }

    // 打包
    @Override
    public byte[] unmarshal() {
        // The afn byte is placed before the SEQ bytes; seq, da, dt and data must all be set, or a
        // NullPointerException results.
        return Bytes.append(
                // 加前缀
                Bytes.appendPrefix(seq.unmarshal(), afn),
                // 附加其他
                Bytes.append(
                        Bytes.append(
                                Bytes.append(da.unmarshal(), dt.unmarshal()),
                                data.unmarshal()),
                        // 终端下行才有pw
                        dir == C.DIR.DOWN ? pw : new byte[0]));
    }

    @Override
    public int length() {
        // The 1 counts the afn byte; for example, a downward frame with a 10-byte payload gives 1
        // + SEQ + 2 + 2 + 16 + 16, that is 37 plus the SEQ length.
        return 1 + seq.length() + da.length() + dt.length() + data.length() + (dir == C.DIR.DOWN ? 16 : 0);
    }

}
