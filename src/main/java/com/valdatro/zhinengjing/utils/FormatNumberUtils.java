/*
 * Rounds numbers half-up to a fixed number of decimals through BigDecimal. String input is trimmed
 * and parsed; double input goes through BigDecimal.valueOf, which uses the double's shortest
 * decimal text, so 2.675 rounds to 2.68 rather than the 2.67 that new BigDecimal(2.675) would
 * give.
 */
package com.valdatro.zhinengjing.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字保留小数位，四舍五入。结果总是用 '.' 作小数点、不分组，与系统语言无关，可以再被解析成数字。
 */
public class FormatNumberUtils {

    public static String NewFormatNumberFor0(String number) {
        return format(number, 0);
    }

    public static String NewFormatNumberFor1(double number) {
        return format(BigDecimal.valueOf(number), 1);
    }

    public static String NewFormatNumberFor2(String number) {
        return format(number, 2);
    }

    public static String NewFormatNumberFor2(double number) {
        return format(BigDecimal.valueOf(number), 2);
    }

    /**
     * 不是数字的文字原样返回
     */
    private static String format(String number, int scale) {
        try {
            return format(new BigDecimal(number.trim()), scale);
        } catch (NumberFormatException e) {
            return number;
        }
    }

    private static String format(BigDecimal number, int scale) {
        // Half-up rounds ties away from zero, e.g. "1.25" at scale 1 gives 1.3 and "-1.25" gives
        // -1.3.
        return number.setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
