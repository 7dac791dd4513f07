/*
 * Reads, writes and measures a list of CSD entries by passing each step to a Sequence of CSD.
 * csdList must be set before unmarshal or length.
 */
package cn.obritor.proto.proto698.domain.apdu.struct;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.CSD;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Sequence;
import lombok.Data;

/**
 * RCSD ::= SEQUENCE OF CSD
 */
@Data
public class RCSD implements DataUnit {

    /**
     * CSD 数据解析列表
     */
    private Sequence<CSD> csdList;

    @Override
    public RCSD marshal(DataBuf dataBuf) {
        // CSD.class tells Sequence which element type to read.
        csdList = new Sequence<>(CSD.class).marshal(dataBuf);
        return this;
    }

    @Override
    public byte[] unmarshal() {
        return csdList.unmarshal();
    }

    @Override
    public int length() {
        return csdList.length();
    }

}
