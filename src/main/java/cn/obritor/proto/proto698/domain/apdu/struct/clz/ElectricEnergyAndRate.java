/*
 * Turns a DATA value into an energy reading made of a total and, when the value is an array,
 * per-rate readings held as this list's elements. The value is either an array of UInt32 values,
 * whose first element is the total and the rest are the rates, or a single UInt32 that gives the
 * total alone.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.clz;

import cn.obritor.proto.proto698.domain.apdu.struct.DATA;
import cn.obritor.proto.proto698.domain.apdu.struct.DataParseable;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Array;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.UInt32;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * @ClassName ElectricEnergyAndRate
 * @Description 电能数据
 */
public class ElectricEnergyAndRate extends ArrayList<BigDecimal> implements DataParseable {

    /**
     * 总电能示值
     */
    private BigDecimal total;

    @Override
    public ElectricEnergyAndRate parse(DATA data) {
        // A choice of 0 returns null instead of this object, leaving total unset and the list
        // untouched.
        if (data.getDataChoice() == 0)
            return null;
        // 数据可能为数组（总及各费率），也可能为单个uint32（仅总），需要进行判断
        if (Array.class.isAssignableFrom(data.getData().getClass())) {
            Array dataArr = data.parse(Array.class);
            // 总
            UInt32 totalData = dataArr.get(0).parse(UInt32.class);
            // valueOf(raw, 2) takes the raw count as the unscaled value, so 12345 becomes 123.45.
            this.total = BigDecimal.valueOf(totalData.getValue().longValue(), 2);
            // 分
            for (int i = 1; i < dataArr.size(); i++) {
                UInt32 rateData = dataArr.get(i).parse(UInt32.class);
                // Rates are appended in array order after any entries the list already holds.
                this.add(BigDecimal.valueOf(rateData.getValue().longValue(), 2));
            }
        } else {
            UInt32 totalData = data.parse(UInt32.class);
            this.total = BigDecimal.valueOf(totalData.getValue().longValue(), 2);
        }

        return this;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

}
