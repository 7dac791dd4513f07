/*
 * Wraps the SEQ byte: bit 7 is TpV, bit 6 FIR, bit 5 FIN, bit 4 CON, and bits 0-3 the sequence
 * number. Each setter changes only its own bits of the one shared byte.
 */
package cn.obritor.proto.proto698.util.proto3761.domain;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.DataUnit;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/*
 * SEQ: 报文方向序号
 * @see Protocol3761
 */
@Data
@EqualsAndHashCode
@ToString
public class SEQ implements DataUnit {
    private byte data;

    @Override
    public SEQ marshal(DataBuf dataBuf) {
        data = dataBuf.read();
        return this;
    }

    public boolean getTpV() {
        // Each flag getter tests one mask: 0x71 reads as TpV false, FIR, FIN and CON true, and
        // sequence 1.
        return (data & 0x80) == 0x80;
    }

    public void setTpV(boolean tpv) {
        if(tpv) {
            data |= 0x80;
        }else{
            data &= 0x7f;
        }
    }

    public boolean getFir() {
        return (data & 0x40) == 0x40;
    }
    public boolean getFin() {
        return (data & 0x20) == 0x20;
    }
    public boolean getCon() {
        return (data & 0x10) == 0x10;
    }

    public void setFir(boolean fir) {
        if(fir) {
            data |= 0x40;
        }else{
            data &= 0xbf;
        }
    }
    public void setFin(boolean fin) {
        if(fin) {
            data |= 0x20;
        }else{
            data &= 0xdf;
        }
    }
    public void setCon(boolean con) {
        if(con) {
            data |= 0x10;
        }else{
            data &= 0xef;
        }
    }

    // 0~15
    public int getSeq() {
        return data & 0xf;
    }

    public void setSeq(int seq) {
        // Only the low 4 bits of seq are kept, so 17 is stored as 1 and -1 as 15.
        data = (byte) ((data & 0xf0) | (seq & 0xf));
    }

    @Override
    public byte[] unmarshal() {
        return new byte[] {data};
    }

    @Override
    public int length() {
        return 1;
    }
}
