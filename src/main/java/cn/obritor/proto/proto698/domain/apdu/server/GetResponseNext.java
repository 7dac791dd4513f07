/*
 * Decodes one frame of a split get-response as PIID-ACD, last-frame flag, frame index, then a
 * choice tag that selects the body type, reading each field in that order. unmarshal and length
 * walk the same five fields in the same order, so adding or reordering a field means changing all
 * three methods together. The tag is kept as dataChoice and re-encoded from its stored value, so
 * data and dataChoice must agree when either is set by hand.
 */
package cn.obritor.proto.proto698.domain.apdu.server;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import cn.obritor.proto.proto698.domain.apdu.APDUService;
import cn.obritor.proto.proto698.domain.apdu.struct.AResultNormal;
import cn.obritor.proto.proto698.domain.apdu.struct.AResultRecord;
import cn.obritor.proto.proto698.domain.apdu.struct.DAR;
import cn.obritor.proto.proto698.domain.apdu.struct.PIIDACD;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Bool;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Enum;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Sequence;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.UInt16;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

/**
 * GetResponseNext ::= SEQUENCE
 * {
 * PIID-ACD,
 * 结果是否为最后一帧  BOOLEAN,
 * 分帧序号  long-unsigned,
 * 分帧响应  CHOICE
 * {
 * [0]  DAR,
 * [1]  SEQUENCE OF A-ResultNormal,
 * [2]  SEQUENCE OF A-ResultRecord
 * }
 * }
 */
@Data
public class GetResponseNext implements APDUService {
    private PIIDACD         piidacd;
    private Bool            isLastFrame;
    private UInt16          slicingIndex;
    /**
     * Body type tag: 0 for a DAR, 1 for a sequence of AResultNormal, 2 for a sequence of
     * AResultRecord.
     */
    private Enum            dataChoice;
    /**
     * Typed as DataUnit because its concrete class depends on dataChoice.
     */
    private DataUnit        data;

    @Override
    public GetResponseNext marshal(DataBuf dataBuf) {
        piidacd      = new PIIDACD().marshal(dataBuf);
        isLastFrame  = new Bool().marshal(dataBuf);
        slicingIndex = new UInt16().marshal(dataBuf);
        dataChoice   = new Enum().marshal(dataBuf);
        // The tag alone decides which parser consumes the body; tag 2, for example, reads a
        // Sequence whose elements are built as AResultRecord.
        switch (dataChoice.getValue()) {
            case 0: data = new DAR().marshal(dataBuf); break;
            case 1: data = new Sequence<>(AResultNormal.class).marshal(dataBuf); break;
            case 2: data = new Sequence<>(AResultRecord.class).marshal(dataBuf); break;
            default:
                // A tag above 2 throws after four fields have already been read, leaving the
                // buffer partway through the frame.
                throw new RuntimeException("未实现的 GetResponseNext choice " + dataChoice.getValue());
        }
        return this;
    }

    @Override
    public byte[] unmarshal() {
        // dataChoice is written from its stored value, not derived from data's class, so the pair
        // encoded is whatever was decoded or set.
        return Bytes.appendAll(piidacd.unmarshal(), isLastFrame.unmarshal(), slicingIndex.unmarshal(), dataChoice.unmarshal(),
                data.unmarshal());
    }

    @Override
    public int length() {
        return piidacd.length() + isLastFrame.length() + slicingIndex.length() + dataChoice.length() + data.length();
    }

    @Override
    public int getServiceCode() {
        return 0x05;
    }
}
