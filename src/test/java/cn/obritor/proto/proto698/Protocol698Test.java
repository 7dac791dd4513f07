/*
 * Checks the 698 frame codec against one known GET-Request-Normal frame. Built from its control,
 * address and APDU parts, the frame must encode to that hex. Decoding it with or without leading
 * FE bytes must give the same fields and the same bytes back. A bad start byte, header check,
 * frame check or end byte must each fail with its own message.
 */
package cn.obritor.proto.proto698;

import cn.obritor.proto.proto698.domain.A;
import cn.obritor.proto.proto698.domain.C;
import cn.obritor.proto.proto698.domain.apdu.client.GetRequest;
import cn.obritor.proto.proto698.domain.apdu.client.GetRequestNormal;
import cn.obritor.proto.proto698.domain.apdu.struct.PIID;
import cn.obritor.proto.proto698.domain.apdu.struct.TimeTag;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.OAD;
import cn.obritor.proto.proto698.util.Bytes;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class Protocol698Test {

    // GET-Request-Normal for 40010200 to the wildcard address, C 0x43, CA 0x10.
    static final String FRAME = "6817004345AAAAAAAAAAAA10DA5F0501004001020000ED0316";

    /**
     * Every case decodes from a new buffer at position 0, so any leading bytes are left to
     * Protocol698.marshal.
     */
    static Protocol698 decode(String hex) {
        return new Protocol698().marshal(new DataBuf(Bytes.decodeHex(hex), 0));
    }

    @Test
    void encodesRequestWithLengthAndCheckCodes() {
        GetRequestNormal normal = new GetRequestNormal();
        normal.setPiid(new PIID());
        normal.setOad(new OAD().from("40010200"));
        GetRequest request = new GetRequest();
        request.setService(normal);
        request.setTimeTag(new TimeTag());
        C c = new C();
        c.setPRM(C.PRM.CLIENT);
        c.setFunction(C.Function.USER);
        A a = new A();
        a.setSAType(A.SAType.WILDCARD);
        a.setSALength(6);
        a.setSaAddr(Bytes.decodeHex("AAAAAAAAAAAA"));
        a.setCa((byte) 0x10);
        Protocol698 frame = new Protocol698();
        frame.setC(c);
        frame.setA(a);
        frame.setApdu(request);

        assertEquals(FRAME, Bytes.encodeHex(frame.unmarshal()));
        // length() counts the whole frame, 25 bytes, while the decoded L field reads 23, two
        // fewer, leaving out the start and end bytes.
        assertEquals(25, frame.length());
    }

    @Test
    void decodesWithAndWithoutLeadBytes() {
        for (String hex : new String[]{FRAME, "FEFEFEFE" + FRAME}) {
            Protocol698 frame = decode(hex);
            assertEquals(23, frame.getL().getLength());
            assertEquals(C.DIR.CLIENT, frame.getC().getDIR());
            assertEquals(A.SAType.WILDCARD, frame.getA().getSAType());
            GetRequestNormal normal = (GetRequestNormal) ((GetRequest) frame.getApdu()).getService();
            assertTrue(normal.getOad().eq("40010200"));
            // The frame written back equals FRAME even when FE bytes preceded it, so those bytes
            // are skipped and not stored.
            assertArrayEquals(Bytes.decodeHex(FRAME), frame.unmarshal());
        }
    }

    @Test
    void rejectsBadHeadChecksAndEnd() {
        // Each case alters one byte of a valid frame: the start byte, the last HCS byte, the first
        // FCS byte or the end byte; the messages are compared exactly, so changing their text
        // breaks these tests.
        assertEquals("协议头无效", assertThrows(RuntimeException.class, () -> decode("67" + FRAME.substring(2))).getMessage());
        assertEquals("HCS 帧头校验不通过", assertThrows(RuntimeException.class,
                () -> decode(FRAME.replace("DA5F", "DA5E"))).getMessage());
        assertEquals("FCS 帧校验不通过", assertThrows(RuntimeException.class,
                () -> decode(FRAME.replace("ED03", "ED04"))).getMessage());
        assertEquals("结束字符不为 16H", assertThrows(RuntimeException.class,
                () -> decode(FRAME.substring(0, FRAME.length() - 2) + "17")).getMessage());
    }
}
