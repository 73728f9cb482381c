/*
 * Turns the measurement results for one scale into in-process local broadcasts. Each broadcast is
 * tagged with the scale's mac address so receivers can tell devices apart. State changes, live
 * weight, computed measurements, stored records and errors each go out under their own action
 * string. handleData computes the body indexes in place before sending, while stored records are
 * forwarded unchanged. setMac swaps the address, and later broadcasts carry the new value.
 */
package com.dravanex.scale.measure;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 把测量服务的结果发成本地广播：测量状态给 BleEventReceiver，体重与测量数据给 DataEventReceiver
 */
public class ScaleMeasureHandler {

    private String mac;
    private final Context context;

    public ScaleMeasureHandler(String mac, Context context) {
        this.mac = mac;
        // Keeps the application context rather than the caller's, so the handler does not hold an
        // Activity alive.
        this.context = context.getApplicationContext();
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * The state travels on the connection-state broadcast: 0 disconnected, 1 connected, 5-9 the
     * measuring states, 20-22 the Wi-Fi setup states.
     */
    public void setMeasureState(int state) {
        Intent intent = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        intent.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", state);
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mac);
        send(intent);
    }

    public void handleRealTimeWeight(double weight, double lbWeight) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
        intent.putExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", weight);
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mac);
        send(intent);
    }

    /**
     * Computes the body indexes, then hands the measurement on.
     */
    public void handleData(ScaleMeasuredBean bean) {
        // generate() writes the indexes into the bean's own data before it is parcelled. If it
        // returns null (no data, no user, no height or no positive weight), the bean is still sent
        // with the index values it already held.
        bean.generate();
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        intent.putExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA", bean);
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mac);
        send(intent);
    }

    /**
     * Stored records are handed on as the scale gave them; QNScaleStoreData recomputes them for
     * a user.
     */
    public void handleStoreData(List<ScaleMeasuredBean> list) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA");
        // Copies into an ArrayList because this Intent extra needs that type. A null list would
        // throw here.
        intent.putParcelableArrayListExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS", new ArrayList<>(list));
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mac);
        send(intent);
    }

    public void onError(String errorMsg, int code) {
        Intent intent = new Intent("com.dravanex.ble.BROADCAST_ERROR");
        intent.putExtra("com.dravanex.ble.EXTRA_ERROR_CODE", code);
        intent.putExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE", errorMsg);
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mac);
        send(intent);
    }

    private void send(Intent intent) {
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
