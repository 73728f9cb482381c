/*
 * Decodes a shared body-fat QR code into a QNShareData that holds a serial number and scale
 * measurements computed for a given user. decodeShareData first checks the callback, the SDK
 * initialisation state, the user and the validity window. buildCode then reduces the raw text to a
 * 24-character string, whether the input is a bare code, a prefixed URL or a URL with a code query
 * parameter. decodeCode splits that string into three 8-hex-digit words and reorders their bytes
 * into serial, weight and resistance fields. buildMeasureData then hands these, with the user, to
 * ScaleMeasuredBean for the final figures.
 */
package com.yolanda.health.qnblesdk.out;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.utils.ConvertUtils;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.utils.QNFileDataUtils;

/**
 * 用户共享体脂数据的解码库
 */
public class QNUtils {

    private static final String NEW_CODE_KEY              = "code=";
    private static final String OLD_CODE_KEY              = "c=";
    private static final String VALID_TIME_KEY            = "timestamp=";
    private static final long   VALID_TIME_SECOND_DEFAULT = 0;
    private static final String ORIGINAL_QRCODE_PREFIX    = "http://t.yolanda.hk/";

    private static final String TAG = "QNUtils";

    private QNUtils() {
        //隐藏无参构造器
    }


    /**
     * @param originalQRCode 原始二维码
     * @return 解码
     */
    public static QNShareData decodeShareData(String originalQRCode, QNUser qnUser, QNResultCallback qnResultCallback) {
        // Delegates with a zero window, so the timestamp inside the code is never checked for
        // expiry.
        return decodeShareData(originalQRCode, VALID_TIME_SECOND_DEFAULT, qnUser, qnResultCallback);
    }

