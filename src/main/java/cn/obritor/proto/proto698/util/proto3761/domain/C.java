/*
 * Wraps the control byte. Bit 7 is DIR, bit 6 PRM, bit 5 FCB on downlink or ACD on uplink, bit 4
 * FCV, and bits 0-3 the function code. Each accessor masks only its own bits, and Protocol3761
 * reads DIR to choose how AP is parsed.
 */
package cn.obritor.proto.proto698.util.proto3761.domain;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/*
 * C: 表示 用户数据传输方向起启动 报文功能代码
 * @see Protocol3761
 */
@Data
@EqualsAndHashCode
@ToString
public class C implements DataUnit {
    public enum DIR {
        DOWN("表示此帧报文是由主站发出的下行报文"),UP("表示此帧报文是由终端发出的上行报文");
        public final String NAME;
        private DIR(String name) {
            this.NAME = name;
        }
    }

    public enum PRM {
        CLIENT("表示此帧报文来自从动站"),
        SERVER("表示此帧报文来自启动站");
        public final String NAME;
        private PRM(String name) {
            this.NAME = name;
        }
    }

    /**
     * Ordinals 0-15 are the codes for PRM = 1 (SERVER) and 16-31 the same codes for PRM = 0
     * (CLIENT), so an ordinal's low nibble is the wire value.
     */
    public enum Function {
        // 来自启动站的报文
        PRM1_RSERVE0("保留"),
        PRM1_SEND_ACCEPT("发送∕确认 - 复位命令"),
        PRM1_RSERVE2("保留"),
        PRM1_RSERVE3("保留"),
        PRM1_SEND_NO_ECHO("发送∕无回答 - 用户数据"),
        PRM1_RSERVE5("保留"),
        PRM1_RSERVE6("保留"),
        PRM1_RSERVE7("保留"),
        PRM1_RSERVE8("保留"),
        PRM1_REQ_RES_CHAIN("请求∕响应帧 - 链路测试"),
        PRM1_REQ_RES_L1("请求∕响应帧 - 请求1级数据"),
        PRM1_REQ_RES_L2("请求∕响应帧 - 请求2级数据"),
        PRM1_RSERVE12("保留"),
        PRM1_RSERVE13("保留"),
        PRM1_RSERVE14("保留"),
        PRM1_RSERVE15("保留"),
        // 来自从站的报文
        PRM0_ACCEPT("确认 - 认可"),
        PRM0_RSERVE1("发送∕确认 - 复位命令"),
        PRM0_RSERVE2("保留"),
        PRM0_RSERVE3("保留"),
        PRM0_RSERVE4("保留"),
        PRM0_RSERVE5("保留"),
        PRM0_RSERVE6("保留"),
        PRM0_RSERVE7("保留"),
        PRM0_RES_USER_DATA("响应帧 - 用户数据"),
        PRM0_RES_NOT_EXIST("响应帧 - 否认：无所召唤的数据"),
        PRM0_RSERVE10("保留"),
        PRM0_RES_CHAIN("响应帧 - 链路状态"),
        PRM0_RSERVE12("保留"),
        PRM0_RSERVE13("保留"),
        PRM0_RSERVE14("保留"),
        PRM0_RSERVE15("保留");

        public final String NAME;
        private Function(String name) {
            this.NAME = name;
        }
    }

    public DIR getDIR() {
        // Masking with 0xff before the shift stops sign extension, which would otherwise turn a
        // set bit 7 into index -1.
        return DIR.class.getEnumConstants()[((data & 0xff) >> 7)];
    }

    public PRM getPRM() {
        return PRM.class.getEnumConstants()[(data >> 6) & 0x1];
    }

    public void setDIR(DIR dir) {
        if(dir == DIR.DOWN) {
            data &= 0x7f;
        }else{
            data |= 0x80;
        }
    }

    public void setPRM(PRM prm) {
        if(prm == PRM.CLIENT) {
            data &= 0xbf;
        }else{
            data |= 0x40;
        }
    }

    /**
     * 0x4B has PRM 1 and code 11, which gives PRM1_REQ_RES_L2. 0x88 has PRM 0 and code 8, which
     * gives 8 | 0x10 = 24, PRM0_RES_USER_DATA.
     */
    public Function getFunction() {
        if(getPRM() == PRM.SERVER) {
            return Function.class.getEnumConstants()[data & 0x0f];
        }else{
            return Function.class.getEnumConstants()[(data & 0x0f) | 0x10];
        }
    }

    /**
     * PRM is set to match the ordinal's range before the nibble is written, and data & 0xf0 keeps
     * that bit along with DIR, bit 5 and FCV.
     */
    public void setFunction(Function function) {
        final int v = function.ordinal();
        if (v >= 0x10) {
            setPRM(PRM.CLIENT);
            data = (byte) ((data & 0xf0) | (v & 0xf));
        } else {
            setPRM(PRM.SERVER);
            data = (byte) ((data & 0xf0) | v);
        }
    }

    public int getFCB() {
        // Bit 5 is FCB only on downlink, so uplink returns -1; getACD is the reverse, and getFCV
        // also returns -1 on uplink.
        if(getDIR() == DIR.UP) return -1;
        return (data >> 5) & 0x1;
    }

    public void setFCB(int fcb) {
        data = (byte)((data & 0xdf) | (fcb & 0x1) << 5);
    }

    public int getACD() {
        if(getDIR() == DIR.DOWN) return -1;
        return (data >> 5) & 0x1;
    }

    public void setACD(int acd) {
        // FCB and ACD share bit 5 and neither setter checks DIR, so each overwrites the other.
        data = (byte)((data & 0xdf) | (acd & 0x1) << 5);
    }

    public int getFCV() {
        if(getDIR() == DIR.UP) return -1;
        return (data >> 4) & 0x1;
    }

    public void setFCV(int fcv) {
        data = (byte)((data & 0xef) | (fcv & 0x1) << 4);
    }

    private byte data;
    @Override
    public C marshal(DataBuf dataBuf) {
        data = dataBuf.read();
        return this;
    }

    @Override
    public byte[] unmarshal() {
        return new byte[] {data};
    }

    @Override
    public int length() {
        return 1;
    }
}
