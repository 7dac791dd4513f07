/*
 * Decodes and re-encodes the normal get-response body: a PIID-ACD followed by one A-ResultNormal,
 * read, appended and sized in that same order. Its service code 1 matches the tag GetResponse uses
 * to choose this class.
 */
package cn.obritor.proto.proto698.domain.apdu.server;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.domain.apdu.APDUService;
import cn.obritor.proto.proto698.domain.apdu.struct.AResultNormal;
import cn.obritor.proto.proto698.domain.apdu.struct.PIIDACD;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

/**
 * GetResponseNormal::=SEQUENCE
 * {
 * PIID-ACD,
 * A-ResultNormal
 * }
 */
@Data
public class GetResponseNormal implements APDUService {
    private PIIDACD     piidacd;
    private AResultNormal aResultNormal;

    @Override
    public GetResponseNormal marshal(DataBuf dataBuf) {
        piidacd = new PIIDACD().marshal(dataBuf);
        // Reads straight after PIIDACD with no tag between them, so PIIDACD must consume exactly
        // its own bytes.
        aResultNormal = new AResultNormal().marshal(dataBuf);
        return this;
    }

    @Override
    public byte[] unmarshal() {
        return Bytes.append(piidacd.unmarshal(), aResultNormal.unmarshal());
    }

    @Override
    public int length() {
        return piidacd.length() + aResultNormal.length();
    }

    @Override
    public int getServiceCode() {
        return 0x01;
    }
}
