package cn.obritor.proto.proto698.domain.apdu.struct;

/**
 * Converts a decoded DATA into a typed value. What is returned is up to the implementer.
 */
public interface DataParseable {

    /**
     * 解析数据
     *
     * @param data data
     * @return 解析后的数据
     */
    DataParseable parse(DATA data);
}