    /**
     * 解码二维码
     *
     * @param originalQRCode      当前的二维码信息
     * @param validTimeWithSecond 二维码的验证时间，单位:second
     * @return
     */
    public static QNShareData decodeShareData(String originalQRCode, long validTimeWithSecond, QNUser qnUser, QNResultCallback qnResultCallback) {
        // Whenever the callback is non-null, each outcome reaches onResult, and shareData stays
        // null except on the OK path. With a null callback, the failure is only logged and null is
        // returned.
        QNShareData shareData = null;
        if (qnResultCallback == null) {
            QNLogUtils.error(TAG, "decodeShareData:callback为null");
        } else if (!QNBleApi.hasInitSuc) {
            qnResultCallback.onResult(QNBleApi.checkStatus.getCode(), QNBleApi.checkStatus.getMsg());
        } else if (qnUser == null) {
            qnResultCallback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
        } else {
            // getBleUser ignores its receiver, so a blank instance serves only to reach that
            // package-private method; a null result here means an unrecognised gender.
            QNUser blankUser = new QNUser();
            BleUser bleUser = blankUser.getBleUser(qnUser);
            if (bleUser == null) {
                qnResultCallback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            } else if (validTimeWithSecond < VALID_TIME_SECOND_DEFAULT) {
                QNLogUtils.error(TAG, "传递的有效时间异常");
                qnResultCallback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            } else {
                try {
                    String qrCode = buildCode(originalQRCode, validTimeWithSecond, qnResultCallback);
                    if (qrCode != null) {
                        // buildCode passes a prefixed URL through without checking its length, so
                        // the 24-character rule is enforced here. For example, the prefix followed
                        // by 25 characters gives ERROR_CODER.
                        if (qrCode.length() != 24) {
                            qnResultCallback.onResult(CheckStatus.ERROR_CODER.getCode(), CheckStatus.ERROR_CODER.getMsg());
                        } else {
                            Pair<String, BleScaleData> pair = decodeCode(qrCode, bleUser, qnUser.getClothesWeight());
                            if (pair.second == null) {
                                qnResultCallback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
                            } else {
                                QNScaleData qnScaleData = new QNScaleData();
                                qnScaleData.convertData(null, pair.second, qnUser);

                                shareData = new QNShareData();
                                shareData.setSn(pair.first);
                                shareData.setQNScaleData(qnScaleData);
                                qnResultCallback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    qnResultCallback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
                }
            }
        }

        return shareData;
    }


    /**
     * 构建解码的字符串
     *
     * @param originalQRCode 传递的原文
     * @return 可以解码二维码
     */
    private static String buildCode(String originalQRCode, long validTimeWithSecond, QNResultCallback qnResultCallback) {
        String result = null;
        try {
            // Text shorter than 24 characters cannot hold a code, and text of exactly 24 is taken
            // as a bare code without further checks.
            if (TextUtils.isEmpty(originalQRCode) || originalQRCode.length() < 24) {
                qnResultCallback.onResult(CheckStatus.ERROR_CODER_INVALID.getCode(), CheckStatus.ERROR_CODER_INVALID.getMsg());
            } else if (originalQRCode.length() == 24) {
                result = originalQRCode;
            } else {
                //旧版本码解析(去掉前缀)
                if (originalQRCode.startsWith(ORIGINAL_QRCODE_PREFIX)) {
                    // replace removes the prefix wherever it occurs, and the remainder is returned
                    // at whatever length it has.
                    originalQRCode = originalQRCode.replace(ORIGINAL_QRCODE_PREFIX, "").trim();
                    result = originalQRCode;
                } else {
                    //新版本码解析
                    Uri uri = Uri.parse(originalQRCode);
                    String query = uri.getEncodedQuery();

                    if (TextUtils.isEmpty(query)) {
                        qnResultCallback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
                    } else {
                        //判断是否有时间戳
                        int endIndex = query.length();
                        // -1 marks an absent timestamp. The timestamp is parsed from just after
                        // its key to the end of the query, so it must be the last parameter;
                        // otherwise parseLong throws and the outer catch reports ERROR_CODER.
                        long measureTime = -1;
                        int index = query.indexOf(VALID_TIME_KEY);
                        if (index != -1) {
                            // Ends the code value one character before the timestamp key, which
                            // drops the separator. For "code=ABC&timestamp=5", the key sits at 9,
                            // endIndex is 8, and the value becomes "ABC".
                            endIndex = index - 1;
                            measureTime = Long.parseLong(query.substring(index + VALID_TIME_KEY.length()));
                        }

                        if (validTimeWithSecond != VALID_TIME_SECOND_DEFAULT && measureTime != -1 && measureTime < 0) {
                            QNLogUtils.error(TAG, "解析的时间戳异常");
                            qnResultCallback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
                        } else {
                            // Expiry is compared in seconds: a code stamped 1000 with a 60-second
                            // window expires once the current epoch second passes 1060. The check
                            // is skipped when the window is 0 or no timestamp was found.
                            if (validTimeWithSecond != VALID_TIME_SECOND_DEFAULT && measureTime != -1 && (validTimeWithSecond + measureTime) < (System.currentTimeMillis() / 1000)) {
                                qnResultCallback.onResult(CheckStatus.ERROR_CODER_INVALID.getCode(), CheckStatus.ERROR_CODER_INVALID.getMsg());
                            } else {
                                // The old key is searched first, so a query containing "c="
                                // anywhere takes the old path. With either key, the value must
                                // come before the timestamp key, or substring throws and
                                // ERROR_CODER is reported.
                                int beginIndex = query.indexOf(OLD_CODE_KEY);
                                if (beginIndex == -1) {
                                    //解析新协议
                                    beginIndex = query.indexOf(NEW_CODE_KEY);
                                    if (beginIndex != -1) {
                                        //有新协议就直接解析新协议
                                        originalQRCode = query.substring(beginIndex + NEW_CODE_KEY.length(), endIndex).trim();
                                    }
                                } else {
                                    originalQRCode = query.substring(beginIndex + OLD_CODE_KEY.length(), endIndex).trim();
                                }

                                if (beginIndex == -1) {
                                    //无效的二维码
                                    qnResultCallback.onResult(CheckStatus.ERROR_CODER.getCode(), CheckStatus.ERROR_CODER.getMsg());
                                } else if (TextUtils.isEmpty(originalQRCode) || originalQRCode.length() != 24) {
                                    //无效的长度要求为：8 + 8 + 8
                                    qnResultCallback.onResult(CheckStatus.ERROR_CODER.getCode(), CheckStatus.ERROR_CODER.getMsg());
                                } else {//符合要求的结果
                                    result = originalQRCode;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            qnResultCallback.onResult(CheckStatus.ERROR_CODER.getCode(), CheckStatus.ERROR_CODER.getMsg());
        }
        return result;
    }


    /**
     * 根据构建的二维码，解码成最终的数据
     *
     * @param qrCode    构建的二维码
     * @param bleUser   当前的用户信息
     * @param clothesWeight
     * @return key：sn码，value体脂数据
     */
    private static Pair<String, BleScaleData> decodeCode(String qrCode, BleUser bleUser, double clothesWeight) {
        long weightByte4 = Long.parseLong(qrCode.substring(0, 8), 16);
        long highByte4 = Long.parseLong(qrCode.substring(8, 16), 16);
        long lowByte4 = Long.parseLong(qrCode.substring(16, 24), 16);

        byte[] weightByte = ConvertUtils.long2Bytes(decodeByMove(weightByte4), 4);
        byte[] highByte = ConvertUtils.long2Bytes(decodeByMove(highByte4), 4);
        byte[] lowByte = ConvertUtils.long2Bytes(decodeByMove(lowByte4), 4);

        //解码过程
        int[] d = new int[]{0x00, 0x00, 0x00, 0x00};
        int[] l = new int[]{0x00, 0x00, 0x00, 0x00};

        for (int i = 0; i < 4; ++i) {
            weightByte[i] ^= d[i];
            highByte[i] ^= l[i];
            lowByte[i] ^= d[i];
        }

        // Bytes are taken in fixed scrambled orders, and the serial uses snInfo[1..3], which are
        // weightByte[3], weightByte[0] and weightByte[2].
        byte[] snInfo = new byte[]{weightByte[1], weightByte[3], weightByte[0], weightByte[2]};
        byte[] baseInfo = new byte[]{highByte[1], highByte[2], highByte[3], highByte[0]};
        byte[] impedance = new byte[]{lowByte[1], lowByte[3], lowByte[0], lowByte[2]};

        //获取最终的SN码
        String sn = String.format("%02X%02X%02X", snInfo[1], snInfo[2], snInfo[3]);
        // Weight is the big-endian 16-bit value of the first two baseInfo bytes, in hundredths.
        // For example, bytes 0x1A and 0x2B give 6699, which is 66.99.
        double finalWeight = ((ConvertUtils.byte2Int(baseInfo[0]) << 8) + ConvertUtils.byte2Int(baseInfo[1])) / 100.0;
        int resistance50 = (ConvertUtils.byte2Int(baseInfo[2]) << 8) + ConvertUtils.byte2Int(baseInfo[3]);
        int resistanceTemp = (ConvertUtils.byte2Int(impedance[1]) << 8) + ConvertUtils.byte2Int(impedance[2]);
        // Both figures use integer division, which truncates toward zero. With resistance50 at 500
        // and resistanceTemp at 400, they come to 2200/13 = 169 and 2100/39 = 53.
        int resistance500 = (2 * resistance50 + 3 * resistanceTemp) / 13;
        int preResistance500 = (9 * resistance50 - 6 * resistanceTemp) / 39;

        BleScaleData bleScaleData = buildMeasureData(bleUser, finalWeight, resistance500,
                preResistance500);
        return new Pair<>(sn, bleScaleData);
    }

    /**
     * Fills in the raw readings, attaches the user in a ScaleMeasuredBean and runs generate on it.
     * The returned object is the data read back from the bean after generate.
     */
    private static BleScaleData buildMeasureData(BleUser bleUser, double weight, int resistance50, int resistance500) {
        BleScaleData bleScaleData = new BleScaleData();

        bleScaleData.setWeight(weight);
        bleScaleData.setTrueResistance50(resistance50);
        bleScaleData.setTrueResistance500(resistance500);
        bleScaleData.setResistance50(resistance50);
        bleScaleData.setResistance500(resistance500);
        bleScaleData.setMethod(QNFileDataUtils.defaultMethod);

        ScaleMeasuredBean scaleMeasuredBean = new ScaleMeasuredBean();
        scaleMeasuredBean.setData(bleScaleData);
        scaleMeasuredBean.setUser(bleUser);
        scaleMeasuredBean.generate();

        return scaleMeasuredBean.getData();
    }

    /**
     * 根据规矩进行移动解密
     *
     * @param secretCode 加密的码
     * @return 实际码
     */
    private static long decodeByMove(long secretCode) {
        long l = (secretCode >> 17);
        l = secretCode << 15 | l;
        return l;
    }

}
