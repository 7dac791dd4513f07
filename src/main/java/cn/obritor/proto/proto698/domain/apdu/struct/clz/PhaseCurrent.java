/*
 * Decodes an array of Int32 readings into phase A, B and C currents, in that order. A missing
 * array, or one that is not exactly three long, gives null. Otherwise each Int32 element is
 * divided by 1000 to three decimal places and stored in its phase field. An element of another
 * type leaves its phase null. The object fills its own fields and returns itself.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.clz;

import cn.obritor.proto.proto698.domain.apdu.struct.DATA;
import cn.obritor.proto.proto698.domain.apdu.struct.DataParseable;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Array;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Int32;
import lombok.Data;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * @ClassName PhaseCurrent
 * @Description 三相电流值
 */
@Data
public class PhaseCurrent implements DataParseable {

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
    public PhaseCurrent parse(DATA data) {
        Array arr = data.parse(Array.class);
        if (arr == null || arr.size() != 3)
            return null;

        for (int i = 0; i < 3; i++) {
            DATA phaseData = arr.get(i);
            BigDecimal decimalData = null;
            if (phaseData.getData() instanceof Int32) {
                // Setting scale 3 before the HALF_UP divide keeps three places in the quotient, so
                // a raw 12345 becomes 12.345 and -500 becomes -0.500.
                decimalData = new BigDecimal(phaseData.parse(Int32.class).getValue().longValue())
                        .setScale(3, RoundingMode.HALF_UP).divide(new BigDecimal(1000), RoundingMode.HALF_UP);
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
