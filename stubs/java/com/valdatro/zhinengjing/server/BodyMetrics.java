/*
 * Stand-in for the app's back end (which can't be had): the body-composition result of one
 * measure. Posted metrics are kept; a metric posted empty (the scale SDK may report weight and BMI
 * only) is estimated from weight, height, age and gender with standard formulas:
 *   BMI = kg / m²; body fat % (Deurenberg 1991) = 1.2·BMI + 0.23·age − 10.8·(male) − 5.4;
 *   fat-free mass = weight − fat mass, holding 73.8 % water, 19.4 % protein and 5.6 % bone
 *   mineral (reference body); muscle mass = fat-free mass − bone; muscle rate = 55 % (men) or
 *   52 % (women) of fat-free mass; subcutaneous fat = 85 % (men) or 90 % (women) of body fat;
 *   BMR (Mifflin-St Jeor) = 10·kg + 6.25·cm − 5·age + 5 (men) or − 161 (women);
 *   normal weight = BMI 22; body shape from the fat and muscle levels.
 * Units as the scale SDK gives them: bodyFat, subFat, water, protein, muscle in %, muscleMass,
 * bone and lbm in kg, bmr in kcal, visFat a level, bodyAge in years, bodyShape a code 1..9.
 * The 15 items come in the app's order (MeasureResultActivity.switchText), each with its value,
 * interval bounds (ascending, entry 0 the lower end), level, descriptions and advice.
 */
