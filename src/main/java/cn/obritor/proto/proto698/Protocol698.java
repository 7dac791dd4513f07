/*
 * Parses and builds a whole frame: optional 0xFE preamble, start byte 0x68, length L, control C,
 * address A, header checksum, APDU, frame checksum and end byte 0x16. marshal reads each part in
 * that order from one DataBuf and checks both checksums against the bytes after the start byte.
 * unmarshal rebuilds L from length() before encoding. c, a and apdu must be set before unmarshal
 * or length is called.
 */
package cn.obritor.proto.proto698;

import cn.obritor.proto.proto698.domain.A;
import cn.obritor.proto.proto698.domain.C;
import cn.obritor.proto.proto698.domain.CS;
import cn.obritor.proto.proto698.domain.L;
import cn.obritor.proto.proto698.domain.apdu.APDU;
import cn.obritor.proto.proto698.domain.apdu.APDUMap;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

import java.util.Arrays;

/**
 * 698协议
 */
@Data
public class Protocol698 implements DataUnit {

    private L l;
    private C c;
    private A a;
    private CS hcs;
    private APDU apdu;
    private CS fcs;

    @Override
    public Protocol698 marshal(DataBuf dataBuf) {
        // Index of the first byte after 0x68: 1 with no preamble, or 5 when a leading 0xFE is
        // followed by three skipped bytes and then 0x68.
        int headOffset = 1;
        byte h = dataBuf.read();
        if (h == (byte) 0xFE) {
            headOffset += 4;
            dataBuf.read(3);
            h = dataBuf.read();
        }
        if (h != (byte) 0x68) {
            throw new RuntimeException("协议头无效");
        }
        l = new L().marshal(dataBuf);
        c = new C().marshal(dataBuf);
        a = new A().marshal(dataBuf);
        hcs = new CS().marshal(dataBuf);
        // The range stops two bytes before the pointer, leaving out the checksum just read, so HCS
        // covers L, C and A.
        if (!hcs.getCheckSumValid(Arrays.copyOfRange(dataBuf.getData(), headOffset, dataBuf.getPointer() - 2))) {
            throw new RuntimeException("HCS 帧头校验不通过");
        }
        apdu = APDUMap.marshal(dataBuf);
        fcs = new CS().marshal(dataBuf);
        // Same start index as HCS, so FCS covers L through the APDU, including the header
        // checksum.
        if (!fcs.getCheckSumValid(Arrays.copyOfRange(dataBuf.getData(), headOffset, dataBuf.getPointer() - 2))) {
            throw new RuntimeException("FCS 帧校验不通过");
        }
        if (dataBuf.read() != 0x16) {
            throw new RuntimeException("结束字符不为 16H");
        }
        return this;
    }

    @Override
    public byte[] unmarshal() {
        byte[] buf = new byte[]{0x68};
        // 填写长度
        l = new L();
        l.setType(L.Type.B);
        // L counts the frame without the 0x68 and 0x16 bytes; e.g. an A of length 8 and an APDU of
        // 10 give length() 4+8+2+10+2+1=27, so L is 25.
        l.setLength(length() - 2);
        // 组装头信息
        byte[] headBuf = new byte[0];
        headBuf = Bytes.append(headBuf, l.unmarshal());
        headBuf = Bytes.append(headBuf, c.unmarshal());
        headBuf = Bytes.append(headBuf, a.unmarshal());
        // 写入
        buf = Bytes.append(buf, headBuf);
        buf = Bytes.append(buf, CS.checkSumBuf(headBuf));
        // 组装APDU及FCS信息
        buf = Bytes.append(buf, apdu.unmarshalWithServiceCode());
        // FCS is computed over everything after 0x68 written so far, the header checksum included.
        buf = Bytes.append(buf, CS.checkSumBuf(Arrays.copyOfRange(buf, 1, buf.length)));
        return Bytes.appendSuffix(buf, (byte) 0x16);
    }

    @Override
    public int length() {
        // 4 is the start byte, two L bytes and C; the 2s are HCS and FCS; the final 1 is the end
        // byte.
        return 4 + a.length() + 2 + apdu.lengthWithServiceCode() + 2 + 1;
    }

}
