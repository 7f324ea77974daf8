package bson;

import java.math.BigInteger;

/**
 * Utility class to deal with unsigned types
 */
public final class Unsigned {
    /**
     * Indexed by radix from 2 to 36; entries 0 and 1 stay zero.
     */
    public static final long[] cutoffs;
    public static final int[] cutlims;
    public static final int[] maxDigits;

    static {
        int i;
        long radix;
        long cutoff;
        long cutlim;
        int maxDigitsRadix;
        BigInteger overflow = new BigInteger("10000000000000000", 16);
        cutoffs = new long[37];
        cutlims = new int[37];
        maxDigits = new int[37];
        for (i = 2; i <= 36; ++i) {
            radix = Long.parseUnsignedLong(Integer.toString(i));
            cutoff = -1L;
            if (radix < 0L) {
                if (compareUnsigned(-1L, radix) >= 0) {
                    cutoff = 1L;
                } else {
                    cutoff = 0L;
                }
            } else {
                // Unsigned floor((2^64 - 1) / radix) without unsigned division: divide
                // Long.MAX_VALUE, double, then add one if the remainder still reaches radix. Radix
                // 10 gives 1844674407370955161.
                cutoff = (Long.MAX_VALUE / radix) * 2L;
                cutoff += compareUnsigned(-1 - cutoff * radix, radix) >= 0 ? 1 : 0;
            }
            cutoffs[i] = cutoff;
            cutlim = -1L;
            if (radix < 0L) {
                if (compareUnsigned(-1L, radix) >= 0) {
                    cutlim = cutlim - radix;
                }
            } else {
                // cutlim ends as (2^64 - 1) mod radix; for radix 10, 15 minus 10 gives 5.
                cutlim = -1 - (((Long.MAX_VALUE / radix) * 2L) * radix);
                if (compareUnsigned(cutlim, radix) < 0) {
                    radix = 0L;
                }
                cutlim = cutlim - radix;
            }
            cutlims[i] = (int) cutlim;
            // One less than the digit count of 2^64 in this radix; radix 10 gives 19.
            maxDigitsRadix = overflow.toString(i).length() - 1;
            maxDigits[i] = maxDigitsRadix;
        }
    }

    /**
     * Returns a string representation of the argument as an unsigned decimal value.
     */
    public static String localToUnsignedString(long n) {
        if (n >= 0) return java.lang.Long.toString(n);
        // Divide by 5 first (can't by 10 since that might overflow) and
        // then adjust the remainder when doing the base 10 conversion.
        long dec = (n >>> 1) / 5L;
        // For n = -1, dec is 1844674407370955161 and the remainder is 5, which prints
        // 18446744073709551615.
        return java.lang.Long.toString(dec) + (n - 10L * dec);
    }

    /**
     * Compares two longs as unsigned values.
     */
    public static int compareUnsigned(long a, long b) {
        // Adding Long.MIN_VALUE flips the sign bit, which maps unsigned order onto signed order.
        long shiftedA = a + Long.MIN_VALUE;
        long shiftedB = b + Long.MIN_VALUE;
        return shiftedA < shiftedB ? -1 : shiftedA == shiftedB ? 0 : 1;
    }
}
