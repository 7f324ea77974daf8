/*
 * Big-endian helpers for 8-byte longs plus an in-place range reversal; readLong(from, b) returns
 * what writeLong(b, from, v) stored, though the two take their arguments in different orders.
 */
package bson;

public final class ByteUtils {
    /**
     * Reverses the `count` elements that start at `from`.
     * reverse(1, {a,b,c,d}, 3) gives {a,d,c,b}.
     */
    public static void reverse(int from, byte[] array, int count) {
        // Pairs swap from both ends inward; a count of 0 or 1 leaves the array unchanged.
        for (int start = from, end = from + count - 1; start < end; start++, end--) {
            byte term = array[start];
            array[start] = array[end];
            array[end] = term;
        }
    }

    /**
     * The most significant byte goes at from: 0x0102030405060708 is stored as bytes 01 through 08.
     */
    public static void writeLong(byte[] bytes, int from, long value) {
        bytes[from + 7] = (byte) (value & 0xFF);
        bytes[from + 6] = (byte) (value >> 8 & 0xFF);
        bytes[from + 5] = (byte) (value >> 16 & 0xFF);
        bytes[from + 4] = (byte) (value >> 24 & 0xFF);
        bytes[from + 3] = (byte) (value >> 32 & 0xFF);
        bytes[from + 2] = (byte) (value >> 40 & 0xFF);
        bytes[from + 1] = (byte) (value >> 48 & 0xFF);
        bytes[from] = (byte) (value >> 56 & 0xFF);
    }

    /**
     * Masking with 0xFFL stops negative bytes from sign-extending across the higher bits.
     */
    public static long readLong(int from, byte[] bytes) {
        long value = 0;

        // 08 - 1
        value |= (bytes[from + 7] & 0xFFL);

        // 07 - 2
        value |= (bytes[from + 6] & 0xFFL) << 8;

        // 06 - 3
        value |= (bytes[from + 5] & 0xFFL) << 16;

        // 05 - 4
        value |= (bytes[from + 4] & 0xFFL) << 24;

        // 04 - 5
        value |= (bytes[from + 3] & 0xFFL) << 32;

        // 03 - 6
        value |= (bytes[from + 2] & 0xFFL) << 40;

        // 02 - 7
        value |= (bytes[from + 1] & 0xFFL) << 48;

        // 01 - 8
        value |= (bytes[from] & 0xFFL) << 56;
        return value;
    }
}
