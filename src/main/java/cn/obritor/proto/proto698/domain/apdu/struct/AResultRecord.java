/*
 * Reads and writes a result for a record-type attribute: the OAD, then the RCSD, then one choice
 * byte, then either a DAR error (0) or a sequence of record rows (1). The parsed RCSD is passed to
 * the row sequence so each row knows how many values to read. When writing, the choice byte is
 * worked out from the held data's type rather than from the stored field.
 */
package cn.obritor.proto.proto698.domain.apdu.struct;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.OAD;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Sequence;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

/**
 * <code>
 * <pre>
 * 记录型对象属性的访问结果
 * OAD	读取对象属性的描述符
 * RCSD	关联属性描述符
 * Data	0: DAR（错误信息），1: 记录行序列
 * </pre>
 * </code>
 */
@Data
public class AResultRecord implements DataUnit {

    private OAD oad;
    private RCSD rcsd;
    private int dataChoice;
    // DAR or Sequence<ARecordRow>
    private DataUnit data;

    @Override
    public AResultRecord marshal(DataBuf dataBuf) {
        oad = new OAD().marshal(dataBuf);
        rcsd = new RCSD().marshal(dataBuf);
        // Masked to 0–255 so the checks below compare against an unsigned value.
        dataChoice = dataBuf.read() & 0xFF;

        if (dataChoice == 0) {
            data = new DAR().marshal(dataBuf);
        }

        if (dataChoice == 1) {
            // The rcsd read just above is handed to the sequence along with the row class, so it
            // must be parsed before this step.
            data = new Sequence<>(ARecordRow.class, rcsd).marshal(dataBuf);
        }

        return this;
    }

    @Override
    public byte[] unmarshal() {

        if (data == null) {
            throw new RuntimeException("AResultRecord data 不能为 null");
        }

        // dataChoice is recomputed here, so a data value set directly still writes a choice byte
        // that matches its type.
        if (data instanceof DAR) {
            dataChoice = 0;
        } else if (data instanceof Sequence) {
            dataChoice = 1;
        } else {
            throw new RuntimeException("无效的 AResultRecord Data 类型:" + data.getClass());
        }

        return Bytes.append(Bytes.append(oad.unmarshal(), rcsd.unmarshal()),
                Bytes.append(new byte[]{(byte) dataChoice}, data.unmarshal()));
    }

    @Override
    public int length() {
        // The 1 counts the choice byte between the RCSD and the data.
        return oad.length() + rcsd.length() + 1 + data.length();
    }
}
