/*
 * Pins CountFormatter.compact at its limits. Values below 10,000 show every digit, negatives
 * included. Larger values keep their leading digits, cut rather than rounded, with a K to Y
 * suffix, so 1,299,999 gives 1.2M. Once a value reaches 10^27 it shows as ∞.
 */
package com.zenrotia.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class CountFormatterTest {

    private static String compact(String amount) {
        return CountFormatter.compact(new BigInteger(amount));
    }

    @Test
    void exactBelowTenThousandThenCutDigitsThenInfinityPastY() {
        assertEquals("9999", compact("9999"));
        assertEquals("-20000", compact("-20000"));
        assertEquals("10K", compact("10000"));
        assertEquals("1.2M", compact("1299999"));
        assertEquals("19M", compact("19999999"));
        assertEquals("999Y", compact("9".repeat(27)));
        assertEquals("∞", compact("1" + "0".repeat(27)));
    }
}
