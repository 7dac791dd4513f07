/*
 * Decodes a get-response body from a DataBuf in the fixed order choice tag, service, FollowReport,
 * TimeTag, then re-encodes or sizes it from those same three parts. The tag selects one of three
 * service parsers and is not stored; each parser's getServiceCode returns the same value (1, 3 or
 * 5) that selected it.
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
 * GetResponse ::= SEQUENCE
 * {
 * GetResponse_choice，
 * FollowReport，
 * TimeTag
 * }
 * GetResponse_choice  	::=  	CHOICE
 * {
 * response-normal       		[1]  	GetResponseNormal,
 * response-record       		[3]  	GetResponseRecord,
 * response-next         		[5]  	GetResponseNext
 * }
 */
@Data
public class GetResponse implements APDU {
    /**
     * Holds whichever service the tag chose; unmarshal and length read it, so marshal or a setter
     * must fill all three fields first.
     */
    private APDUService service;
    private FollowReport followReport;
    private TimeTag     timeTag;

    @Override
    public GetResponse marshal(DataBuf dataBuf) {
        // Reads the single choice-tag byte; the accepted tags 1, 3 and 5 are positive, so the
        // signed byte compares directly.
        byte type = dataBuf.read();
        switch (type) {
            case 1:
                service = new GetResponseNormal().marshal(dataBuf);
                break;
            case 3:
                service = new GetResponseRecord().marshal(dataBuf);
                break;
            case 5:
                service = new GetResponseNext().marshal(dataBuf);
                break;
            default:
                // An unknown tag stops decoding before FollowReport and TimeTag are consumed; the
                // message prints this class's code as 133, then the tag.
                throw new RuntimeException("不支持的 GetResponse Service Code: " + getServiceCode() + " " + type);
        }
        followReport = new FollowReport().marshal(dataBuf);
        timeTag = new TimeTag().marshal(dataBuf);
        return this;
    }

    @Override
    public byte[] unmarshal() {
        // Parts are appended in the same order marshal reads them: the service through its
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
        return 0x85;
    }
}
