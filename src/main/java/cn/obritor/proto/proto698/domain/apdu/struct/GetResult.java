/*
 * Decodes and encodes a two-way choice from the buffer. A leading tag byte of 0 is followed by a
 * DAR, and a tag of 1 is followed by a DATA. Any other tag fails.
 */
package cn.obritor.proto.proto698.domain.apdu.struct;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

/**
 * GetResult ::= CHOICE {
 *      dar             [0] DAR,
 *      data            [1] Data
 * }
 */
@Data
public class GetResult implements DataUnit {

    /**
     * 数据类型
     */
    private int dataChoice;

    private DataUnit data;

    @Override
    public GetResult marshal(DataBuf dataBuf) {

        // Masking with 0xFF reads the tag as 0–255, so a byte 0x80 gives 128 and lands in the
        // error branch.
        dataChoice = dataBuf.read() & 0xFF;

        if (dataChoice == 0) {
            data = new DAR().marshal(dataBuf);
        } else if (dataChoice == 1) {
            data = new DATA().marshal(dataBuf);
        } else {
            throw new RuntimeException("不支持的 GetResult 类型: " + dataChoice);
        }
        return this;
    }

    @Override
    public byte[] unmarshal() {
        // The tag is chosen from the runtime type of data, not from dataChoice.
        if (data instanceof DAR) {
            return Bytes.appendPrefix(data.unmarshal(), (byte) 0);
        } else if (data instanceof DATA) {
            return Bytes.appendPrefix(data.unmarshal(), (byte) 1);
        } else {
            throw new RuntimeException("GetResult 的 data 应为 DAR 或 DATA");
        }
    }

    @Override
    public int length() {
        // One tag byte plus the chosen part, so data must be set first.
        return data.length() + 1;
    }

}
