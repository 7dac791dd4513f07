/*
 * Decodes one tagged protocol value: a choice byte selects which basic unit type parses the bytes
 * that follow, and that unit is kept as data. Writing and length are delegated to the held unit's
 * code-inclusive methods. The parse helpers let callers fetch the unit as a concrete type or as a
 * list, and they return null when the held unit does not fit.
 */
package cn.obritor.proto.proto698.domain.apdu.struct;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Array;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.BasicDataUnit;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.BitString;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Bool;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.CSD;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.DateTimeS;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Int16;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Int32;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.MS;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Null;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.OAD;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.OI;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.OctetStr;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.ROAD;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.RSD;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Sequence;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Struct;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.TI;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.TSA;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.UInt32;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.UInt8;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>
 * <pre>
 * data choice 与数据类型
 * 0  NULL
 * 1  Array
 * 2  Struct
 * 3  BOOL
 * 4  BIT STRING
 * 5  double_long
 * 6  double_long_unsigned
 * 9  OCTET STRING
 * 16 long
 * 17 unsigned
 * 18 long_unsigned
 * 22 ENUMERATED
 * 28 DateTimeS
 * 80 OI
 * 81 OAD
 * 82 ROAD
 * 84 TI
 * 85 TSA
 * 90 RSD
 * 91 CSD
 * 92 MS
 * </pre>
 * </code>
 */
@Data
public class DATA implements DataUnit {
    // 数据类型选择
    private int dataChoice;
    /**
     * The parsed unit for the choice; its runtime class reflects dataChoice.
     */
    private BasicDataUnit data;

    @Override
    public DATA marshal(DataBuf dataBuf) {
        // Masked to 0–255 so that codes such as 80–92 match the case labels.
        dataChoice = dataBuf.read() & 0xFF;
        // For example, a leading byte 0x12 (18) selects the unsigned 16-bit type, which then reads
        // its own bytes from dataBuf.
        switch (dataChoice) {
            case 0:
                data = new Null().marshal(dataBuf);
                break;
            case 1:
                data = new Array().marshal(dataBuf);
                break;
            case 2:
                data = new Struct().marshal(dataBuf);
                break;
            case 3:
                data = new Bool().marshal(dataBuf);
                break;
            case 4:
                data = new BitString().marshal(dataBuf);
                break;
            case 5:
                data = new Int32().marshal(dataBuf);
                break;
            case 6:
                data = new UInt32().marshal(dataBuf);
                break;
            case 9:
                data = new OctetStr().marshal(dataBuf);
                break;
            case 16:
                data = new Int16().marshal(dataBuf);
                break;
            case 17:
                data = new UInt8().marshal(dataBuf);
                break;
            case 18:
                data = new cn.obritor.proto.proto698.domain.apdu.struct.basic.UInt16().marshal(dataBuf);
                break;
            case 22:
                data = new cn.obritor.proto.proto698.domain.apdu.struct.basic.Enum().marshal(dataBuf);
                break;
            case 28:
                data = new DateTimeS().marshal(dataBuf);
                break;
            case 80:
                data = new OI().marshal(dataBuf);
                break;
            case 81:
                data = new OAD().marshal(dataBuf);
                break;
            case 82:
                data = new ROAD().marshal(dataBuf);
                break;

            case 84:
                data = new TI().marshal(dataBuf);
                break;
            case 85:
                data = new TSA().marshal(dataBuf);
                break;
            case 90:
                data = new RSD().marshal(dataBuf);
                break;
            case 91:
                data = new CSD().marshal(dataBuf);
                break;
            case 92:
                data = new MS().marshal(dataBuf);
                break;
            // Choice codes missing from the switch, such as 7 or 8, stop parsing with an
            // exception.
            default:
                throw new RuntimeException("不支持的 data choice: " + dataChoice);
        }

        return this;
    }

    @Override
    public byte[] unmarshal() {
        // The dataChoice field is not used here; the output comes entirely from the held unit's
        // unmarshalWithCode.
        return data.unmarshalWithCode();
    }

    @Override
    public int length() {
        // Must stay consistent with unmarshal, so it also uses the code-inclusive length of the
        // held unit.
        return data.lengthWithCode();
    }

    @SuppressWarnings("unchecked")
    public <T extends BasicDataUnit> T parse(Class<T> clz) {
        // Returns the unit when it is an instance of clz, including subclasses, and null
        // otherwise, so callers must check for null.
        if (clz.isAssignableFrom(data.getClass())) {
            return (T) data;
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends BasicDataUnit> List<T> parseList(Class<T> clz) {
        // Only a Sequence-derived unit is copied into a new list; clz only sets the element type
        // and is not checked against the elements at runtime.
        if (Sequence.class.isAssignableFrom(data.getClass())) {
            ArrayList<T> list = new ArrayList<>();
            for (T d : (Sequence<T>) data) {
                list.add(d);
            }
            return list;
        }

        // Any unit that is not a sequence gives null, not an empty list.
        return null;
    }
}
