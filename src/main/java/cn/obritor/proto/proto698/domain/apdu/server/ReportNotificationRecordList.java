/*
 * Decodes the record-list body of a report notification: a PIID-ACD, then a sequence of
 * A-ResultRecord entries parsed by the generic Sequence. Encoding and length walk the same two
 * parts in the same order.
 */
package cn.obritor.proto.proto698.domain.apdu.server;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.domain.apdu.APDUService;
import cn.obritor.proto.proto698.domain.apdu.struct.AResultRecord;
import cn.obritor.proto.proto698.domain.apdu.struct.PIIDACD;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Sequence;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

/**
 * ReportNotificationRecordList   ::=SEQUENCE
 * {
 * PIID-ACD,
 * SEQUENCE OF A-ResultRecord
 * }
 */
@Data
public class ReportNotificationRecordList implements APDUService {
    private PIIDACD                piidacd;
    /**
     * The element class is passed to Sequence at construction, which is how the generic parser
     * knows to build AResultRecord items.
     */
    private Sequence<AResultRecord> resultRecords;

    @Override
    public ReportNotificationRecordList marshal(DataBuf dataBuf) {
        piidacd = new PIIDACD().marshal(dataBuf);
        resultRecords = new Sequence<>(AResultRecord.class).marshal(dataBuf);
        return this;
    }

    @Override
    public byte[] unmarshal() {
        return Bytes.append(piidacd.unmarshal(), resultRecords.unmarshal());
    }

    @Override
    public int length() {
        return piidacd.length() + resultRecords.length();
    }

    @Override
    public int getServiceCode() {
        // Equals the tag ReportNotification matches to choose this class.
        return 0x02;
    }
}
