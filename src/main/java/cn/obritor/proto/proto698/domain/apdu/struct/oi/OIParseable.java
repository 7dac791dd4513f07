/*
 * Declares a parse step that turns a DATA value into an OIParseable result.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.oi;

import cn.obritor.proto.proto698.domain.apdu.struct.DATA;

public interface OIParseable {
    OIParseable parse(DATA data);
}
