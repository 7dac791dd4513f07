/*
 * Decodes and encodes a selector that starts with one choice byte followed by a body specific to
 * that choice. marshal reads the choice and hands the rest of the buffer to the matching selector,
 * while unmarshal and length rebuild the bytes and the byte count from that selector. Only choice
 * 7 is handled; its body is two DateTimeS values, a TI and an MS, read back to back.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

@Data
public class RSD implements BasicDataUnit {


    public interface RSDSelector extends DataUnit {
        int getChoice();
    }


    @Data
    public static class RSDSelector7 implements RSDSelector {
        private DateTimeS startTime;
        private DateTimeS endTime;
        private TI ti;
        private MS ms;

        @Override
        public RSDSelector7 marshal(DataBuf dataBuf) {
            startTime = new DateTimeS().marshal(dataBuf);
            endTime = new DateTimeS().marshal(dataBuf);
            ti = new TI().marshal(dataBuf);
            ms = new MS().marshal(dataBuf);
            return this;
        }

        @Override
        public byte[] unmarshal() {
            return Bytes.append(Bytes.append(startTime.unmarshal(), endTime.unmarshal()),
                    Bytes.append(ti.unmarshal(), ms.unmarshal()));
        }

        @Override
        public int length() {
            return startTime.length() + endTime.length() + ti.length() + ms.length();
        }

        @Override
        public int getChoice() {
            return 7;
        }
    }


    private int dataChoice;
    private RSDSelector data;

    @Override
    public RSD marshal(DataBuf dataBuf) {
        // The choice byte is consumed before the check, so any choice other than 7 throws a
        // RuntimeException with the buffer already advanced by one byte.
        dataChoice = dataBuf.read();
        switch (dataChoice) {
            case 7:
                data = new RSDSelector7().marshal(dataBuf);
                return this;
            default:
                throw new RuntimeException("不支持的 RSD Choice: " + dataChoice);
        }
    }

    @Override
    public byte[] unmarshal() {
        // data must be set first, and the prefix byte comes from the selector's own getChoice, not
        // from dataChoice.
        return Bytes.appendPrefix(data.unmarshal(), (byte) data.getChoice());
    }

    @Override
    public int length() {
        return data.length() + 1;
    }

    @Override
    public int getCode() {
        return 90;
    }
}
