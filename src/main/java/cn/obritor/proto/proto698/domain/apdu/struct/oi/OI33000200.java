/*
 * Turns a DATA array into a list of entries. Each entry pairs an OAD with a UInt8 status, taken
 * from positions 0 and 1 of a structure element. parse fills this list itself and returns it, so a
 * second call appends to the entries already held. A non-array input leaves the list unchanged.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.oi;

import cn.obritor.proto.proto698.domain.apdu.struct.DATA;
import cn.obritor.proto.proto698.domain.apdu.struct.DataParseable;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Array;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.OAD;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Struct;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.UInt8;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.ArrayList;

public class OI33000200 extends ArrayList<OI33000200.Struct32000200> implements DataParseable {
    @Override
    public OI33000200 parse(DATA data) {
        Array arr = data.parse(Array.class);
        if (arr == null) {
            return this;
        }
        // Elements that do not parse as a structure are skipped rather than stopping the loop.
        for (DATA d : arr) {
            Struct channel = d.parse(Struct.class);
            if (channel != null) {
                OAD oad = channel.get(0).parse(OAD.class);
                UInt8 status = channel.get(1).parse(UInt8.class);
                Struct32000200 c = new Struct32000200();
                c.setOad(oad);
                c.setStatus(status);
                this.add(c);
            }
        }
        return this;
    }

    @Data
    @EqualsAndHashCode
    public static class Struct32000200 {
        private OAD oad;
        private UInt8 status;
    }
}
