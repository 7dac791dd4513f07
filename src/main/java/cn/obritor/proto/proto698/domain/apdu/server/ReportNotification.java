/*
 * Decodes a report notification in the order choice tag, service, FollowReport, TimeTag, then
 * re-encodes or sizes it from those parts. Only ReportNotificationRecordList is handled, and its
 * service code 2 equals the tag that selects it.
 */
package cn.obritor.proto.proto698.domain.apdu.server;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.domain.apdu.APDU;
import cn.obritor.proto.proto698.domain.apdu.APDUService;
import cn.obritor.proto.proto698.domain.apdu.struct.FollowReport;
import cn.obritor.proto.proto698.domain.apdu.struct.TimeTag;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

/**
 * ReportNotification ::= SEQUENCE
 * {
 * ReportNotification_choice，
 * FollowReport      ，
 * TimeTag
 * }
 * ReportNotification_choice ::= CHOICE
 * {
 * reportNotificationRecordList   [2]  ReportNotificationRecordList
 * }
 * Other choices throw.
 */
@Data
public class ReportNotification implements APDU {
    private APDUService service;
    private FollowReport followReport;
    private TimeTag timeTag;

    @Override
    public ReportNotification marshal(DataBuf dataBuf) {
        // Masks with 0xff so the tag is read as 0 to 255; a byte 0x82 gives 130 rather than -126,
        // and the error message shows it that way.
        int type = dataBuf.read() & 0xff;
        // Only tag 2 reads a body. Any other tag throws before FollowReport and TimeTag are read.
        switch (type) {
            case 2: service = new ReportNotificationRecordList().marshal(dataBuf); break;
            // The message prints this class's code 0x88 as 136, then the tag.
            default: throw new RuntimeException("不支持的 ReportNotification Service Code: " + getServiceCode() + " " + type);
        }
        followReport = new FollowReport().marshal(dataBuf);
        timeTag = new TimeTag().marshal(dataBuf);
        return this;
    }

    @Override
    public byte[] unmarshal() {
        // Parts are appended in the order marshal reads them: the service through its
        // WithServiceCode form, then FollowReport, then TimeTag.
        return Bytes.append(Bytes.append(service.unmarshalWithServiceCode(), followReport.unmarshal()), timeTag.unmarshal());
    }

    @Override
    public int length() {
        // Must stay in step with unmarshal: each term sizes the part appended there.
        return service.lengthWithServiceCode() + followReport.length() + timeTag.length();
    }

    @Override
    public int getServiceCode() {
        return 0x88;
    }
}
