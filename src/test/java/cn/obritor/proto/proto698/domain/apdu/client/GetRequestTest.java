/*
 * Decodes three GET-Request frames: a record read with selector 7, a normal read carrying a time
 * tag, and a next-block request. Each test checks fields down the decoded tree and requires
 * unmarshal to return the same hex, so every field, including those not asserted, must round-trip
 * byte for byte.
 */
package cn.obritor.proto.proto698.domain.apdu.client;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.Protocol698;
import cn.obritor.proto.proto698.domain.apdu.struct.GetRecord;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.CSD;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.OAD;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.RSD;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.TI;
import cn.obritor.proto.proto698.util.Bytes;
import org.junit.jupiter.api.Test;

import java.time.LocalDateTime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GetRequestTest {

    static Protocol698 decode(String hex) {
        return new Protocol698().marshal(new DataBuf(Bytes.decodeHex(hex), 0));
    }

    @Test
    void recordWithSelector7AllMetersAndTwoColumnsRoundTrips() {
        // OAD 60120300, RSD 7 from 2026-12-16 to 2026-12-17 every hour, MS 1, RCSD 20210200 + 00100200.
        String hex = "6835004305010000000000108EBF050301601203000707EA0C1000000007EA0C11000000020001"
                + "010200202102000000100200007D5216";
        Protocol698 frame = decode(hex);
        GetRequestRecord record = (GetRequestRecord) ((GetRequest) frame.getApdu()).getService();
        GetRecord get = record.getGetRecord();
        assertTrue(get.getOad().eq("60120300"));
        // getRsd().getData() holds the object for the chosen RSD choice, so the cast names
        // selector 7.
        RSD.RSDSelector7 selector = (RSD.RSDSelector7) get.getRsd().getData();
        assertEquals(LocalDateTime.of(2026, 12, 16, 0, 0), selector.getStartTime().parse());
        assertEquals(TI.Unit.HOUR, selector.getTi().getUnit());
        // MS choice 1 carries no bytes after the choice byte, so the RCSD follows straight after
        // it.
        assertEquals(1, selector.getMs().getDataChoice());
        // The two RCSD columns come back in frame order, so index 1 is the second OAD.
        assertEquals(2, get.getRcsd().getCsdList().size());
        CSD second = get.getRcsd().getCsdList().get(1);
        assertTrue(((OAD) second.getData()).eq("00100200"));
        assertEquals(hex, Bytes.encodeHex(frame.unmarshal()));
    }

    @Test
    void timeTagAfterItsPresenceFlagRoundTrips() {
        // GET-Request-Normal 00100200 sent 2026-12-17 10:30:00, allowed delay 5 minutes.
        String hex = "6821004305010000000000109E90050100001002000107EA0C110A1E000100057A6C16";
        Protocol698 frame = decode(hex);
        GetRequest request = (GetRequest) frame.getApdu();
        // The send time parses to a LocalDateTime, and the allowed delay keeps its unit as an
        // enum.
        assertEquals(LocalDateTime.of(2026, 12, 17, 10, 30), request.getTimeTag().getSendTime().parse());
        assertEquals(TI.Unit.MINUTE, request.getTimeTag().getAllowedTransferTime().getUnit());
        assertEquals(hex, Bytes.encodeHex(frame.unmarshal()));
    }

    @Test
    void nextCarriesLastBlockNumber() {
        String hex = "681500430501000000000010045D050502000300BEA216";
        Protocol698 frame = decode(hex);
        GetRequestNext next = (GetRequestNext) ((GetRequest) frame.getApdu()).getService();
        // getSeq reads the sequence part of the PIID, here 2, and getLastReceived the block
        // number, here 3.
        assertEquals(2, next.getPiid().getSeq());
        assertEquals(3, next.getLastReceived().getValue());
        assertEquals(hex, Bytes.encodeHex(frame.unmarshal()));
    }
}
