/*
 * Reads the first service-code byte from the buffer and hands the rest of the decoding to the
 * matching request or response type, which keeps reading from the same buffer position.
 */
package cn.obritor.proto.proto698.domain.apdu;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.domain.apdu.client.GetRequest;
import cn.obritor.proto.proto698.domain.apdu.server.GetResponse;
import cn.obritor.proto.proto698.domain.apdu.server.ReportNotification;
import lombok.Data;

@Data
public class APDUMap {

    /**
     * 应用层数据单元
     *
     * @return 应用层数据单元
     */
    public static APDU marshal(DataBuf dataBuf) {
        // Masking with 0xFF turns the signed byte into 0..255 so 0x85 and 0x88 can match their
        // cases; read as a plain byte, 0x85 would be -123.
        int code = dataBuf.read() & 0xFF;
        switch (code) {
            case 0x05: // GET-Request
                return new GetRequest().marshal(dataBuf);
            case 0x85: // GET-Response
                return new GetResponse().marshal(dataBuf);
            case 0x88: // REPORT-Notification
                return new ReportNotification().marshal(dataBuf);
            default:
                throw new RuntimeException("未实现的 APDU Service Code: " + code);
        }
    }
}
