/*
 * Parses and builds a whole frame (68H, L twice, 68H, C, A, AP, CS, 16H) by handing each field to
 * its own DataUnit. marshal reads the fields in wire order and throws RuntimeException on the
 * first bad start or end byte, L mismatch or checksum mismatch. unmarshal recomputes L and CS, so
 * C, A and AP must be set first. forward fills a downlink transparent-forwarding request, and
 * extract parses a frame and returns its payload.
 */
package cn.obritor.proto.proto698.util.proto3761;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import cn.obritor.proto.proto698.util.Bytes;
import cn.obritor.proto.proto698.util.proto3761.domain.A;
import cn.obritor.proto.proto698.util.proto3761.domain.C;
import cn.obritor.proto.proto698.util.proto3761.domain.CS;
import cn.obritor.proto.proto698.util.proto3761.domain.L;
import cn.obritor.proto.proto698.util.proto3761.domain.SEQ;
import cn.obritor.proto.proto698.util.proto3761.domain.ap.AP;
import cn.obritor.proto.proto698.util.proto3761.domain.ap.DA;
import cn.obritor.proto.proto698.util.proto3761.domain.ap.DT;
import cn.obritor.proto.proto698.util.proto3761.domain.ap.afn10.TransparentForwardReq;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/*
 * Protocol of 3761: 68H L L 68H C A AP CS 16H
 */
@Data
@EqualsAndHashCode
@ToString
public class Protocol3761 implements DataUnit {

    public L getL() {
        return l;
    }

    public C getC() {
        return c;
    }

    public A getA() {
        return a;
    }

    public AP getAp() {
        return ap;
    }
    
    public CS getCs() {
        return cs;
    }

    public void setL(L l) {
        this.l = l;
    }

    public void setC(C c) {
        this.c = c;
    }

    public void setA(A a) {
        this.a = a;
    }

    public void setAp(AP ap) {
        this.ap = ap;
    }
    
    public void setCs(CS cs) {
        this.cs = cs;
    }

    private L l;
    private C c;
    private A a;
    private AP ap;
    private CS cs;

    @Override
    public Protocol3761 marshal(DataBuf dataBuf) {
        byte head = dataBuf.read();
        if(head != 0x68) {
            throw new RuntimeException("协议头不为 68H");
        }
        // L
        l = new L().marshal(dataBuf);
        // The second copy is parsed and compared through the Lombok-generated equals, which
        // compares the byte arrays by content.
        if(!l.equals(new L().marshal(dataBuf))) {
            throw new RuntimeException("两个 L 不相等");
        }
        head = dataBuf.read();
        if(head != 0x68) {
            throw new RuntimeException("协议头不为 68H");
        }
        // C
        c = new C().marshal(dataBuf);
        a = new A().marshal(dataBuf);
        // AP takes its direction from C, so C must be parsed first.
        ap = new AP(c.getDIR()).marshal(dataBuf);
        // calc cs
        cs = new CS().marshal(dataBuf);
        // The checksum covers only C, A and AP, not the start bytes or L.
        if(!cs.checkSumValid(Bytes.append(Bytes.append(c.unmarshal(), a.unmarshal()), ap.unmarshal()))) {
            throw new RuntimeException("校验和不匹配");
        }
        // end with 16H
        byte end = dataBuf.read();
        if(end != 0x16) {
            throw new RuntimeException("结束字符不为 16H");
        }

        return this;
    }

    @Override
    public byte[] unmarshal() {
        byte[] buf = {0x68};
        l = new L();
        // L = C + A + AP
        l.setLength(this.length() - 8);
        buf = Bytes.append(buf, l.unmarshal());
        buf = Bytes.append(buf, l.unmarshal());
        buf = Bytes.appendSuffix(buf, (byte)0x68);
        
        buf = Bytes.append(buf, c.unmarshal());
        buf = Bytes.append(buf, a.unmarshal());
        buf = Bytes.append(buf, ap.unmarshal());
        
        // calc cs
        this.cs = new CS();
        // CS is rebuilt from the byte sum of C, A and AP, so the written checksum matches the
        // written fields.
        this.cs.setData(CS.checkSum(Bytes.append(Bytes.append(c.unmarshal(), a.unmarshal()), ap.unmarshal())));
        buf = Bytes.append(buf, cs.unmarshal());

        return Bytes.appendSuffix(buf, (byte)0x16);
    }

    @Override
    public int length() {
        // 12 is 68H, two L copies, 68H, C and A (1+2+2+1+1+5), and the two 1s are CS and 16H.
        return 12 + ap.length() + 1 + 1;
    }

    /**
     * 透传转发帧
     * @param area 行政区规区号(2字节)如，"0040"
     * @param termAddr 终端地址(2字节)，如"0001"
     * @param termPort 终端通信端口号
     * @param timeOutMsg 响应等待超时时间
     * @param timeOutByte 响应字节超时时间
     * @param cmd 透传控制字
     * @param data 转发报文体
     * @return 协议帧
     */
    public static byte[] forward(String area, String termAddr, int termPort, byte timeOutMsg, byte timeOutByte,
                                 int cmd, byte[] data){

        var p3761 = new Protocol3761();
        var ctrl = new C();
        // Ordinal 11 is below 0x10, so setFunction keeps PRM at SERVER. DIR is never set and stays
        // DOWN, which gives control byte 0x4B.
        ctrl.setPRM(C.PRM.SERVER);
        ctrl.setFunction(C.Function.PRM1_REQ_RES_L2);
        p3761.setC(ctrl);

        var addr = new A();
        addr.setArea(Bytes.decodeHex(area));
        addr.setTermAddr(Bytes.decodeHex(termAddr));
        addr.setMSA(1);
        addr.setA3Type(A.A3Type.SINGLETON);
        p3761.setA(addr);

        var ap = new AP(C.DIR.DOWN);
        ap.setAfn((byte)0x10);

        var seq = new SEQ();
        // TpV off, FIR, FIN and CON on and sequence 1 give SEQ byte 0x40|0x20|0x10|1 = 0x71.
        seq.setTpV(false);
        seq.setFir(true);
        seq.setFin(true);
        seq.setCon(true);
        seq.setSeq(1);
        ap.setSeq(seq);

        var dp = new DA();
        dp.setPn(0);
        ap.setDa(dp);

        var dt = new DT();
        dt.setFn(1);
        ap.setDt(dt);

        var dataUnit = new TransparentForwardReq();
        // termPort and cmd are narrowed to byte, so only their low 8 bits are sent: 300 becomes
        // 44.
        dataUnit.setTermPort((byte)termPort);
        dataUnit.setC((byte)cmd);
        dataUnit.setTimeOut(timeOutMsg);
        dataUnit.setTimeOutByte(timeOutByte);
        dataUnit.setData(data);
        ap.setData(dataUnit);

        p3761.setAp(ap);

        return p3761.unmarshal();
    }

    /**
     * @return 透传转发的数据
     */
    public static DataBuf extract(DataBuf dataBuf) {
        // Any marshal failure propagates. On success, the bytes from the AP data unit's getData
        // are wrapped in a new DataBuf.
        var p = new Protocol3761().marshal(dataBuf);
        return new DataBuf(p.getAp().getData().getData(), 0);
    }
}
