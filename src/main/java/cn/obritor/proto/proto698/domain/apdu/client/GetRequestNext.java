/*
 * Holds a GET-Request-Next body, a PIID followed by a UInt16, which are read and written in that
 * order.
 */
package cn.obritor.proto.proto698.domain.apdu.client;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.domain.apdu.APDUService;
import cn.obritor.proto.proto698.domain.apdu.struct.PIID;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.UInt16;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

/**
 * # GET-Request-Next (ID=5) 帧
 */
@Data
public class GetRequestNext implements APDUService {

    private PIID piid;

    private UInt16 lastReceived;

    @Override
    public GetRequestNext marshal(DataBuf dataBuf) {

        piid = new PIID().marshal(dataBuf);

        // The UInt16 is read only after the PIID because it follows the PIID in the byte layout.
        lastReceived = new UInt16().marshal(dataBuf);

        return this;
    }

    @Override
    public byte[] unmarshal() {
        return Bytes.append(piid.unmarshal(), lastReceived.unmarshal());
    }

    @Override
    public int length() {
        return piid.length() + lastReceived.length();
    }

    @Override
    public int getServiceCode() {
        // Matches case 0x05 in GetRequest.marshal, so unmarshalWithServiceCode writes back the
        // sub-code byte that marshal consumed.
        return 0x05;
    }
}
