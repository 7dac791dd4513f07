/*
 * Decodes an array of Int32 readings into total power followed by phases A, B and C. A missing
 * array, or one whose length is not exactly four, gives null. Each Int32 element is divided by ten
 * to one decimal place and stored by position. An element of any other type leaves its field null.
 * The object fills its own fields and returns itself, so one instance holds the latest parse.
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
 * @ClassName PhasePower
 * @Description 三相功率
 */
@Data
public class PhasePower implements DataParseable {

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
    public PhasePower parse(DATA data) {
        Array arr = data.parse(Array.class);
        if (arr == null || arr.size() != 4)
            return null;

        for (int i = 0; i < 4; i++) {
            DATA phaseData = arr.get(i);
            BigDecimal decimalData = null;
            if (phaseData.getData() instanceof Int32) {
                // Setting scale 1 first makes the HALF_UP divide keep one place, so a raw 2305
                // becomes 230.5 and -7 becomes -0.7.
                decimalData = new BigDecimal(phaseData.parse(Int32.class).getValue().longValue())
                        .setScale(1, RoundingMode.HALF_UP).divide(BigDecimal.TEN, RoundingMode.HALF_UP);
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
