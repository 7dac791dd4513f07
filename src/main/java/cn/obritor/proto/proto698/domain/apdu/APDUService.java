package cn.obritor.proto.proto698.domain.apdu;

/**
 * APDU 服务体
 */
public interface APDUService extends APDU {

}
