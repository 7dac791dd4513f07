/*
 * Holds the two-byte point identifier and converts it to and from a point number pn, with pn 0
 * stored as two zero bytes.
 */
package cn.obritor.proto.proto698.util.proto3761.domain.ap;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import cn.obritor.proto.proto698.util.BCD;
import lombok.Data;

/**
 * 终端信息点标识, pn
 */
@Data
public class DA implements DataUnit {

    private byte da1;
    private byte da2;

    public int getPn() {
        // 不限定信息点 或 系统统一数据的
        if (da1 == 0 && da2 == 0) {
            return 0;
        }
        return (da2 - 1) * 8 + BCD.BCD8421CodeToInt(da1);
    }

    public void setPn(int pn) {
        // 不限定信息点 或 系统统一数据的
        if (pn == 0) {
            da1 = 0;
            da2 = 0;
            return;
        }
        // da2 counts groups of eight starting at 1: pn 1 to 8 gives 1, pn 9 gives 2, and pn 17
        // gives 3.
        da2 = (byte) ((pn - 1) / 8 + 1);
        da1 = (byte) BCD.intToBCD8421Code(pn);
    }

    @Override
    public DA marshal(DataBuf dataBuf) {
        // da1 is read before da2, the same order unmarshal writes them.
        da1 = dataBuf.read();
        da2 = dataBuf.read();
        return this;
    }

    @Override
    public byte[] unmarshal() {
        return new byte[]{da1, da2};
    }

    @Override
    public int length() {
        return 2;
    }

}
