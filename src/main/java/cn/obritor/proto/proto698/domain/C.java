/*
 * Control byte of a frame, kept as one byte with accessors per bit field: direction bit 7,
 * initiator bit 6, split-frame bit 5, SC bit 3 and function code bits 2-0. marshal and unmarshal
 * copy the single byte without interpretation, so the getters decode whatever was received. Each
 * setter changes only its own bits and leaves the rest. Bit 4 has no accessor and passes through
 * unchanged.
 */
package cn.obritor.proto.proto698.domain;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class C implements DataUnit {

    public enum DIR {
        CLIENT("表示此帧是由客户机发出的"),
        SERVER("表示此帧是由服务器发出的");

        public final String NAME;

        DIR(String name) {
            this.NAME = name;
        }
    }

    public enum PRM {
        SERVER("表示此帧是由服务器发起的"),
        CLIENT("表示此帧是由客户机发起的");

        public final String NAME;

        PRM(String NAME) {
            this.NAME = NAME;
        }
    }

    public enum Function {
        RSERVE0("保留"),
        CHAIN("链路管理 - 链路连接管理（登录，心跳，退出登录）"),
        RSERVE2("保留"),
        USER("用户数据 - 应用连接管理及数据交换服务"),
        RSERVE4("保留"),
        RSERVE5("保留"),
        RSERVE6("保留"),
        RSERVE7("保留");

        public final String NAME;

        Function(String NAME) {
            this.NAME = NAME;
        }
    }

    private byte data = 0;

    public DIR getDIR() {
        // The 0xFF mask before the shift keeps a negative byte from giving -1; 0x80 yields index
        // 1, SERVER.
        return DIR.class.getEnumConstants()[(0xFF & data) >> 7];
    }

    public PRM getPRM() {
        // A clear bit 6 means SERVER, the first constant; e.g. 0x43 gives CLIENT with function
        // USER.
        return PRM.class.getEnumConstants()[(data >> 6) & 0x01];
    }

    public void setDIR(DIR dir) {
        if (dir == DIR.CLIENT) {
            data = (byte) (data & 0x7F);
        } else {
            // Compound assignment narrows back to byte implicitly, so no cast is needed here.
            data |= 0x80;
        }
    }

    public void setPRM(PRM prm) {
        if (prm == PRM.SERVER) {
            data = (byte) (data & 0xBF);
        } else {
            data |= 0x40;
        }
    }

    public Boolean getSplitFrame() {
        return (data & 32) == 32;
    }

    public void setSplitFrame(Boolean flag) {
        // A null flag throws on unboxing.
        if (flag) {
            this.data |= 32;
        } else {
            this.data &= 0xDF;
        }
    }

    public Boolean getSC() {
        return (data & 8) == 8;
    }

    public void setSC(Boolean flag) {
        if (flag) {
            this.data |= 8;
        } else {
            this.data &= 0xF7;
        }
    }

    public Function getFunction() {
        return Function.class.getEnumConstants()[data & 0x07];
    }

    public void setFunction(Function function) {
        // & binds tighter than |, so the low three bits are cleared before the ordinal (0-7) is
        // put in.
        data = (byte) (data & 0xF8 | function.ordinal());
    }

    @Override
    public C marshal(DataBuf dataBuf) {
        this.data = dataBuf.read();
        return this;
    }

    @Override
    public byte[] unmarshal() {
        return new byte[]{data};
    }

    @Override
    public int length() {
        return 1;
    }
}
