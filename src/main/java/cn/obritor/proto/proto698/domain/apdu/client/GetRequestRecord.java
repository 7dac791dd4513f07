/*
 * Holds a GET-Request-Record body, a PIID followed by a GetRecord structure, each parsing its own
 * bytes from the shared buffer in that order.
 */
package cn.obritor.proto.proto698.domain.apdu.client;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.domain.apdu.APDUService;
import cn.obritor.proto.proto698.domain.apdu.struct.GetRecord;
import cn.obritor.proto.proto698.domain.apdu.struct.PIID;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

/**
 * # GET-Request-Record (ID=3) 帧
 */
@Data
public class GetRequestRecord implements APDUService {

    private PIID piid;

    private GetRecord getRecord;

    @Override
    public GetRequestRecord marshal(DataBuf dataBuf) {

        piid = new PIID().marshal(dataBuf);

        getRecord = new GetRecord().marshal(dataBuf);

        return this;
    }

    @Override
    public byte[] unmarshal() {
        // Writes in the same PIID-then-GetRecord order that marshal reads, and length() sums the
        // same two parts.
        return Bytes.append(piid.unmarshal(), getRecord.unmarshal());
    }

    @Override
    public int length() {
        return piid.length() + getRecord.length();
    }

    @Override
    public int getServiceCode() {
        // Matches case 0x03 in GetRequest.marshal, which dispatches to this type.
        return 0x03;
    }

}
