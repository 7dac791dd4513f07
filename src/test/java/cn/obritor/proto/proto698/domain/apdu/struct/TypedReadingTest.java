/*
 * Checks the typed readers that turn one DATA into domain values: energy, per-phase voltage,
 * current, power and power factor, the channel list of OI33000200 and the meter configuration of
 * OI6001. The scale applied to a raw integer depends on its type code. A DATA of the wrong shape
 * gives null, either for the whole reader or for a single field, as the cases show.
 */
package cn.obritor.proto.proto698.domain.apdu.struct;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.domain.apdu.struct.clz.ElectricEnergyAndRate;
import cn.obritor.proto.proto698.domain.apdu.struct.clz.PhaseCurrent;
import cn.obritor.proto.proto698.domain.apdu.struct.clz.PhasePower;
import cn.obritor.proto.proto698.domain.apdu.struct.clz.PhasePowerFactor;
import cn.obritor.proto.proto698.domain.apdu.struct.clz.PhaseVoltage;
import cn.obritor.proto.proto698.domain.apdu.struct.oi.OI33000200;
import cn.obritor.proto.proto698.domain.apdu.struct.oi.OI6001;
import cn.obritor.proto.proto698.util.Bytes;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TypedReadingTest {

    static DATA read(String hex) {
        return new DATA().marshal(new DataBuf(Bytes.decodeHex(hex), 0));
    }

    @Test
    void energyFromSingleValueOrNull() {
        ElectricEnergyAndRate energy = new ElectricEnergyAndRate().parse(read("060001E240"));
        // A single raw 123456 becomes the total 1234.56 and leaves the rate list empty; a null
        // DATA gives no object at all.
        assertEquals(new BigDecimal("1234.56"), energy.getTotal());
        assertTrue(energy.isEmpty());
        assertNull(new ElectricEnergyAndRate().parse(read("00")));
    }

    @Test
    void phaseValuesScaleByTypeAndWrongShapeGivesNull() {
        PhaseVoltage voltage = new PhaseVoltage().parse(read("0103120899" + "12089A" + "0600219692"));
        // The UInt16 2201 scales by 0.1 to 220.1, while phase C, a UInt32 2201234, scales by
        // 0.0001 to 220.1234.
        assertEquals(new BigDecimal("220.1"), voltage.getPhaseA());
        assertEquals(new BigDecimal("220.1234"), voltage.getPhaseC());
        // Two values instead of three make the whole reader null.
        assertNull(new PhaseVoltage().parse(read("010212089912089A")));

        PhaseCurrent current = new PhaseCurrent().parse(read("010305FFFFCFC7" + "0500003039" + "1101"));
        // FFFFCFC7 is the signed value -12345, scaled by 0.001; phase C is a UInt8 rather than an
        // Int32, so only that field is null.
        assertEquals(new BigDecimal("-12.345"), current.getPhaseA());
        assertNull(current.getPhaseC());

        PhasePower power = new PhasePower().parse(read("0104" + "05000008A1" + "05FFFFFFF1" + "0500000000" + "050000000A"));
        // 2209 scales by 0.1 to 220.9, and FFFFFFF1, which is -15, scales to -1.5.
        assertEquals(new BigDecimal("220.9"), power.getTotal());
        assertEquals(new BigDecimal("-1.5"), power.getPhaseA());

        PhasePowerFactor factor = new PhasePowerFactor().parse(read("0104" + "1003D9" + "10FE0C" + "1003E8" + "100000"));
        assertEquals(new BigDecimal("0.985"), factor.getTotal());
        // Int16 985 scales by 0.001 to 0.985, and FE0C, which is -500, gives -0.500 with its three
        // decimals kept; three values instead of four make the reader null.
        assertEquals(new BigDecimal("-0.500"), factor.getPhaseA());
        assertNull(new PhasePowerFactor().parse(read("0103" + "1003D9" + "10FE0C" + "1003E8")));
    }

    @Test
    void channelsAndMeterConfiguration() {
        OI33000200 channels = new OI33000200().parse(read("0102" + "02025100100200" + "1101" + "02025100200200" + "1100"));
        assertEquals(2, channels.size());
        assertTrue(channels.get(1).getOad().eq("00200200"));
        assertEquals(1, channels.get(0).getStatus().getValue());

        OI6001 config = new OI6001().parse(read("0204" + "120001"
                + "020A" + "550705010000000000" + "1603" + "1603" + "51F2010201" + "09020000" + "1104" + "1100" + "1603"
                + "120898" + "120032"
                + "0204" + "550705000000000000" + "09021234" + "120001" + "120001"
                + "00"));
        assertEquals(1, config.getConfigNumber());
        OI6001.BasicObject basic = config.getBasicObject();
        assertEquals("010000000000", basic.getMeterNo());
        assertEquals(OI6001.BasicObject.Baud.BPS2400, basic.getBaud());
        assertEquals(OI6001.BasicObject.ProtocolType.DL_T_698_45, basic.getProtocolType());
        assertTrue(basic.getPort().eq("F2010201"));
        assertEquals(OI6001.BasicObject.ConnectType.THREE_PHASE_FOUR_LINE, basic.getConnectType());
        // Rated voltage 0x0898 = 2200 and rated current 0x0032 = 50 both scale by 0.1.
        assertEquals(new BigDecimal("220.0"), basic.getRatedVoltage());
        assertEquals(new BigDecimal("5.0"), basic.getRatedCurrent());
        assertEquals("1234", config.getExtendedObject().getAssetsNo());
        // A structure of two elements still returns an OI6001, unlike the phase readers, but with
        // a null configNumber.
        assertNull(new OI6001().parse(read("0102120001120002")).getConfigNumber());
    }
}
