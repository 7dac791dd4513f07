/*
 * Holds a one-byte data-access result as a raw byte and maps it to a named Result constant on
 * demand. Reading consumes exactly one byte, and writing returns that same byte unchanged. The
 * enum lists the result codes in declaration order, and that order is what turns a byte into a
 * constant.
 */
package cn.obritor.proto.proto698.domain.apdu.struct;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import lombok.Data;

/**
 * 数据访问结果（Data-Access-Result）
 */
@Data
public class DAR implements DataUnit {

    /**
     * Kept as a signed Java byte, so wire values 0x80–0xFF are negative here.
     */
    private byte data;

    public Result getResult() {
        // 0x80 is a signed negative byte, so it is handled before the array lookup and mapped
        // straight to OTHER.
        if (data == (byte) 0x80) return Result.OTHER;
        // Any other byte is used directly as the enum ordinal; for example 3 gives DENIED and 0
        // gives SUCCESS.
        return Result.class.getEnumConstants()[data];
    }

    @Override
    public DAR marshal(DataBuf dataBuf) {
        data = dataBuf.read();
        return this;
    }

    @Override
    public byte[] unmarshal() {
        return new byte[]{data};
    }

    @Override
    public int length() {
        // Always a single byte, whatever the result.
        return 1;
    }

    /**
     * Declaration order matters: getResult indexes the constants by position, so inserting or
     * reordering entries changes how every byte decodes. OTHER is last and is reached through the
     * 0x80 special case.
     */
    public enum Result {
        /// <summary>成功</summary>
        SUCCESS("成功"),
        /// <summary>硬件失效</summary>
        HARDWARE("硬件失效"),
        /// <summary>暂时失效</summary>
        TEMPORARY("暂时失效"),
        /// <summary>拒绝读写</summary>
        DENIED("拒绝读写"),
        /// <summary>对象未定义</summary>
        UNDEFINED("对象未定义"),
        /// <summary>对象接口类不符合</summary>
        MISMATCH("对象接口类不符合"),
        /// <summary>对象不存在</summary>
        NOT_EXIST("对象不存在"),
        /// <summary>类型不匹配</summary>
        TYPE_MISMATCH("类型不匹配"),
        /// <summary>越界</summary>
        OVER_BORDER("越界"),
        /// <summary>数据块不可用</summary>
        DATA_BLOCK_DISABLED("数据块不可用"),
        /// <summary>分帧传输已取消</summary>
        CANCELED_FRAME("分帧传输已取消"),
        /// <summary>不处于分帧传输状态</summary>
        OUT_OF_FRAME("不处于分帧传输状态"),
        /// <summary>块写取消</summary>
        BLOCK_WRITE_CANCELED("块写取消"),
        /// <summary>不存在块写状态</summary>
        BLOCK_WRITE_NOT_EXIST("不存在块写状态"),
        /// <summary>数据块序号无效</summary>
        INVALID_BLOCK_SEQ("数据块序号无效"),
        /// <summary>密码错/未授权</summary>
        UNAUTHORIZED("密码错/未授权"),
        /// <summary>通信速率不能更改</summary>
        IMMUTABLE_RATE("通信速率不能更改"),
        /// <summary>年时区数超</summary>
        OVER_VAL1("年时区数超"),
        /// <summary>日时段数超</summary>
        OVER_VAL2("日时段数超"),
        /// <summary>费率数超</summary>
        OVER_RATE("费率数超"),
        /// <summary>安全认证不匹配</summary>
        SECURE_MISMATCH("安全认证不匹配"),
        /// <summary>重复充值</summary>
        DUPLICATED_RECHARGE("重复充值"),
        /// <summary>ESAM 验证失败</summary>
        UNAUTHORIZED_ESAM("ESAM 验证失败"),
        /// <summary>安全认证失败</summary>
        UNAUTHORIZED_SECURE("安全认证失败"),
        /// <summary>客户编号不匹配</summary>
        MISMATCH_CUSTOM_NUM("客户编号不匹配"),
        /// <summary>充值次数错误</summary>
        MISMATCH_RECHARGE_COUNT("充值次数错误"),
        /// <summary>购电超囤积</summary>
        OVER_STORE_OF_ELECTRIC_PURCHASE("购电超囤积"),
        /// <summary>地址异常</summary>
        INVALID_ADDR("地址异常"),
        /// <summary>对称解密错误</summary>
        SYMMETRIC_DECRYPT_ERROR("对称解密错误"),
        /// <summary>非对称解密错误</summary>
        DECRYPT_ERROR("非对称解密错误"),
        /// <summary>签名错误</summary>
        SIGN_ERROR("签名错误"),
        /// <summary>电能表挂起</summary>
        METER_PENDING("电能表挂起"),
        /// <summary>时间标签无效</summary>
        INVALID_TIME_TAG("时间标签无效"),
        /// <summary>请求超时</summary>
        TIMEOUT("请求超时"),
        /// <summary>ESAM 的 P1P2 不正确</summary>
        ESAM_P12_ERROR("ESAM 的 P1P2 不正确"),
        /// <summary>ESAM 的 LC 错误 </summary>
        ESAM_LC_ERROR("ESAM 的 LC 错误 "),
        /// <summary>其他</summary>
        OTHER("其他");
        /**
         * Human-readable Chinese label for the result.
         */
        public final String NAME;

        Result(String NAME) {
            this.NAME = NAME;
        }
    }
}
