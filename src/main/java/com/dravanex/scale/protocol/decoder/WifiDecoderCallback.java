/*
 * Extends the result callback with what the decoders need from their host: two write paths,
 * battery reading and reporting, and the scale-type and fat/BMI-level notifications.
 */
package com.dravanex.scale.protocol.decoder;

import com.dravanex.scale.listener.ScaleCallback;
import com.dravanex.scale.model.ScaleMeasuredBean;

public interface WifiDecoderCallback extends ScaleCallback {

    /**
     * Decides whether the time frame is sent 300 ms after an info packet or only on a 0x14
     * request.
     */
    boolean isHoltek();

    void onWriteBleData(byte[] data);

    void onWriteScaleData(byte[] data);

    void onNeedSetFatAndBmiLevel(ScaleMeasuredBean model);

    void isHeartRateScale(boolean heartRate);

    void readBattery();

    void onGetBatteryInfo(int battery);
}
