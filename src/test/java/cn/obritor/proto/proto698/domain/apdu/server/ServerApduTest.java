/*
 * Decodes server-side APDUs: GET-Response frames of the normal, record and next kinds, one
 * carrying a follow report, and a REPORT-Notification with a record list. Each test walks the
 * decoded tree with casts, checks a few values and requires unmarshal to give back the input hex.
 * RECORD is one A-ResultRecord body placed in both the record response and the notification, and
 * assertRecord holds the checks the two share. The last case shows that an unsupported
 * notification choice fails with a message naming it.
 */
package cn.obritor.proto.proto698.domain.apdu.server;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.Protocol698;
import cn.obritor.proto.proto698.domain.apdu.struct.AResultNormal;
import cn.obritor.proto.proto698.domain.apdu.struct.AResultRecord;
import cn.obritor.proto.proto698.domain.apdu.struct.ARecordRow;
import cn.obritor.proto.proto698.domain.apdu.struct.DAR;
import cn.obritor.proto.proto698.domain.apdu.struct.DATA;
import cn.obritor.proto.proto698.domain.apdu.struct.FollowReport;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Array;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.DateTimeS;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.OAD;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Sequence;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.UInt32;
import cn.obritor.proto.proto698.domain.apdu.struct.clz.ElectricEnergyAndRate;
import cn.obritor.proto.proto698.util.Bytes;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ServerApduTest {

    static Protocol698 decode(String hex) {
        return new Protocol698().marshal(new DataBuf(Bytes.decodeHex(hex), 0));
    }

    // OAD 60120300, RCSD 20210200 + 00100200, one row: 2026-12-17 00:00:00 and energies 1.00 0.40 0.20 0.10 0.14.
    static final String RECORD = "60120300020020210200000010020001011C07EA0C110000000105060000006406000000280600000014"
            + "060000000A060000000E";

    /**
     * The record's data is a Sequence of ARecordRow, and each row holds one DATA per RCSD column,
     * so column 0 is a date-time and column 1 an array of five energies.
     */
    static void assertRecord(AResultRecord record) {
        assertTrue(record.getOad().eq("60120300"));
        assertTrue(((OAD) record.getRcsd().getCsdList().get(0).getData()).eq("20210200"));
        ARecordRow row = (ARecordRow) ((Sequence<?>) record.getData()).get(0);
        assertEquals(LocalDateTime.of(2026, 12, 17, 0, 0), row.getRows().get(0).parse(DateTimeS.class).parse());
        Array energies = row.getRows().get(1).parse(Array.class);
        assertEquals(5, energies.size());
        // The raw UInt32 is 100, not 1.00: DATA keeps unscaled integers, and the two-decimal
        // scaling happens only in a typed reader such as ElectricEnergyAndRate.
        assertEquals(100L, energies.get(0).parse(UInt32.class).getValue());
    }

    @Test
    void normalResponseGivesDataOrDar() {
        String hex = "683400C30501000000000010C82E85010000100200010105060012D6870600039447060005464E"
                + "060006F855060003039D0000AD2116";
        Protocol698 frame = decode(hex);
        AResultNormal result = ((GetResponseNormal) ((GetResponse) frame.getApdu()).getService()).getAResultNormal();
        assertTrue(result.getOad().eq("00100200"));
        // getData holds DATA here and a DAR in the second frame, so a caller has to check which it
        // got before casting.
        ElectricEnergyAndRate energy = new ElectricEnergyAndRate().parse((DATA) result.getResult().getData());
        // 12345.67 is the raw value 1234567 scaled by 0.01; the list compared next holds only the
        // four rate values, with the total kept apart.
        assertEquals(new BigDecimal("12345.67"), energy.getTotal());
        assertEquals(List.of(new BigDecimal("2345.67"), new BigDecimal("3456.78"), new BigDecimal("4567.89"),
                new BigDecimal("1975.33")), energy);
        assertEquals(hex, Bytes.encodeHex(frame.unmarshal()));

        String darHex = "681A00C305010000000000109F858501010010020000060000A85C16";
        Protocol698 dar = decode(darHex);
        result = ((GetResponseNormal) ((GetResponse) dar.getApdu()).getService()).getAResultNormal();
        assertEquals(DAR.Result.NOT_EXIST, ((DAR) result.getResult().getData()).getResult());
        assertEquals(darHex, Bytes.encodeHex(dar.unmarshal()));
    }

    @Test
    void followReportAfterItsPresenceFlagRoundTrips() {
        // 00100200 = 100, followed by a report of 00200200 = long-unsigned 2200.
        String hex = "682800C3050100000000001072BD850100001002000106000000640101010020020001120898003A4B16";
        Protocol698 frame = decode(hex);
        FollowReport report = ((GetResponse) frame.getApdu()).getFollowReport();
        // Choice 1 makes the report's data a list of AResultNormal, read after the main result and
        // its presence flag.
        assertEquals(1, report.getDataChoice());
        assertTrue(((AResultNormal) report.getData().get(0)).getOad().eq("00200200"));
        assertEquals(hex, Bytes.encodeHex(frame.unmarshal()));
    }

    @Test
    void recordResponseReadsOneDataPerColumn() {
        // The frame is built around RECORD, so the same record bytes are checked here and, through
        // assertRecord, in the notification.
        String hex = "684800C30501000000000010FD928503" + "01" + RECORD + "00008A4816";
        Protocol698 frame = decode(hex);
        assertRecord(((GetResponseRecord) ((GetResponse) frame.getApdu()).getService()).getAResultRecord());
        assertEquals(hex, Bytes.encodeHex(frame.unmarshal()));
    }

    @Test
    void nextResponseReadsSequenceOfNormalResults() {
        // Not the last frame, block 1: 00100200 = 1234.56, then 00200200 with DAR 6.
        String hex = "682900C30501000000000010E3E885050100000101020010020001060001E2400020020000060000EA9E16";
        Protocol698 frame = decode(hex);
        GetResponseNext next = (GetResponseNext) ((GetResponse) frame.getApdu()).getService();
        // A next response states whether it is the last frame and which block it is, then carries
        // its results.
        assertFalse(next.getIsLastFrame().getVal());
        assertEquals(1, next.getSlicingIndex().getValue());
        Sequence<?> results = (Sequence<?>) next.getData();
        assertEquals(2, results.size());
        // Each AResultNormal in the sequence holds DATA or DAR on its own, so one block can mix
        // values and errors.
        DATA first = (DATA) ((AResultNormal) results.get(0)).getResult().getData();
        // 123456 is the same raw value that ElectricEnergyAndRate shows as 1234.56.
        assertEquals(123456L, first.parse(UInt32.class).getValue());
        AResultNormal second = (AResultNormal) results.get(1);
        assertTrue(second.getOad().eq("00200200"));
        assertEquals(DAR.Result.NOT_EXIST, ((DAR) second.getResult().getData()).getResult());
        assertEquals(hex, Bytes.encodeHex(frame.unmarshal()));
    }

    @Test
    void reportNotificationReadsRecordList() {
        String hex = "6849008305010000000000100F2188020301" + RECORD + "0000539B16";
        Protocol698 frame = decode(hex);
        ReportNotificationRecordList list = (ReportNotificationRecordList) ((ReportNotification) frame.getApdu()).getService();
        assertEquals(3, list.getPiidacd().getSeq());
        // One A-ResultRecord comes back, and it must pass the same checks as the record response.
        assertEquals(1, list.getResultRecords().size());
        assertRecord(list.getResultRecords().get(0));
        assertEquals(hex, Bytes.encodeHex(frame.unmarshal()));

        // Choice 1, a plain report list, is not read as a FollowReport.
        DataBuf reportList = new DataBuf(Bytes.decodeHex("0103010010020001060001E2400000"), 0);
        // The message joins 136, which is 0x88 like the byte ahead of the service choice in the
        // frame above, with the choice 1 read from the buffer.
        assertEquals("不支持的 ReportNotification Service Code: 136 1",
                assertThrows(RuntimeException.class, () -> new ReportNotification().marshal(reportList)).getMessage());
    }
}
