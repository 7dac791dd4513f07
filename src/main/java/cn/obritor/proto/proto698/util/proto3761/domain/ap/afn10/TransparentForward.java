/*
 * Shared view of the payload, so AP can hold either a request or a response body.
 */
package cn.obritor.proto.proto698.util.proto3761.domain.ap.afn10;

import cn.obritor.proto.proto698.DataUnit;

public interface TransparentForward extends DataUnit {

    byte[] getData();

    void setData(byte[] data);
}
