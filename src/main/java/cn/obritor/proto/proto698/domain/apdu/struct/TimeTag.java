package cn.obritor.proto.proto698.domain.apdu.struct;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.DateTimeS;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.TI;
import lombok.Data;

/**
 * TimeTag ::= SEQUENCE {
 *     sendTime            DateTimeS,
 *     allowedTransferTime TI
 * }
 */
@Data
public class TimeTag implements DataUnit {

    /**
     * 发送时间
     */
    private DateTimeS sendTime;

    /**
     * 允许传输延时时间
     */
    private TI allowedTransferTime;

    /**
     * 是否解析出有效值
     */
    private Boolean isValid = false;

    @Override
    public TimeTag marshal(DataBuf dataBuf) {

        byte first = dataBuf.read();
        // A leading zero byte means no time tag, and only that byte is consumed.
        if (first == 0) {
            isValid = false;
            return this;
        }

        isValid = true;

        // A nonzero byte is the OPTIONAL presence flag 01, and sendTime follows it.
        sendTime = new DateTimeS().marshal(dataBuf);
        allowedTransferTime = new TI().marshal(dataBuf);

        return this;
    }

    @Override
    public byte[] unmarshal() {
        if (!isValid) {
            return new byte[]{0};
        }

        byte[] buf = new byte[11];

        // The present form is the flag 01, then 7 bytes of DateTimeS followed by 3 of TI.
        buf[0] = 1;
        System.arraycopy(sendTime.unmarshal(), 0, buf, 1, 7);
        System.arraycopy(allowedTransferTime.unmarshal(), 0, buf, 8, 3);

        return buf;
    }

    @Override
    public int length() {
        // Must match unmarshal: 11 bytes when present, otherwise the single zero byte.
        return isValid ? 11 : 1;
    }

}
