package com.zenrotia.client.screen;

import java.math.BigInteger;

/** Compact readout for the balance display — short amounts exact, big ones K/M/G-style. */
public final class CountFormatter {

    private static final String[] UNITS = {"K", "M", "G", "T", "P", "E", "Z", "Y"};
    /** Amounts below this are shown exactly. */
    private static final BigInteger EXACT_LIMIT = BigInteger.valueOf(10_000);

    private CountFormatter() {}

    /**
     * Values below 10,000 are returned as they are, including negative ones.
     */
    public static String compact(BigInteger amount) {
        if (amount.compareTo(EXACT_LIMIT) < 0) {
            return amount.toString();
        }
        // Digits are cut off, not rounded. 12345 gives "12K", 1234567 gives "1.2M", 19999999 gives
        // "19M".
        String digits = amount.toString();
        int group = (digits.length() - 1) / 3; // 0 for 1-3 digits, 1 for 4-6, ...
        // Anything 10,000 or above has at least 5 digits, so group is 1 or more here. Past "Y"
        // (28+ digits) the display shows "∞".
        if (group > UNITS.length) {
            return "∞";
        }
        int leading = digits.length() - group * 3;
        String unit = UNITS[group - 1];
        return leading == 1 ? digits.charAt(0) + "." + digits.charAt(1) + unit : digits.substring(0, leading) + unit;
    }
}
