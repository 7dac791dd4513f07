/*
 * Decodes a four-element DATA array into a configuration number, a basic object, an extended
 * object and an untouched annex value. The top-level parse reads element 0 as a UInt16 and hands
 * elements 1 and 2 to the nested BasicObject and ExtendedObject parsers. It stores element 3 as
 * raw DATA. Each nested parser fills its fields only when it finds a structure of exactly the
 * expected size. It maps enumerated values to Java enums by position and passes addresses and
 * octet strings through Bytes.encodeHex.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.oi;

import cn.obritor.proto.proto698.domain.apdu.struct.DATA;
import cn.obritor.proto.proto698.domain.apdu.struct.DataParseable;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Array;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.BasicDataUnit;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Enum;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.OAD;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.OctetStr;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Struct;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.TSA;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.UInt16;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.UInt8;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.math.BigDecimal;

@ToString
@EqualsAndHashCode
@Setter
@Getter
public class OI6001 implements DataParseable {
    private Integer configNumber;

    private BasicObject basicObject;

    private ExtendedObject extendedObject;

    /**
     * Kept as the raw DATA element, so callers must decode it themselves.
     */
    private DATA annexObject;


    @ToString
    @EqualsAndHashCode
    @Setter
    @Getter
    public static class BasicObject implements DataParseable {
        private String meterNo;
        private Baud baud;
        private ProtocolType protocolType;
        private OAD port;
        private String password;
        private Integer rateNum;
        private Integer userType;
        private ConnectType connectType;
        private BigDecimal ratedVoltage;
        private BigDecimal ratedCurrent;

        @Override
        public BasicObject parse(DATA data) {
            BasicDataUnit d = data.getData();
            if (d instanceof Struct) {
                Struct s = (Struct) d;
                // Any other size, or a non-structure value, leaves every field null. With ten
                // elements each position is cast directly, so an element of another type throws
                // ClassCastException.
                if (s.size() == 10) {
                    TSA tsa = (TSA) s.get(0).getData();
                    this.meterNo = Bytes.encodeHex(tsa.getAddr());

                    Enum baudEnum = (Enum) s.get(1).getData();
                    // 255 is checked first because other values index Baud by position: 0 gives
                    // BPS300, 6 gives BPS9600 and 10 gives BPS115200. 11 also lands on ADAPTIVE,
                    // and 12 to 254 throw ArrayIndexOutOfBoundsException.
                    if (baudEnum.getValue().equals(255)) {
                        this.baud = Baud.ADAPTIVE;
                    } else {
                        this.baud = Baud.class.getEnumConstants()[baudEnum.getValue()];
                    }

                    Enum protoType = (Enum) s.get(2).getData();
                    // Position lookup: 0 is UNKNOWN and 3 is DL_T_698_45, while values above 4
                    // throw ArrayIndexOutOfBoundsException.
                    this.protocolType = ProtocolType.class.getEnumConstants()[protoType.getValue()];

                    this.port = (OAD) s.get(3).getData();

                    OctetStr passwdStr = (OctetStr) s.get(4).getData();
                    this.password = Bytes.encodeHex(passwdStr.getData());

                    UInt8 rateData = (UInt8) s.get(5).getData();
                    this.rateNum = rateData.getValue();

                    UInt8 user = (UInt8) s.get(6).getData();
                    this.userType = user.getValue();

                    Enum connectTypeData = (Enum) s.get(7).getData();
                    // Same position lookup: 1 gives SINGLETON and 3 gives THREE_PHASE_FOUR_LINE.
                    this.connectType = ConnectType.class.getEnumConstants()[connectTypeData.getValue()];

                    UInt16 ratedVData = (UInt16) s.get(8).getData();
                    // The raw value becomes the unscaled digits with scale 1, so 2200 becomes
                    // 220.0.
                    this.ratedVoltage = BigDecimal.valueOf(ratedVData.getValue(), 1);

                    UInt16 ratedCData = (UInt16) s.get(9).getData();
                    // Same scaling: a raw 15 becomes 1.5.
                    this.ratedCurrent = BigDecimal.valueOf(ratedCData.getValue(), 1);
                }
            }
            return this;
        }

        public enum Baud {
            BPS300,
            BPS600,
            BPS1200,
            BPS2400,
            BPS4800,
            BPS7200,
            BPS9600,
            BPS19200,
            BPS38400,
            BPS57600,
            BPS115200,
            /*** 自适应 */
            ADAPTIVE
        }

        public enum ProtocolType {
            UNKNOWN("未知"),
            DL_T_645_1997("DL/T 645-1997"),
            DL_T_645_2007("DL/T 645—2007"),
            DL_T_698_45("DL/T 698.45"),
            CJ_T_188_2004("CJ/T 188—2004");

            /**
             * Human-readable standard name; the parser selects constants by ordinal, so reordering
             * them changes decoding.
             */
            public final String NAME;

            private ProtocolType(String NAME) {
                this.NAME = NAME;
            }
        }

        public enum ConnectType {
            UNKNOWN("未知"),
            /*** 单相 */
            SINGLETON("单相"),
            /*** 三相三线 */
            THREE_PHASE_THREE_LINE("三相三线"),
            /*** 三相四线 */
            THREE_PHASE_FOUR_LINE("三相四线");

            /**
             * The same ordinal rule applies here, so the declaration order must match the encoded
             * values 0 to 3.
             */
            public final String NAME;

            private ConnectType(String NAME) {
                this.NAME = NAME;
            }
        }
    }

    @ToString
    @EqualsAndHashCode
    @Setter
    @Getter
    public static class ExtendedObject implements DataParseable {
        private String collectorAddr;
        private String assetsNo;
        private Integer voltageTransformerRate;
        private Integer currentTransformerRate;

        @Override
        public ExtendedObject parse(DATA data) {
            BasicDataUnit d = data.getData();
            if (d instanceof Struct) {
                Struct s = (Struct) d;
                // Only a four-element structure is decoded; otherwise all four fields stay null.
                if (s.size() == 4) {
                    TSA tsa = (TSA) s.get(0).getData();
                    this.collectorAddr = Bytes.encodeHex(tsa.getAddr());

                    OctetStr assetsNoStr = (OctetStr) s.get(1).getData();
                    this.assetsNo = Bytes.encodeHex(assetsNoStr.getData());

                    UInt16 voltageRateData = (UInt16) s.get(2).getData();
                    // Transformer rates are stored as plain integers, unlike rated voltage and
                    // current, which get one decimal place.
                    this.voltageTransformerRate = voltageRateData.getValue();

                    UInt16 currentRateData = (UInt16) s.get(3).getData();
                    this.currentTransformerRate = currentRateData.getValue();
                }
            }
            return this;
        }
    }


    @Override
    public OI6001 parse(DATA data) {
        Array arr = data.parse(Array.class);
        // An input that is not an array of exactly four elements leaves every field as it was and
        // still returns this.
        if (arr != null && arr.size() == 4) {
            this.configNumber = arr.get(0).parse(UInt16.class).getValue();
            // Each nested object is created fresh, so a repeated parse replaces earlier results
            // rather than merging them.
            this.basicObject = new BasicObject().parse(arr.get(1));
            this.extendedObject = new ExtendedObject().parse(arr.get(2));
            this.annexObject = arr.get(3);
        }
        return this;
    }
}
