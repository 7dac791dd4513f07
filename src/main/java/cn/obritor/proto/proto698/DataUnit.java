/*
 * Contract shared by frame parts: marshal fills an object from a DataBuf cursor and returns it,
 * unmarshal encodes it back to bytes, and length gives the encoded size.
 */
package cn.obritor.proto.proto698;

import java.util.Arrays;

public interface DataUnit {

    /**
     * 将 buf 中的数据与数据结构对应
     */
    DataUnit marshal(DataBuf buf);

    /**
     * 将 数据结构 转成 []byte
     */
    byte[] unmarshal();

    /**
     * 根据是否设置某些字段来动态计算长度
     */
    int length();

    @SuppressWarnings("unchecked")
    default <T extends DataUnit> T as(Class<T> clz) {
        return (T) this;
    }

    /**
     * Looks up a public constructor whose parameter types exactly match the runtime classes of
     * params, so a primitive or supertype parameter will not match; any failure is rethrown
     * unchecked.
     */
    static <T extends DataUnit> T newInstance(Class<T> clz, Object... params) {
        try {
            return clz.getConstructor(Arrays.stream(params)
                    .map(Object::getClass).toArray(Class<?>[]::new)).newInstance(params);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

}