package com.valdatro.zhinengjing.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class BodyMetrics {

    static final String[] KEYS = {"bmi", "bodyFat", "visFat", "bmr", "muscle", "subFat", "bodyAge", "water",
            "protein", "muscleMass", "bone", "bodyShape", "normalWeight", "lbm", "fatMass"};
    static final String[] NAMES = {"BMI", "体脂率", "内脏脂肪", "基础代谢率", "肌肉", "皮下脂肪", "身体年龄", "水分",
            "蛋白质", "肌肉量", "骨量", "体型", "正常体重", "去脂体重", "脂肪重量"};
    static final String[] UNITS = {"", "%", "", "kcal", "%", "%", "岁", "%", "%", "kg", "kg", "", "kg", "kg", "kg"};
    private static final int[] DECIMALS = {1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1, 1};
    private static final String[][] LABELS = {{"偏瘦", "标准", "偏胖", "肥胖"}, {"偏低", "标准", "偏高", "肥胖"},
            {"标准", "偏高", "高"}, {"偏低", "达标"}, {"不足", "标准", "优"}, {"偏低", "标准", "偏高"}, {"达标", "偏大"},
            {"不足", "标准", "充足"}, {"不足", "标准", "优"}, {"不足", "标准", "优"}, {"偏低", "标准", "充足"}, null,
            {"偏轻", "标准", "偏重"}, {"不足", "标准", "优"}, {"偏低", "标准", "偏高"}};
    /** The first and last segment counted as good, per item. */
    private static final int[][] GOOD = {{1, 1}, {1, 1}, {0, 0}, {1, 1}, {1, 2}, {1, 1}, {0, 0}, {1, 2}, {1, 2},
            {1, 2}, {1, 2}, null, {1, 1}, {1, 2}, {1, 1}};
    static final String[] SHAPES = {"", "隐形肥胖型", "运动不足型", "偏瘦型", "标准型", "偏瘦肌肉型", "肥胖型", "偏胖型",
            "标准肌肉型", "非常肌肉型"};
    /** Shape code by [fat level][muscle level], each level 0 low, 1 standard, 2 high. */
    private static final int[][] SHAPE_GRID = {{3, 5, 9}, {2, 4, 8}, {1, 7, 6}};
    private static final String[] DEFINITIONS = {
            "BMI即身体质量指数，等于体重(kg)除以身高(m)的平方，用来衡量体重与身高是否相称。",
            "体脂率是体内脂肪重量占体重的百分比。",
            "内脏脂肪等级反映腹腔内包裹脏器的脂肪多少。",
            "基础代谢率是人体在静息状态下维持生命活动所需的最低热量。",
            "肌肉率是身体肌肉占体重的百分比。",
            "皮下脂肪率是皮肤下脂肪占体重的百分比。",
            "身体年龄是根据身体成分推算出的身体机能年龄。",
            "水分率是体内水分占体重的百分比。",
            "蛋白质率是体内蛋白质占体重的百分比。",
            "肌肉量是全身肌肉的重量。",
            "骨量是骨骼中无机盐的含量。",
            "体型根据体脂率和肌肉率的高低综合判定。",
            "正常体重是按BMI为22算出的理想体重。",
            "去脂体重是除脂肪以外的身体成分重量，包括肌肉、骨骼和水分。",
            "脂肪重量是体内脂肪的总重量。"};
    private static final String[] LOW_ADVICE = {
            "体重偏轻，建议适当增加主食和优质蛋白的摄入，配合力量训练增加肌肉。",
            "体脂偏低，建议保证每日热量和必需脂肪酸的摄入，避免过度节食。",
            null,
            "基础代谢偏低，建议增加力量训练提升肌肉量，并保证充足睡眠。",
            "肌肉不足，建议每周进行力量训练，并摄入足量优质蛋白。",
            "皮下脂肪偏低，建议适量摄入坚果、鱼类等健康脂肪。",
            null,
            "水分不足，建议每天饮水1500~2000毫升，少喝含糖饮料。",
            "蛋白质不足，建议多吃鱼、蛋、奶、豆制品等优质蛋白食物。",
            "肌肉量不足，建议进行力量训练，并摄入足量优质蛋白。",
            "骨量偏低，建议多吃奶制品、豆制品等含钙丰富的食物，多晒太阳并进行负重运动。",
            null,
            "体重低于正常体重，建议均衡饮食，适当增重。",
            "去脂体重偏低，建议加强力量训练，增加蛋白质摄入。",
            "脂肪偏少，建议保证每日热量摄入，避免过度节食。"};
    private static final String[] HIGH_ADVICE = {
            "体重偏重，建议控制总热量，少吃高糖高脂食物，每周进行150分钟以上的有氧运动。",
            "体脂偏高，建议少吃油炸食品和甜食，坚持慢跑、游泳等有氧运动。",
            "内脏脂肪偏高，建议戒烟限酒、少吃夜宵，坚持有氧运动减少腹部脂肪。",
            null, null,
            "皮下脂肪偏高，建议控制饮食，增加全身性的有氧运动。",
            "身体年龄偏大，建议规律作息、均衡饮食并坚持运动。",
            null, null, null, null, null,
            "体重高于正常体重，建议控制饮食，增加运动。",
            null,
            "脂肪偏多，建议控制总热量摄入，坚持有氧运动。"};

    final double weight;
    final double height;
    final boolean male;
    final int age;
    /** The value of each item, by the app's index; [11] is the shape code, [12] the normal weight. */
    final double[] v = new double[15];
    final double score;
    final List<String> estimated = new ArrayList<>();
    private final Map<String, String> posted;

    BodyMetrics(Map<String, String> posted, double weight, double heightCm, boolean male, int age) {
        this.posted = posted;
        this.weight = weight;
        this.male = male;
        this.age = age;
        double givenBmi = num(posted.get("bmi"));
        this.height = heightCm > 0 ? heightCm : givenBmi > 0 ? Math.sqrt(weight / givenBmi) * 100 : 160;
        double h = height / 100;
        v[0] = given(0, weight / (h * h));
        v[1] = given(1, clamp(1.2 * v[0] + 0.23 * age - 10.8 * (male ? 1 : 0) - 5.4, 3, 60));
        v[14] = weight * v[1] / 100;
        v[13] = given(13, weight - v[14]);
        v[7] = given(7, 73.8 * v[13] / weight);
        v[8] = given(8, 19.4 * v[13] / weight);
        v[10] = given(10, 0.056 * v[13]);
        v[9] = given(9, v[13] - v[10]);
        v[4] = given(4, (male ? 55 : 52) * v[13] / weight);
        v[5] = given(5, v[1] * (male ? 0.85 : 0.9));
        v[2] = given(2, Math.round(clamp(male ? 0.55 * v[0] + 0.08 * age - 8 : 0.4 * v[0] + 0.06 * age - 6, 1, 30)));
        v[3] = given(3, 10 * weight + 6.25 * height - 5 * age + (male ? 5 : -161));
        v[6] = given(6, Math.round(clamp(age + 0.5 * (v[1] - fat()[1]), Math.max(1, age - 10), age + 10)));
        double shape = num(posted.get("bodyShape"));
        if (shape >= 1 && shape <= 9) {
            v[11] = Math.floor(shape);
        } else {
            v[11] = SHAPE_GRID[level(v[1], fat())][level(v[4], muscle())];
            estimated.add("bodyShape");
        }
        v[12] = 22 * h * h;
        double s = num(posted.get("score"));
        if (s <= 0 || s > 100) {
            s = clamp(100 - 3 * exceptions() - Math.abs(v[0] - 22) - 0.5 * Math.abs(v[1] - (fat()[0] + fat()[1]) / 2), 40, 100);
            estimated.add("score");
        }
        score = s;
    }

    /** The number of the 15 items out of their good range. */
    int exceptions() {
        int n = 0;
        for (int i = 0; i < 15; i++) {
            if (exception(i)) n++;
        }
        return n;
    }

    String medal() {
        return score >= 90 ? "金牌" : score >= 80 ? "银牌" : score >= 70 ? "铜牌" : "牛牌";
    }

    /** The compositionDTOList, 15 items in the app's order. */
    List<Map<String, Object>> composition() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("value", text(i));
            m.put("typeValue", i);
            m.put("realValue", i == 11 ? String.valueOf((int) v[11]) : fmt(i == 12 ? weight : v[i], 2));
            m.put("type", KEYS[i]);
            m.put("desc", label(i));
            m.put("detailDesc", detail(i));
            m.put("descType", i == 11 ? (exception(i) ? "1" : "0") : String.valueOf(segment(i)));
            m.put("bodyDetailFood", "");
            m.put("bodyDetailSport", "");
            m.put("definition", DEFINITIONS[i]);
            m.put("exception", exception(i));
            m.put("healthGuide", advice(i));
            m.put("lightWords", new String[]{label(i), NAMES[i]});
            List<Map<String, Object>> intervals = new ArrayList<>();
            if (i == 11) {
                intervals.add(interval(String.valueOf((int) v[11]), SHAPES[(int) v[11]]));
            } else {
                double[] b = bounds(i);
                intervals.add(interval("0", LABELS[i][0]));
                for (int k = 0; k < b.length; k++) {
                    intervals.add(interval(fmt(b[k], DECIMALS[i] == 0 ? 0 : 1), LABELS[i][k + 1]));
                }
            }
            m.put("measureIntervalList", intervals);
            list.add(m);
        }
        return list;
    }

    String text(int i) {
        return i == 11 ? SHAPES[(int) v[11]] : fmt(v[i], DECIMALS[i]) + UNITS[i];
    }

    String label(int i) {
        return i == 11 ? SHAPES[(int) v[11]] : LABELS[i][segment(i)];
    }

    boolean exception(int i) {
        if (i == 11) {
            int c = (int) v[11];
            return c != 4 && c != 5 && c != 8 && c != 9;
        }
        int s = segment(i);
        return s < GOOD[i][0] || s > GOOD[i][1];
    }

    String detail(int i) {
        if (i == 11) {
            return "您的体型为" + text(i) + "（体脂率" + LABELS[1][level(v[1], fat())] + "，肌肉"
                    + LABELS[4][level(v[4], muscle())] + "）。";
        }
        String head = i == 12 ? "您的正常体重为" + text(i) + "，当前体重" + fmt(weight, 1) + "kg，"
                : "您的" + NAMES[i] + "为" + text(i) + "，";
        if (!exception(i)) return head + "处于" + label(i) + "水平。";
        double[] b = bounds(i);
        int from = GOOD[i][0];
        int to = GOOD[i][1];
        int d = DECIMALS[i] == 0 ? 0 : 1;
        String range = from > 0 && to < b.length ? fmt(b[from - 1], d) + "~" + fmt(b[to], d)
                : from > 0 ? "≥" + fmt(b[from - 1], d) : "≤" + fmt(b[to], d);
        return head + "标准范围为" + range + UNITS[i] + "，当前" + label(i) + "。";
    }

    String advice(int i) {
        if (!exception(i)) return NAMES[i] + "处于理想水平，请继续保持均衡饮食和规律运动。";
        if (i == 11) {
            String a = level(v[1], fat()) == 2 ? HIGH_ADVICE[1] : level(v[1], fat()) == 0 ? LOW_ADVICE[1] : "";
            return a + (level(v[4], muscle()) == 0 ? LOW_ADVICE[4] : "");
        }
        String a = segment(i) < GOOD[i][0] ? LOW_ADVICE[i] : HIGH_ADVICE[i];
        return a != null ? a : NAMES[i] + label(i) + "，建议规律作息、均衡饮食并坚持运动。";
    }

    String definition(int i) {
        return DEFINITIONS[i];
    }

    /** The index of the segment holding item i's value: the count of bounds it exceeds. */
    int segment(int i) {
        return level(i == 12 ? weight : v[i], bounds(i));
    }

    private static int level(double value, double[] bounds) {
        int s = 0;
        for (double b : bounds) {
            if (value > b) s++;
        }
        return s;
    }

    /** Ascending bounds between item i's segments. */
    double[] bounds(int i) {
        double[] f = fat();
        switch (i) {
            case 0:
                return new double[]{18.5, 24, 28};
            case 1:
                return new double[]{f[0], f[1], f[1] + 5};
            case 2:
                return new double[]{9.5, 14.5};
            case 3:
                return new double[]{Math.round(bmrFactor() * v[12])};
            case 4:
                return muscle();
            case 5:
                return male ? new double[]{8.6, 16.7} : new double[]{18.5, 26.7};
            case 6:
                return new double[]{age};
            case 7:
                return new double[]{0.738 * (100 - f[1] - 5), 0.738 * (100 - f[0])};
            case 8:
                return new double[]{0.194 * (100 - f[1] - 5), 0.194 * (100 - f[0])};
            case 9:
                if (male) {
                    return height < 160 ? new double[]{38.5, 46.5} : height <= 170 ? new double[]{44, 52.4}
                            : new double[]{49.4, 59.4};
                }
                return height < 150 ? new double[]{29.1, 34.7} : height <= 160 ? new double[]{32.9, 37.5}
                        : new double[]{36.5, 42.5};
            case 10:
                double bone = male ? (weight < 60 ? 2.5 : weight < 75 ? 2.9 : 3.2)
                        : (weight < 45 ? 1.8 : weight < 60 ? 2.2 : 2.5);
                return new double[]{bone - 0.2, bone + 0.2};
            case 12:
                return new double[]{v[12] * 0.9, v[12] * 1.1};
            case 13:
                return new double[]{weight * (1 - (f[1] + 5) / 100), weight * (1 - f[0] / 100)};
            case 14:
                return new double[]{weight * f[0] / 100, weight * f[1] / 100};
            default:
                return new double[0];
        }
    }

    private double[] fat() {
        return male ? new double[]{10, 20} : new double[]{20, 30};
    }

    private double[] muscle() {
        return male ? new double[]{40, 50} : new double[]{30, 40};
    }

    /** Reference basal metabolism per kg of normal weight, by age and gender (kcal/kg/day). */
    private double bmrFactor() {
        if (age < 18) return male ? 27.0 : 25.3;
        if (age < 30) return male ? 24.0 : 22.1;
        if (age < 50) return male ? 22.3 : 21.7;
        return male ? 21.5 : 20.7;
    }

    private double given(int i, double estimate) {
        double x = num(posted.get(KEYS[i]));
        if (x > 0) return x;
        estimated.add(KEYS[i]);
        return estimate;
    }

    private static Map<String, Object> interval(String value, String describe) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("value", value);
        m.put("describe", describe);
        return m;
    }

    static double num(String s) {
        if (s == null) return 0;
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? 0 : d;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double clamp(double x, double lo, double hi) {
        return Math.max(lo, Math.min(hi, x));
    }

    static String fmt(double x, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", x);
    }
}
