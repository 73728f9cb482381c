/*
 * Checks that the NewFormatNumberFor0/1/2 helpers give a '.' decimal point, no grouping and
 * half-up rounding under a German default locale, where the decimal separator is a comma and
 * grouping uses '.'.
 */
package com.valdatro.zhinengjing.utils;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FormatNumberUtilsTest {

    private Locale saved;

    @Before
    public void commaDecimalLocale() {
        saved = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void pointDecimalNoGroupingAndHalfUpWhateverTheLocale() {
        String weight = FormatNumberUtils.NewFormatNumberFor2("72.5");
        assertEquals("72.50", weight);
        // MainFragment splits the weight at its '.', the charts parse it back
        assertEquals(2, (weight + "kg").indexOf("."));
        assertEquals(72.5f, Float.valueOf(weight), 0f);

        // There is no thousands separator here; German grouping would give 1.234,57.
        assertEquals("1234.57", FormatNumberUtils.NewFormatNumberFor2(1234.565));
        // Surrounding spaces are accepted, and a negative half rounds away from zero: -0.455
        // becomes -0.46.
        assertEquals("-0.46", FormatNumberUtils.NewFormatNumberFor2(" -0.455 "));
        // 87.25 rounds half up to 87.3, where half-even would give 87.2.
        assertEquals("87.3", FormatNumberUtils.NewFormatNumberFor1(87.25));
        // The score is parsed with Integer.valueOf
        assertEquals(86, (int) Integer.valueOf(FormatNumberUtils.NewFormatNumberFor0("85.5")));
        assertEquals("70.00", FormatNumberUtils.NewFormatNumberFor2("70"));
    }
}
