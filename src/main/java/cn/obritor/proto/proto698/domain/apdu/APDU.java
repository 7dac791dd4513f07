package cn.obritor.proto.proto698.domain.apdu;

import cn.obritor.proto.proto698.DataUnit;
import cn.obritor.proto.proto698.util.Bytes;

/**
 * 应用层数据单元
 */
public interface APDU extends DataUnit {

    /**
     * 应用层服务标签
     *
     * @return APDU 类型
     */
    int getServiceCode();

    /**
     * 带有应用层服务标签的 APDU 序列化
     *
     * @return APDU 序列化
     */
    default byte[] unmarshalWithServiceCode() {
        // The service code is cast to one byte and placed before the body, so only its low 8 bits
        // are written.
        return Bytes.appendPrefix(unmarshal(), (byte) getServiceCode());
    }

    /**
     * 带有应用层服务标签的 APDU 长度
     *
     * @return APDU 长度
     */
    default int lengthWithServiceCode() {
        // The 1 is the service code byte, so this must stay in step with unmarshalWithServiceCode.
        return length() + 1;
    }
}
