package cn.obritor.proto.proto698.domain.apdu.struct;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import lombok.Data;

/**
 * PIID_ACD ::= bit-string(SIZE(8))
 * -- D0~D5:服务序号（按照服务请求的次数顺序生成，循环使用，0~63,占1字节）
 * -- D6:ACD(0:表示未上报事件，1:表示有上报事件，占1bit)
 * -- D7:优先级（0：表示一般，1：表示优先,占1bit）
 */
@Data
public class PIIDACD implements DataUnit {

    /**
     * 值
     */
    private byte data;

    /**
     * 获取优先级
     *
     * @return Priority 优先级
     */
    public PIID.Priority getPriority() {
        // Priority comes from bit 7 alone, indexing NORMAL or PRIOR.
        return PIID.Priority.class.getEnumConstants()[((data & 0xFF) >> 7)];
    }

    /**
     * 设置优先级
     *
     * @param priority Priority 优先级
     */
    public void setPriority(PIID.Priority priority) {
        data = (byte) ((data & 0x7F) | (priority.ordinal() << 7));
    }

    /**
     * 获取 ACD
     *
     * @return Boolean true:表示有上报事件/false:表示未上报事件
     */
    public Boolean getACD() {
        // ACD is bit 6. The mask drops the copies of bit 7 that sign extension shifts in.
        return ((data >> 6) & 0x01) == 1;
    }

    /**
     * 设置 ACD
     *
     * @param flag true:表示有上报事件/false:表示未上报事件
     */
    public void setACD(Boolean flag) {
        // flag is unboxed, so it must not be null.
        if (flag) {
            data = (byte) (data | 0x40);
        } else {
            // 0xBF clears only bit 6, leaving priority and sequence intact.
            data = (byte) (data & 0xBF);
        }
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
        // The sequence wraps modulo 64, so 70 becomes 6; the priority and ACD bits are kept.
        data = (byte) ((data & 0xC0) | (seq & 0x3F));
    }

    @Override
    public PIIDACD marshal(DataBuf dataBuf) {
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
