/*
 * Decodes a GET-Request body: one sub-code byte picks Normal, Record or Next, that type reads its
 * own fields, and a TimeTag is read last from the same buffer. Serialization and length follow the
 * same order, and the sub-code byte comes back from the chosen service's getServiceCode().
 */
package cn.obritor.proto.proto698.domain.apdu.client;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.domain.apdu.APDU;
import cn.obritor.proto.proto698.domain.apdu.APDUService;
import cn.obritor.proto.proto698.domain.apdu.struct.TimeTag;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

/**
 * # GET-Request 帧
 */
@Data
public class GetRequest implements APDU {

    private APDUService service;

    private TimeTag timeTag;

    @Override
    public GetRequest marshal(DataBuf dataBuf) {

        // The sub-code stays a signed byte; every case value is below 0x80, so it matches without
        // masking.
        byte code = dataBuf.read();

        switch (code) {
            case 0x01:
                // GET-Request-Normal 帧
                service = new GetRequestNormal().marshal(dataBuf);
                break;
            case 0x03:
                // GET-Request-Record 帧
                service = new GetRequestRecord().marshal(dataBuf);
                break;
            case 0x05:
                // GET-Request-Next 帧
                service = new GetRequestNext().marshal(dataBuf);
                break;
            default:
                throw new RuntimeException("未实现的 APDU 服务 code: " + getServiceCode() + " " + code);
        }

        // The TimeTag follows the service body in the byte stream, so it can only be read once the
        // service has consumed its bytes.
        timeTag = new TimeTag().marshal(dataBuf);

        return this;
    }

    @Override
    public byte[] unmarshal() {
        // The outer 0x05 tag is not written here; a caller adds it through
        // unmarshalWithServiceCode.
        return Bytes.append(service.unmarshalWithServiceCode(), timeTag.unmarshal());
    }

    @Override
    public int getServiceCode() {
        return 0x05;
    }

    @Override
    public int length() {
        // Example: a 5-byte Normal service counts 6 with its sub-code byte, plus the TimeTag
        // length.
        return service.lengthWithServiceCode() + timeTag.length();
    }
}
