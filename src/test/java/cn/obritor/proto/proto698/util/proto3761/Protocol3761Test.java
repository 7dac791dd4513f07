/*
 * Checks the 376.1 wrapper that carries 698 frames. forward builds a downlink AFN 10 F1 frame
 * whose fields marshal reads back, and extract returns a buffer positioned at the 698 frame inside
 * an uplink reply. Decoding rejects a bad checksum or differing length fields, DA and DT encode
 * one bit per point in groups of eight, and setMSA replaces the master station address.
 */
package cn.obritor.proto.proto698.util.proto3761;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.Protocol698;
import cn.obritor.proto.proto698.util.Bytes;
import cn.obritor.proto.proto698.util.proto3761.domain.A;
import cn.obritor.proto.proto698.util.proto3761.domain.C;
import cn.obritor.proto.proto698.util.proto3761.domain.ap.DA;
import cn.obritor.proto.proto698.util.proto3761.domain.ap.DT;
import cn.obritor.proto.proto698.util.proto3761.domain.ap.afn10.TransparentForward;
import cn.obritor.proto.proto698.util.proto3761.domain.ap.afn10.TransparentForwardReq;
import cn.obritor.proto.proto698.util.proto3761.domain.ap.afn10.TransparentForwardRes;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class Protocol3761Test {

    static final String FRAME698 = "6817004345AAAAAAAAAAAA10DA5F0501004001020000ED0316";
    // AFN 10 F1 uplink reply from terminal 0040/0001, port 2, carrying FRAME698.
    static final String REPLY = "68A000A00068884000010000106100000100021900" + FRAME698 + "F116";

    static Protocol3761 decode(String hex) {
        return new Protocol3761().marshal(new DataBuf(Bytes.decodeHex(hex), 0));
    }

    @Test
    void forwardBuildsAfn10F1FrameReadBackByMarshal() {
        byte[] carried = Bytes.decodeHex(FRAME698);
        // The frame goes out to hex and back through marshal, so encoder and decoder are checked
        // against each other rather than against fixed bytes.
        Protocol3761 frame = decode(Bytes.encodeHex(Protocol3761.forward("0040", "0001", 2, (byte) 0x85, (byte) 10, 0x6B, carried)));

        assertEquals(C.DIR.DOWN, frame.getC().getDIR());
        assertEquals(C.Function.PRM1_REQ_RES_L2, frame.getC().getFunction());
        assertArrayEquals(Bytes.decodeHex("0040"), frame.getA().getArea());
        assertArrayEquals(Bytes.decodeHex("0001"), frame.getA().getTermAddr());
        assertEquals(0x10, frame.getAp().getAfn());
        assertEquals(0, frame.getAp().getDa().getPn());
        assertEquals(1, frame.getAp().getDt().getFn());
        TransparentForwardReq req = (TransparentForwardReq) frame.getAp().getData();
        assertEquals(2, req.getTermPort());
        assertEquals(0x6B, req.getC());
        assertArrayEquals(carried, req.getData());
    }

    @Test
    void extractHandsBackCarried698Frame() {
        Protocol698 frame = new Protocol698().marshal(Protocol3761.extract(new DataBuf(Bytes.decodeHex(REPLY), 0)));
        assertEquals(FRAME698, Bytes.encodeHex(frame.unmarshal()));

        TransparentForward res = new TransparentForwardRes();
        res.setData(Bytes.decodeHex(FRAME698));
        // 19 00 is the carried length, 0x0019 = 25 bytes, low byte first, which is the size of
        // FRAME698.
        assertEquals("00" + "1900" + FRAME698, Bytes.encodeHex(res.unmarshal()));
    }

    @Test
    void rejectsBadChecksumAndDifferingLengths() {
        String badSum = REPLY.substring(0, REPLY.length() - 4) + "F216";
        assertEquals("校验和不匹配", assertThrows(RuntimeException.class, () -> decode(badSum)).getMessage());
        // Only the second of the two length fields is changed, from A000 to A400.
        String badL = "68A000A400" + REPLY.substring(10);
        assertEquals("两个 L 不相等", assertThrows(RuntimeException.class, () -> decode(badL)).getMessage());
    }

    @Test
    void pnAndFnUseOneBitPerPointInGroupsOfEight() {
        DA da = new DA();
        da.setPn(8);
        // Point 8 is bit 7 of group 1, written 80 01, and point 9 starts group 2 with bit 0,
        // written 01 02.
        assertEquals("8001", Bytes.encodeHex(da.unmarshal()));
        da.setPn(9);
        assertEquals("0102", Bytes.encodeHex(da.unmarshal()));
        assertEquals(9, da.getPn());

        DT dt = new DT();
        dt.setFn(8);
        // Fn groups count from 0: F8 is bit 7 of group 0, written 80 00, and F10 is bit 1 of group
        // 1, written 02 01.
        assertEquals("8000", Bytes.encodeHex(dt.unmarshal()));
        dt.setFn(10);
        assertEquals("0201", Bytes.encodeHex(dt.unmarshal()));
        assertEquals(10, dt.getFn());
    }

    @Test
    void setMsaReplacesTheMasterStationAddress() {
        A a = new A();
        a.setA3Type(A.A3Type.GROUP);
        a.setMSA(1);
        a.setMSA(2);
        // The second call replaces the first and leaves the A3 type as GROUP.
        assertEquals(2, a.getMSA());
        assertEquals(A.A3Type.GROUP, a.getA3Type());
    }
}
