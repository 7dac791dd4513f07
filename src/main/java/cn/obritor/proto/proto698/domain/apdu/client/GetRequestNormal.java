/*
 * Holds a GET-Request-Normal body, a PIID followed by an OAD, which are parsed in that order and
 * written back as one fixed five-byte array.
 */
package cn.obritor.proto.proto698.domain.apdu.client;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.domain.apdu.APDUService;
import cn.obritor.proto.proto698.domain.apdu.struct.PIID;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.OAD;
import lombok.Data;

/**
 * # GET-Request-Normal (ID=1) 帧
 */
@Data
public class GetRequestNormal implements APDUService {

    private PIID piid;

    private OAD oad;

    @Override
    public GetRequestNormal marshal(DataBuf dataBuf) {

        piid = new PIID().marshal(dataBuf);

        oad = new OAD().marshal(dataBuf);

        return this;
    }

    @Override
    public byte[] unmarshal() {
        // The layout is fixed: byte 0 comes from the PIID and bytes 1 to 4 come from the OAD. Only
        // the first byte of the PIID and the first four bytes of the OAD are copied.
        byte[] buf = new byte[5];

        System.arraycopy(piid.unmarshal(), 0, buf, 0, 1);
        System.arraycopy(oad.unmarshal(), 0, buf, 1, 4);

        return buf;
    }

    @Override
    public int getServiceCode() {
        return 0x01;
    }

    @Override
    public int length() {
        return piid.length() + oad.length();
    }
}
