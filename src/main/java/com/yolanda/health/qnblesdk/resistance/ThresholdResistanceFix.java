/*
 * Keeps each new resistance reading within threshold*20 of a reference value given to the
 * constructor, so readings change smoothly. adjustResistance reads both readings from the bean's
 * data. It returns the bean untouched when the 50 reading is zero. Otherwise it writes back a
 * rounded, clamped value only for a reading whose difference from its reference is larger than the
 * limit. The references are never updated inside the class, so every call on one instance compares
 * against the same pair.
 */
package com.yolanda.health.qnblesdk.resistance;

import com.dravanex.scale.config.ResistanceAdjust;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.yolanda.health.qnblesdk.utils.QNNumberUtils;

/**
 * 门限值处理方式
 * <p>
 * 设置一个门限值，每次处理阻抗更新值时，与参考值相比最多仅允许变化 门限值*20，以保证阻抗平滑变化
 */
public class ThresholdResistanceFix implements ResistanceAdjust {
    /**
     * 参考阻抗(上次的值)
     */
    private int resistance_50_pre;
    /**
     * 参考阻抗500(上次的值)
     */
    private int resistance_500_pre;
    private Double threshold;

    //这里需要传入上次的阻抗值
    public ThresholdResistanceFix(int resistance_50_pre, int resistance_500_pre, Double threshold) {
        this.resistance_50_pre = resistance_50_pre;
        this.resistance_500_pre = resistance_500_pre;
        this.threshold = threshold;
    }

    @Override
    public ScaleMeasuredBean adjustResistance(ScaleMeasuredBean bean) {
        BleScaleData data = bean.getData();
        int resistance_50 = data.getResistance50();
        int resistance_500 = data.getResistance500();

        // A zero 50 reading skips all clamping, including the 500 reading, whatever its value.
        if (resistance_50 == 0) {
            return bean;
        }

        int resistance_50_adjust = 0;
        int resistance_500_adjust = 0;

        // Example: threshold 1.5 gives maxDiff 30. With reference 500 and reading 560, the
        // difference is 60, which is above 30, so the reading becomes 530. A reading of 470
        // becomes 470, since a difference of exactly 30 is not clamped.
        double maxDiff = threshold * 20;
        int diff50 = resistance_50 - resistance_50_pre;
        int diff500 = resistance_500 - resistance_500_pre;
        if (Math.abs(diff50) > maxDiff) {
            if (diff50 > 0) {
                resistance_50_adjust = QNNumberUtils.getRoundInt(resistance_50_pre + maxDiff);
            } else {
                resistance_50_adjust = QNNumberUtils.getRoundInt(resistance_50_pre - maxDiff);
            }
            // The data object is changed in place, and the same bean is returned, so the caller's
            // bean already holds the clamped value.
            data.setResistance50(resistance_50_adjust);
        }

        if (Math.abs(diff500) > maxDiff) {
            if (diff500 > 0) {
                resistance_500_adjust = QNNumberUtils.getRoundInt(resistance_500_pre + maxDiff);
            } else {
                resistance_500_adjust = QNNumberUtils.getRoundInt(resistance_500_pre - maxDiff);
            }
            data.setResistance500(resistance_500_adjust);
        }

        return bean;
    }
}
