/*
 * Reads and writes a record-read request made of three parts in fixed order: an OAD, an RSD and an
 * RCSD. Each part parses itself from the shared buffer, and the write and length methods join the
 * parts in that same order.
 */
package cn.obritor.proto.proto698.domain.apdu.struct;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.OAD;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.RSD;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

/**
 * <code>
 * <pre>
 * GetRecord
 * OAD，RSD，RCSD
 * </pre>
 * </code>
 */
@Data
public class GetRecord implements DataUnit {

    private OAD oad;
    private RSD rsd;
    private RCSD rcsd;

    @Override
    public GetRecord marshal(DataBuf dataBuf) {
        // The order matters because each part reads from the current buffer position; swapping any
        // of these steps would misparse the request.
        oad = new OAD().marshal(dataBuf);
        rsd = new RSD().marshal(dataBuf);
        rcsd = new RCSD().marshal(dataBuf);

        return this;
    }

    @Override
    public byte[] unmarshal() {
        return Bytes.append(Bytes.append(oad.unmarshal(), rsd.unmarshal()), rcsd.unmarshal());
    }

    @Override
    public int length() {
        // Equals the size of the output of unmarshal, with no separators or extra bytes between
        // parts.
        return oad.length() + rsd.length() + rcsd.length();
    }
}
