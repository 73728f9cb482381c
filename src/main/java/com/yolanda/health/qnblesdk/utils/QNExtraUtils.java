/*
 * Builds derived body-composition items from one scale measurement and the user's gender and
 * height. buildItemData chooses a formula by the index type (21 to 31). Each formula either scales
 * a percentage by weight or calls one of the private helpers. The helpers share the
 * standard-weight and standard-fat estimates. The control helpers split one surplus or deficit
 * between weight, fat and muscle. Whatever the type, a body fat of zero forces the value to 0.
 */
package com.yolanda.health.qnblesdk.utils;

import com.dravanex.scale.model.BleScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleItemData;
import com.yolanda.health.qnblesdk.out.QNUser;

public class QNExtraUtils {

    public static QNScaleItemData buildItemData(QNUser qnUser, BleScaleData data, int indexType) {
        QNScaleItemData itemData = new QNScaleItemData();
        itemData.setType(indexType);
        // An index type outside 21 to 31 matches no case and returns an item with only its type
        // set, apart from the zero-fat rule below.
        switch (indexType) {
            case 21:
                itemData.setName("fat mass");
                itemData.setValueType(0);
                // Body fat, water and protein are percentages, so each mass is the weight times
                // the percentage over 100. For example, 70 kg at 20% fat gives 14 kg.
                itemData.setValue(data.getWeight() * data.getBodyfat() / 100);
                break;
            case 22:
                itemData.setName("obesity degree");
                itemData.setValueType(0);
                double stand = fetchStandWeight(qnUser);
                // Percentage above the standard weight, clamped to 0–100. Example: a male 170 cm
                // tall has a standard weight of 63; at 70 kg, (70-63)*100/63 ≈ 11.1. Any weight
                // below 63 gives 0.
                double value = (data.getWeight() - stand) * 100 / stand;
                if (value > 100) {
                    value = 100.0;
                }
                if (value < 0) {
                    value = 0.0;
                }
                itemData.setValue(value);
                break;
            case 23:
                itemData.setName("water content");
                itemData.setValueType(0);
                itemData.setValue(data.getWeight() * data.getWater() / 100);
                break;
            case 24:
                itemData.setName("protein mass");
                itemData.setValueType(0);
                itemData.setValue(data.getWeight() * data.getProtein() / 100);
                break;
            case 25:
                itemData.setName("mineral salt");
                // Value type 1 marks a level code (0 high, 1 standard, 2 low) rather than a
                // measured amount.
                itemData.setValueType(1);//取值类型
                itemData.setValue(fetchMineralSaltLevel(qnUser, data));
                break;
            case 26:
                itemData.setName("best visual weight");
                itemData.setValueType(0);
                itemData.setValue(calcBestWeight(qnUser));
                break;
            case 27:
                itemData.setName("stand weight");
                itemData.setValueType(0);
                itemData.setValue(fetchStandWeight(qnUser));
                break;
            case 28:
                itemData.setName("weight control");
                itemData.setValueType(0);
                itemData.setValue(fetchWeightControl(qnUser, data));
                break;
            case 29:
                itemData.setName("fat control");
                itemData.setValueType(0);
                itemData.setValue(fetchFatControl(qnUser, data));
                break;
            case 30:
                itemData.setName("muscle control");
                itemData.setValueType(0);
                itemData.setValue(fetchMuscleControl(qnUser, data));
                break;
            case 31:
                itemData.setName("muscle mass rate");
                itemData.setValueType(0);
                itemData.setValue(data.getMuscleMass() / data.getWeight() * 100);
                break;
        }
        //脂肪率为0说明无效数据，数值显示为0
        if (data.getBodyfat() == 0) {
            itemData.setValue(0.0);
        }
        return itemData;
    }

    //肌肉控制量
    private static double fetchMuscleControl(QNUser user, BleScaleData data) {
        double muscleControl = 0.0;
        double standWeight = fetchStandWeight(user);
        double userWeight = data.getWeight();
        double userBodyFat = data.getBodyfat();

        double diffWeight = 1.0;
        double diffFat = 1.0;
        double standFat = fetchStandFat(user);
        if (userWeight > standWeight && userBodyFat > standFat + diffFat) {
            double fat = (userBodyFat - standFat) / 100 * userWeight;
            muscleControl = fat * 1 / 3;
        } else if (userWeight < standWeight - diffWeight && userBodyFat < standFat) {
            double weight = standWeight - userWeight;
            muscleControl = 2 * weight / 3;
        }
        return muscleControl;
    }

