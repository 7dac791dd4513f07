/*
 * Converts between the single-bit codes of the BCD8421 enum and their 1-based bit position.
 * Constant n carries bit n-1, and ZERO carries none.
 */
package cn.obritor.proto.proto698.util;

public class BCD {
    
    public enum BCD8421 {
        ZERO(0x00),
        ONE(0x01),
        TWO(0x02),
        THREE(0x04),
        FOUR(0x08),
        FIVE(0x10),
        SIX(0x20),
        SEVEN(0x40),
        EIGHT(0x80);

        public final int CODE;
        private BCD8421(int arg) {
            CODE = arg;
        }
    }
    
    public static int BCD8421CodeToInt(int code) {
        int p = 0;
        while(p < 8) {
            // p is incremented before the return, so the result is the 1-based position of the
            // lowest set bit: 0x04 gives 3, 0x06 gives 2, and 0 falls through to 0.
            if((code>>(p++)&0x1) == 1) {
                return p;
            }
        }
        return 0;
    }

    /**
     * Picks the constant at index (val - 1) % 8 + 1, so 3 gives 0x04 and 8 gives 0x80.
     */
    public static int intToBCD8421Code(int val) {
        return BCD8421.class.getEnumConstants()[(val - 1) % 8 + 1].CODE;
    }
}
