/*
 * Static helpers for joining, slicing and comparing byte arrays and for hex text; codecs build
 * their output by appending the bytes of each field in order, and all hex goes through one shared
 * upper-case HexFormat.
 */
package cn.obritor.proto.proto698.util;

import cn.obritor.proto.proto698.DataUnit;

import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

/**
 * 字节数组工具
 */
public class Bytes {

    private static final HexFormat HEX = HexFormat.of().withUpperCase();

    public static byte[] append(byte[] head, byte[] tail) {
        // copyOf grows the head with zero bytes to the final size, and arraycopy then fills that
        // zeroed tail.
        byte[] buf = Arrays.copyOf(head, head.length + tail.length);
        System.arraycopy(tail, 0, buf, head.length, tail.length);
        return buf;
    }

    public static byte[] appendAll(byte[]... parts) {
        // Starting from an empty array means that no parts give an empty result.
        byte[] buf = new byte[0];
        for (byte[] part : parts) {
            buf = append(buf, part);
        }
        return buf;
    }

    public static byte[] appendPrefix(byte[] data, byte first) {
        return append(new byte[]{first}, data);
    }

    public static byte[] appendSuffix(byte[] data, byte last) {
        return append(data, new byte[]{last});
    }

    /**
     * 按顺序拼接各项的 unmarshal 结果
     */
    public static byte[] unmarshal(List<? extends DataUnit> units) {
        return appendAll(units.stream().map(DataUnit::unmarshal).toArray(byte[][]::new));
    }

    /**
     * 大小写均可，如 "00100200"
     */
    public static byte[] decodeHex(String hex) {
        // parseHex throws IllegalArgumentException on an odd number of digits or a non-hex
        // character.
        return HEX.parseHex(hex);
    }

    /**
     * 大写、无分隔符
     */
    public static String encodeHex(byte[] data) {
        return HEX.formatHex(data);
    }

    public static Boolean eq(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    /**
     * 取 [start, end) 区间
     */
    public static byte[] slice(byte[] data, int start, int end) {
        // copyOfRange pads with zero bytes when end passes the array length.
        return Arrays.copyOfRange(data, start, end);
    }
}