    //脂肪控制量
    private static double fetchFatControl(QNUser user, BleScaleData data) {
        double fatControl = 0.0;
        double standWeight = fetchStandWeight(user);
        double userWeight = data.getWeight();
        double userBodyFat = data.getBodyfat();
        double diffWeight = 1.0;
        double diffFat = 1.0;
        double standFat = fetchStandFat(user);
        if (userWeight > standWeight && userBodyFat > standFat + diffFat) {
            double fat = -(userBodyFat - standFat) / 100 * userWeight;
            fatControl = fat;
        } else if (userWeight < standWeight - diffWeight && userBodyFat < standFat) {
            double weight = standWeight - userWeight;
            fatControl = weight * 1 / 3;
        }
        return fatControl;
    }

    /**
     * In the excess case the result is two thirds of the negative fat excess (about -5.33 at 80
     * kg). In the shortfall case it is the full shortfall (8 at 55 kg). This equals the fat
     * control plus the muscle control in both cases.
     */
    private static double fetchWeightControl(QNUser user, BleScaleData data) {
        double weightControl = 0.0;
        double standWeight = fetchStandWeight(user);
        double userWeight = data.getWeight();
        double userBodyFat = data.getBodyfat();
        double diffWeight = 1.0;
        double diffFat = 1.0;
        double standFat = fetchStandFat(user);
        if (userWeight > standWeight && userBodyFat > standFat + diffFat) {
            double fat = -(userBodyFat - standFat) / 100 * userWeight;
            weightControl = 2 * fat / 3;
        } else if (userWeight < standWeight - diffWeight && userBodyFat < standFat) {
            double weight = standWeight - userWeight;
            weightControl = weight;
        }
        return weightControl;
    }

    private static double fetchStandFat(QNUser user) {
        double fat;
        // Only the exact string "male" gets 15; any other gender value, including null-free
        // unknown strings, gets 22.
        if (user.getGender().equals("male")) {
            fat = 15;
        } else {
            fat = 22;
        }
        return fat;
    }

    private static double calcBestWeight(QNUser user) {
        double bestWeight;
        if (user.getGender().equals("male")) {
            // Example: a male 170 cm tall gives (170-100)*0.9 = 63.
            bestWeight = (user.getHeight() - 100) * 0.9f;
        } else {
            bestWeight = (user.getHeight() - 100) * 0.8f;
        }
        return bestWeight;
    }

    //矿物盐含量(0:高，1：标准，2：低)
    private static int fetchMineralSaltLevel(QNUser user, BleScaleData data) {
        int result;
        // Bone is divided by 10 before it is compared with the bands; a bone value of 28 gives ms
        // 2.8.
        double ms = data.getBone() / 10.0;
        double weight = data.getWeight();
        // Each weight band sets its own standard ms range: below the range is 2 (low), inside it
        // is 1, above it is 0 (high). Example: a male of 70 kg is in the 60–75 band, so an ms of
        // 2.8 falls in 2.7–3.1 and gives 1.
        if (user.getGender().equals("male")) {
            if (weight <= 60) {
                if (ms < 2.3f) {
                    result = 2;
                } else if (ms >= 2.3f && ms <= 2.7f) {
                    result = 1;
                } else {
                    result = 0;
                }
            } else if (weight < 75) {
                if (ms < 2.7f) {
                    result = 2;
                } else if (ms >= 2.7f && ms <= 3.1f) {
                    result = 1;
                } else {
                    result = 0;
                }
            } else {
                if (ms < 3.0f) {
                    result = 2;
                } else if (ms >= 3.0f && ms <= 3.4f) {
                    result = 1;
                } else {
                    result = 0;
                }
            }
        } else {
            if (weight <= 45) {
                if (ms < 1.6f) {
                    result = 2;
                } else if (ms >= 1.6f && ms <= 2.0f) {
                    result = 1;
                } else {
                    result = 0;
                }
            } else if (weight < 60) {
                if (ms < 2.0f) {
                    result = 2;
                } else if (ms >= 2.0f && ms <= 2.4f) {
                    result = 1;
                } else {
                    result = 0;
                }
            } else {
                if (ms < 2.3f) {
                    result = 2;
                } else if (ms >= 2.3f && ms <= 2.7f) {
                    result = 1;
                } else {
                    result = 0;
                }
            }
        }
        return result;
    }

    //标准体重
    private static double fetchStandWeight(QNUser user) {
        double standWeight;
        // Only the exact string "female" takes the female formula; every other value uses the male
        // one, the reverse of the default chosen in fetchStandFat and calcBestWeight. Example: a
        // female 160 cm tall gives (219.2-110)*0.45 ≈ 49.1.
        if (user.getGender().equals("female")) {
            standWeight = (user.getHeight() * 1.37f - 110) * 0.45f;
        } else {
            standWeight = (user.getHeight() - 80) * 0.7f;
        }
        return standWeight;
    }
}
