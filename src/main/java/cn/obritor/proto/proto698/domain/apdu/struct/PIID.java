package cn.obritor.proto.proto698.domain.apdu.struct;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import lombok.Data;

/**
 * PIID ::= bit-string(SIZE(8))
 * -- D0~D5:服务序号（按照服务请求的次数顺序生成，循环使用，0~63,占1字节）
 * -- D6～D7:优先级（0：表示一般，1：表示优先）
 */
@Data
public class PIID implements DataUnit {

    /**
     * Ordinals are written directly as bit 7, so NORMAL must stay first and PRIOR second.
     */
    public enum Priority {
        NORMAL, // 0: 一般
        PRIOR   // 1: 优先
    }

    /**
     * 值
     */
    private byte data;

    /**
     * 获取优先级
     *
     * @return Priority 优先级
     */
    public Priority getPriority() {
        // The unsigned shift leaves only bit 7, giving index 0 or 1.
        return Priority.class.getEnumConstants()[((data & 0xFF) >> 7)];
    }

    /**
     * 设置优先级
     *
     * @param priority Priority 优先级
     */
    public void setPriority(Priority priority) {
        // Keeps the low seven bits and replaces only bit 7.
        data = (byte) ((data & 0x7F) | (priority.ordinal() << 7));
    }

    /**
     * 获取服务序号
     *
     * @return int 服务序号
     */
    public int getSeq() {
        return data & 0x3F;
    }

    /**
     * 设置服务序号
     *
     * @param seq int 服务序号
     */
    public void setSeq(int seq) {
        // The sequence wraps modulo 64, so 65 becomes 1; bits 6 and 7 are kept.
        data = (byte) ((data & 0xC0) | (seq & 0x3F));
    }

    @Override
    public PIID marshal(DataBuf dataBuf) {
        data = dataBuf.read();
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
