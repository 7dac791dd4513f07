/*
 * Decodes an array of Int16 readings into total power factor followed by phases A, B and C. A
 * missing array, or one that is not exactly four long, gives null. Each Int16 element is divided
 * by 1000 to three decimal places and stored by position. An element of another type leaves its
 * field null. The object fills its own fields and returns itself.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.clz;

import cn.obritor.proto.proto698.domain.apdu.struct.DATA;
import cn.obritor.proto.proto698.domain.apdu.struct.DataParseable;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Array;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Int16;
import lombok.Data;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * @ClassName PhasePowerFactor
 * @Description 三相功率因数
 */
@Data
public class PhasePowerFactor implements DataParseable {

    /**
     * 总
     */
    private BigDecimal total;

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
    public PhasePowerFactor parse(DATA data) {
        Array arr = data.parse(Array.class);
        if (arr == null || arr.size() != 4)
            return null;

        for (int i = 0; i < 4; i++) {
            DATA phaseData = arr.get(i);
            BigDecimal decimalData = null;
            if (phaseData.getData() instanceof Int16) {
                // With scale 3 set before the HALF_UP divide, a raw 987 becomes 0.987, 1000
                // becomes 1.000 and -850 becomes -0.850.
                decimalData = new BigDecimal(phaseData.parse(Int16.class).getValue().intValue())
                        .setScale(3, RoundingMode.HALF_UP).divide(new BigDecimal(1000), RoundingMode.HALF_UP);
            }

            // Position 0 is the total, and positions 1 to 3 are phases A to C.
            switch (i) {
                case 0:
                    this.total = decimalData;
                    break;
                case 1:
                    this.phaseA = decimalData;
                    break;
                case 2:
                    this.phaseB = decimalData;
                    break;
                case 3:
                    this.phaseC = decimalData;
                    break;
            }
        }

        return this;
    }

}
