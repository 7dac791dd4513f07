/*
 * Holds the two-byte data unit identifier and maps it to and from a number fn; marshal and
 * unmarshal copy dt1 and then dt2 unchanged.
 */
package cn.obritor.proto.proto698.util.proto3761.domain.ap;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import cn.obritor.proto.proto698.util.BCD;
import lombok.Data;

/**
 * 数据单元标识
 */
@Data
public class DT implements DataUnit {

    private byte dt1;
    private byte dt2;

    /**
     * Fn is built as the BCD value of dt1 plus dt2 times 8.
     */
    public int getFn(){
        return BCD.BCD8421CodeToInt(dt1) + dt2 * 8;
    }
    public void setFn(int fn){
        dt1 = (byte)BCD.intToBCD8421Code(fn);
        // Integer division truncates toward zero, so fn 0 and fn 1 to 8 all give dt2 = 0, and fn 9
        // gives 1.
        dt2 = (byte) ((fn - 1) / 8);
    }

    @Override
    public DT marshal(DataBuf dataBuf) {
        dt1 = dataBuf.read();
        dt2 = dataBuf.read();
        return this;
    }

    @Override
    public byte[] unmarshal()  {
        return new byte[]{dt1, dt2};
    }

    @Override
    public int length() {
        return 2;
    }

}
