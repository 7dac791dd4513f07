package cn.obritor.proto.proto698.domain.apdu.struct;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Sequence;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

/**
 * <code>
 * <pre>
 * FollowReport（跟随上报）, OPTIONAL: 00 when absent, else 01 and then the choice
 * 0 NULL
 * 1 Array ResultNormal
 * 2 Array ResultRecord
 * </pre>
 * </code>
 */
@Data
public class FollowReport implements DataUnit {

    private int dataChoice;
    /**
     * Wildcard type because the element type depends on the choice. data stays null when the
     * choice is 0.
     */
    private Sequence<?> data;

    @Override
    public FollowReport marshal(DataBuf dataBuf) {
        dataChoice = dataBuf.read() & 0xFF;
        // 0 表示无数据; otherwise that byte is the presence flag 01 and the choice follows it.
        if (dataChoice != 0) {
            dataChoice = dataBuf.read() & 0xFF;
        }
        switch (dataChoice) {
            case 0:
                break;
            case 1:
                // Choice 1 reads AResultNormal elements and choice 2 reads AResultRecord elements.
                data = new Sequence<>(AResultNormal.class).marshal(dataBuf);
                break;
            case 2:
                data = new Sequence<>(AResultRecord.class).marshal(dataBuf);
                break;
            default:
                throw new RuntimeException("无效的 FollowReport Choice: " + dataChoice);
        }

        return this;
    }

    @Override
    public byte[] unmarshal() {
        // Choice 0 encodes as the single byte 0 without touching data. Otherwise the flag 01 and the
        // choice byte precede the sequence, and length follows the same rule, giving 1 or 2 plus the
        // sequence length.
        return dataChoice == 0 ? new byte[]{0} :
                Bytes.append(new byte[]{1, (byte) dataChoice}, data.unmarshal());
    }

    @Override
    public int length() {
        return dataChoice == 0 ? 1 : (data.length() + 2);
    }
}
