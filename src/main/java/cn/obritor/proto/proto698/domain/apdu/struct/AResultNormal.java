/*
 * Decodes an attribute descriptor and then its result from one buffer, and writes and counts them
 * in the same order, so both fields must be set before unmarshal or length is called.
 */
package cn.obritor.proto.proto698.domain.apdu.struct;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.OAD;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

/**
 * A-ResultNormal ::= SEQUENCE {
 *      对象属性描述符  OAD,
 *      及其结果       Get-Result
 * }
 */
@Data
public class AResultNormal implements DataUnit {

    private OAD oad;
    private GetResult result;

    @Override
    public AResultNormal marshal(DataBuf dataBuf) {
        oad = new OAD().marshal(dataBuf);
        // GetResult starts reading where the OAD stopped.
        result = new GetResult().marshal(dataBuf);
        return this;
    }

    @Override
    public byte[] unmarshal() {
        return Bytes.append(oad.unmarshal(), result.unmarshal());
    }

    @Override
    public int length() {
        return oad.length() + result.length();
    }
}
