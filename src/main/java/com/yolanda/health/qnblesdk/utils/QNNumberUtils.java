/*
 * Formats kilogram weights as text in kg, lb, jin or stone, and adds small rounding and random
 * helpers. getValueStrWithUnit picks the conversion. The conversions round through getPrecision,
 * which rounds half up on the decimal text of a double. The DecimalFormat instances are shared
 * static fields.
 */
package com.yolanda.health.qnblesdk.utils;

import com.dravanex.qnble.utils.QNLogUtils;
import com.yolanda.health.qnblesdk.config.Unit;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Random;

public class QNNumberUtils {
    private static final String TAG = "QNNumberUtils";
    private static final DecimalFormat COMMON_FORMAT = new DecimalFormat("0.0");
    private static final DecimalFormat COMMON_FORMAT2 = new DecimalFormat("0.00");

    private static String format(double value) {
        return COMMON_FORMAT.format(value);
    }
    private static String format2(double value) {
        return COMMON_FORMAT2.format(value);
    }

    private static double getOnePrecision(double value) {
        return getPrecision(value, 1);
    }

    private static double getTwoPrecision(double value) {
        return getPrecision(value, 2);
    }

    /**
     * Building the BigDecimal from String.valueOf rounds the printed decimal, so 2.675 becomes
     * 2.68 with scale 2. The fallback 0 applies only if the text cannot be parsed, for example NaN
     * or Infinity.
     */
    private static double getPrecision(double value, int scale) {
        double v;
        try {
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(value));
            BigDecimal setScale = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);

            v = setScale.doubleValue();
        } catch (NumberFormatException nfe) {
            v = 0.0f;
        }

        return v;
    }

    /**
     * One kilogram is two jin. The value is rounded to two places and then to one; 60.37 kg gives
     * 120.74 and then 120.7.
     */
    private static double kgToJin(double value) {
        value = getTwoPrecision(value * 2);
        value = getOnePrecision(value);

        return value;
    }

    /**
     * The kg value is worked in hundredths and multiplied by 11023 (about 2.2046 lb per kg,
     * scaled). Adding 50000 rounds half up before the integer division, and the left shift doubles
     * the result, so the tenths digit is always even. Example: 70 kg gives 7000, then 772, then
     * 1544, which is 154.4 lb.
     */
    private static double kgToLb(double value) {
        double temp = getTwoPrecision(value * 100);
        int lb = (int) ((temp * 11023 + 50000) / 100000); // 四舍五入
        lb <<= 1;
        value = (float) lb / 10;
        value = getOnePrecision(value);

        return value;
    }

    /**
     * Below 14 lb only pounds are shown. Otherwise whole stones are followed by the remaining
     * pounds: 154.4 lb gives "11st0.4lb", while an exact multiple of 14 shows stones only.
     */
    private static String kgToSt(double kgValue) {
        double lbValue;
        double shengyu;
        String resultStr;

        lbValue = kgToLb(kgValue);

        if (lbValue < 14) {
            resultStr = format(lbValue) + "lb";
        } else {
            if (lbValue % 14 == 0) {
                resultStr = (int) (lbValue / 14) + "st";
            } else {
                resultStr = (int) (lbValue / 14) + "st";
                shengyu = lbValue % 14;
                shengyu = getOnePrecision(shengyu);
                resultStr += shengyu + "lb";
            }
        }
        return resultStr;
    }

    /**
     * 获取含单位的体重值
     *
     * @param value 单位为kg的体重值
     * @return String 含单位的体重值
     */
    public static String getValueStrWithUnit(double value, int unit) {
        String result;

        switch (unit) {
            case Unit.WEIGHT_UNIT_KG:
                result = format2(value) + "kg";
                break;
            case Unit.WEIGHT_UNIT_LB:
                result = (kgToLb(value)) + "lb";
                break;
            case Unit.WEIGHT_UNIT_JIN:
                result = (kgToJin(value)) + "斤";
                break;
            case Unit.WEIGHT_UNIT_ST:
                result = kgToSt(value);
                break;
            // An unknown unit is formatted as kg and logged.
            default:
                result = format2(value) + "kg";
                QNLogUtils.logAndWrite(TAG, "getValueStrWithUnit--unit:" + unit);
                break;
        }
        return result;

    }
    /**
     * nextInt(max) needs max > 0. For min 5 and max 10, draws 0–9 taken mod 6 give 5 to 10, where
     * 5 to 8 each come from two draws and 9 and 10 from one.
     */
    public static int getRandom(int min, int max) {
        Random random = new Random();
        return random.nextInt(max) % (max - min + 1) + min;
    }
    /**
     * Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2. A null argument throws
     * when it is unboxed.
     */
    public static int getRoundInt(Double d) {
        return (int) Math.round(d);
    }
}
