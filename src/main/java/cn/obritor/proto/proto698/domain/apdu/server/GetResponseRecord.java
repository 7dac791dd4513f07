/*
 * Decodes and re-encodes the record get-response body: a PIID-ACD followed by one A-ResultRecord,
 * read, appended and sized in that same order. Its service code 3 matches the tag GetResponse uses
 * to choose this class.
 */
package cn.obritor.proto.proto698.domain.apdu.server;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.domain.apdu.APDUService;
import cn.obritor.proto.proto698.domain.apdu.struct.AResultRecord;
import cn.obritor.proto.proto698.domain.apdu.struct.PIIDACD;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

/**
 * GetResponseRecord::=SEQUENCE
 * {
 * PIID-ACD,
 * A-ResultRecord
 * }
 */
@Data
public class GetResponseRecord implements APDUService {
    private PIIDACD       piidacd;
    private AResultRecord aResultRecord;

    @Override
    public GetResponseRecord marshal(DataBuf dataBuf) {
        piidacd = new PIIDACD().marshal(dataBuf);
        // Reads straight after PIIDACD with no tag between them, so PIIDACD must consume exactly
        // its own bytes.
        aResultRecord = new AResultRecord().marshal(dataBuf);
        return this;
    }

    @Override
    public byte[] unmarshal() {
        return Bytes.append(piidacd.unmarshal(), aResultRecord.unmarshal());
    }

    @Override
    public int length() {
        return piidacd.length() + aResultRecord.length();
    }

    @Override
    public int getServiceCode() {
        return 0x03;
    }
}
