/*
 * Registers one device with the server as a background task and reports the outcome through a
 * QNResultCallback. doInBackground takes the app id, MAC address and internal mode, and rejects
 * any empty value. It then sends the request through QNNetUtils, decrypts the reply and reads the
 * code from its JSON. On success the MAC is appended to the registerDevice list supplied by the
 * caller. Every result is delivered from doInBackground, and onPostExecute only drops the callback
 * reference.
 */
package com.yolanda.health.qnblesdk.out;

import android.text.TextUtils;

import com.kitnew.ble.utils.EncryptUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.utils.QNNetUtils;
import com.yolanda.health.qnblesdk.utils.WeakAsyncTask;

import java.util.List;

import org.json.JSONObject;

class RegisterAsyncTask extends WeakAsyncTask<String, Integer, Void, QNBleApi> {

    private QNResultCallback qnResultCallback;
    /**
     * Owned by the caller: a successful registration adds the MAC without checking for it, so the
     * caller sees the change, and repeating a registration adds a duplicate entry.
     */
    private List<String>     registerDevice;


    public RegisterAsyncTask(QNBleApi qnBleApi, QNResultCallback qnResultCallback, List<String> registerDevice) {
        super(qnBleApi);
        this.qnResultCallback = qnResultCallback;
        this.registerDevice = registerDevice;
    }

    @Override
    protected void onPreExecute(QNBleApi qnBleApi) {

    }

    @Override
    protected Void doInBackground(QNBleApi qnBleApi, String... params) {
        String appId = params[0];
        String mac = params[1];
        String internalMode = params[2];
        // Empty input is logged and reported as ERROR_REGISTER_DEVICE.
        if (TextUtils.isEmpty(appId)) {
            QNLogUtils.logAndWrite("RegisterAsyncTask", "doInBackground中数据异常:" + appId);
            qnResultCallback.onResult(CheckStatus.ERROR_REGISTER_DEVICE.getCode(), CheckStatus.ERROR_REGISTER_DEVICE.getMsg());
        } else if (TextUtils.isEmpty(mac)) {
            QNLogUtils.logAndWrite("RegisterAsyncTask", "doInBackground中数据异常:" + mac);
            qnResultCallback.onResult(CheckStatus.ERROR_REGISTER_DEVICE.getCode(), CheckStatus.ERROR_REGISTER_DEVICE.getMsg());
        } else if (TextUtils.isEmpty(internalMode)) {
            QNLogUtils.logAndWrite("RegisterAsyncTask", "doInBackground中数据异常:" + internalMode);
            qnResultCallback.onResult(CheckStatus.ERROR_REGISTER_DEVICE.getCode(), CheckStatus.ERROR_REGISTER_DEVICE.getMsg());
        } else {
            try {

                // An empty decrypted reply takes the else branch below. A reply that is not JSON,
                // or that lacks a "code" key, throws and is reported by the catch as
                // ERROR_REGISTER_DEVICE.
                String resultRegister = EncryptUtils.decrypt(QNNetUtils.syncRegisterDevice(appId, mac, internalMode));

                if (!TextUtils.isEmpty(resultRegister)) {
                    JSONObject json = new JSONObject(resultRegister);
                    String code = json.getString("code");

                    // "20000" is success; "50000" and any other code are failures.
                    if (code.equalsIgnoreCase("50000")) {
                        QNLogUtils.logAndWrite("RegisterAsyncTask", "注册设备服务器缺少参数");
                        qnResultCallback.onResult(CheckStatus.ERROR_REGISTER_DEVICE.getCode(), CheckStatus.ERROR_REGISTER_DEVICE.getMsg());
                    } else if (code.equalsIgnoreCase("20000")) {
                        registerDevice.add(mac);
                        qnResultCallback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
                    } else {
                        qnResultCallback.onResult(CheckStatus.ERROR_REGISTER_DEVICE.getCode(), CheckStatus.ERROR_REGISTER_DEVICE.getMsg());
                    }
                } else {
                    QNLogUtils.logAndWrite("RegisterAsyncTask", "注册设备服务器数据返回数据为空");
                    qnResultCallback.onResult(CheckStatus.ERROR_REGISTER_DEVICE.getCode(), CheckStatus.ERROR_REGISTER_DEVICE.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
                QNLogUtils.logAndWrite("RegisterAsyncTask", "注册设备服务器请求错误：" + e.getMessage());
                qnResultCallback.onResult(CheckStatus.ERROR_REGISTER_DEVICE.getCode(), CheckStatus.ERROR_REGISTER_DEVICE.getMsg());
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(QNBleApi qnBleApi, Void aVoid) {
        // Clears the reference so the finished task no longer holds the callback; the callback is
        // not used after this point.
        qnResultCallback = null;
    }
}
