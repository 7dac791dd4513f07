/*
 * Decodes an array of three readings into phase A, B and C voltages, in order. A missing array, or
 * one whose length is not three, gives null. Each element is read by its own type: a UInt16 is
 * divided by ten to one decimal place, and a UInt32 is divided by 10000 to four places. Any other
 * type leaves that phase null. The object fills its own fields and returns itself.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.clz;

import cn.obritor.proto.proto698.domain.apdu.struct.DATA;
import cn.obritor.proto.proto698.domain.apdu.struct.DataParseable;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Array;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.UInt16;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.UInt32;
import lombok.Data;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * @ClassName PhaseVoltage
 * @Description 三相电压值
 */
@Data
public class PhaseVoltage implements DataParseable {

    /**
     * A相
     */
    private BigDecimal phaseA;

    /**
     * B相
     */
    private BigDecimal phaseB;

    /**
     * C相
     */
    private BigDecimal phaseC;

    @Override
    public PhaseVoltage parse(DATA data) {
        Array arr = data.parse(Array.class);
        if (arr == null || arr.size() != 3)
            return null;

        for (int i = 0; i < 3; i++) {
            DATA phaseData = arr.get(i);
            BigDecimal decimalData = null;
            if (phaseData.getData() instanceof UInt16) {
                // Setting scale 1 before dividing keeps one place, so a raw 2205 becomes 220.5.
                decimalData = new BigDecimal(phaseData.parse(UInt16.class).getValue().intValue())
                        .setScale(1, RoundingMode.HALF_UP).divide(BigDecimal.TEN, RoundingMode.HALF_UP);
            }
            if (phaseData.getData() instanceof UInt32) {
                // Setting scale 4 first keeps four places, so a raw 2205123 becomes 220.5123. This
                // finer resolution applies only to UInt32 elements.
                decimalData = new BigDecimal(phaseData.parse(UInt32.class).getValue().longValue())
                        .setScale(4, RoundingMode.HALF_UP).divide(new BigDecimal(10000), RoundingMode.HALF_UP);
            }
            // Array position selects the field: 0 is A, 1 is B, 2 is C.
            switch (i) {
                case 0:
                    this.phaseA = decimalData;
                    break;
                case 1:
                    this.phaseB = decimalData;
                    break;
                case 2:
                    this.phaseC = decimalData;
                    break;
            }
        }

        return this;
    }

}
