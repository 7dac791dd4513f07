/*
 * Holds one record row: reads one DATA value for each CSD in the RCSD it was built with, writes
 * the values back in the same order, and reports their combined byte length.
 */
package cn.obritor.proto.proto698.domain.apdu.struct;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>
 * <pre>
 * 记录行格式
 * 每个 RCSD 中的 CSD 对应一个 DATA
 * </pre>
 * </code>
 */
@Data
public class ARecordRow implements DataUnit {

    private RCSD rcsd;
    private List<DATA> rows = new ArrayList<>();

    public ARecordRow(RCSD rcsd) {
        this.rcsd = rcsd;
    }

    @Override
    public ARecordRow marshal(DataBuf dataBuf) {
        // The column count comes from rcsd, so rcsd must be set before parsing. Each call appends,
        // so parsing twice into one instance doubles the rows.
        for (int i = 0; i < rcsd.getCsdList().size(); i++) {
            rows.add(new DATA().marshal(dataBuf));
        }
        return this;
    }

    @Override
    public byte[] unmarshal() {
        return Bytes.unmarshal(rows);
    }

    @Override
    public int length() {
        // Sums each value's own length; an empty row gives 0.
        return rows.stream().map(DataUnit::length).reduce(0, Integer::sum);
    }
}
