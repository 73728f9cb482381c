/*
 * Adds Wi-Fi setup to the scale decoder. sendWIFIInfo checks the SSID and password, splits them
 * into parts and posts a start frame that repeats until the scale answers. Each accepted answer
 * triggers the next step: the first name part, further name parts, a password header, password
 * parts, and finally the scale's result. sendIndex is shared by the name and password phases.
 * Every packet is first decoded by ScaleDecoder, so weight and info handling keep working during
 * setup.
 */
package com.dravanex.scale.protocol.decoder;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.listener.PacketBuilder;
import com.dravanex.scale.config.DoubleDecoderAdapter;
import com.dravanex.scale.constant.BleConst;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.utils.ConvertUtils;

import java.util.ArrayList;

public class WifiConfigDecoder extends ScaleDecoder implements DoubleDecoderAdapter {

    private ArrayList<byte[]> wifiNameParts;
    private ArrayList<byte[]> wifiPasswordParts;
    private int sendIndex;
    /**
     * Counts the start frames still allowed. It is reset to 3 by each new request and by the
     * scale's 0x61 answer.
     */
    private int retryCount = 3;
    private int wifiFlagA;
    private int wifiFlagB;

    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 3, the 0x60 frame with the name part count is sent at 0, 400 and 800
            // ms. The run at 1200 ms sets state 0x15 unless a 0x61 answer removed the callback
            // first.
            if (retryCount <= 0) {
                QNLogUtils.error("已经发送了三次启动wifi配网的命令了");
                setMeasureState(0x15);
            } else {
                // Each retry restarts the name phase at part 0.
                sendIndex = 0;
                byte[] data = PacketBuilder.buildFrame(0x60, wifiNameParts.size());
                callback.onWriteScaleData(data);
                retryCount--;
                handler.postDelayed(retryRunnable, 400);
            }
        }
    };

    public WifiConfigDecoder(BleScale scale, BleUser user, WifiDecoderCallback listener) {
        super(scale, user, listener);
    }

    private void sendWifiPart(boolean isName) {
        String dataKey = "DoubleDecoderImpl";

        // Sends the part at sendIndex and then advances the index, so byte 2 of the frame is the
        // 1-based part number. Name parts use 0x62 and password parts 0x66.
        ArrayList<byte[]> parts = isName ? wifiNameParts : wifiPasswordParts;
        int cmd = isName ? 0x62 : 0x66;
        if (parts == null || parts.isEmpty()) {
            QNLogUtils.logAndWrite(dataKey, "构建WIFI配网命令数据异常");
            return;
        }
        if (sendIndex > parts.size() - 1) {
            QNLogUtils.logAndWrite(dataKey, "构建WIFI配网命令条数异常");
            return;
        }
        byte[] part = parts.get(sendIndex);
        int[] dataValues = ConvertUtils.bytes2Ints(part);
        sendIndex++;
        byte[] cmdData = PacketBuilder.buildFrame(cmd, sendIndex, dataValues);
        callback.onWriteScaleData(cmdData);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void handleCharacteristic(BluetoothGattCharacteristic characteristic) {
        // The parent runs first, so a 0x12 packet here adds a Wi-Fi support check on top of the
        // normal info handling.
        super.handleCharacteristic(characteristic);
        byte[] data = characteristic.getValue();
        if (data == null) {
            return;
        }
        if (characteristic.getUuid().equals(BleConst.UUID_BATTERY_INFO_READER) && data.length == 1) {
            return;
        }
        switch (data[0]) {
            case 0x61:
                retryCount = 3;
                handler.removeCallbacks(retryRunnable);
                // Only a byte 2 of 0x01 lets the exchange continue; any other value ends it with
                // state 0x15.
                if (data[2] != 0x01) {
                    setMeasureState(0x15);
                } else {
                    sendWifiPart(true);
                }
                break;
            case 0x63:
                if (data[2] != 0x01) {
                    setMeasureState(0x15);
                } else {
                    // Ignores the answer when no name is queued or no part has been sent yet.
                    if (wifiNameParts == null || sendIndex == 0) return;
                    if (sendIndex == wifiNameParts.size()) {
                        QNLogUtils.log("DoubleDecoderImpl", "发送所有设置wifi名字的命令");
                        if (wifiPasswordParts == null || wifiPasswordParts.isEmpty()) {
                            setMeasureState(0x15);
                        } else {
                            // After the last name part, the index goes back to 0. A 0x64 header
                            // then sends the password part count and the two flags passed to
                            // sendWIFIInfo.
                            sendIndex = 0;
                            byte[] cmdData = PacketBuilder.buildFrame(0x64, wifiPasswordParts.size(), wifiFlagA, wifiFlagB);
                            callback.onWriteScaleData(cmdData);
                        }
                    } else {
                        sendWifiPart(true);
                    }
                }
                break;
            case 0x65:
                if (data[2] != 0x01) {
                    setMeasureState(0x15);
                } else {
                    sendWifiPart(false);
                }
                break;
            case 0x67:
                if (data[2] != 0x01) {
                    setMeasureState(0x15);
                } else {
                    if (wifiPasswordParts == null || sendIndex == 0) return;
                    // After the last password part nothing more is sent; the scale's 0x68 result
                    // ends the exchange.
                    if (sendIndex == wifiPasswordParts.size()) {
                        QNLogUtils.log("DoubleDecoderImpl", "发送所有设置wifi秘钥的命令");
                    } else {
                        sendWifiPart(false);
                    }
                }
                break;
            case 0x68:
                if (data[2] != 0x01) {
                    setMeasureState(0x15);
                } else {
                    setMeasureState(0x16);
                }
                // The status byte is echoed in a 0x69 frame whether the result succeeded or
                // failed.
                byte[] cmdData = PacketBuilder.buildFrame(0x69, data[2]);
                callback.onWriteScaleData(cmdData);
                break;
            case 0x6c:
                if (data[2] != 0x01) {
                    setMeasureState(0x19);
                } else {
                    setMeasureState(0x18);
                }
                break;
            case 0x12:
                if (data.length >= 15) {
                    // A clear bit 7 in byte 10 reports state 0x17.
                    boolean support = ((data[10] >> 7) & 0x01) == 1;
                    if (!support) {
                        setMeasureState(0x17);
                    }
                }
                break;
        }
    }

    @Override
    public boolean sendWIFIInfo(@NonNull String ssid, @NonNull String pwd, int wifiFlagA, int wifiFlagB) {
        // A null or too-long SSID gives 0xC9, and a password outside 8–64 bytes gives 0xCA. A null
        // or empty password is first replaced by a fixed eight-character default. Lengths count
        // bytes in the platform default charset, so a multibyte character counts more than once.
        if (ssid == null) {
            setMeasureState(0xC9);
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            pwd = "12345678";
        }
        byte[] bytesSsid = ssid.getBytes();
        byte[] bytesPwd = pwd.getBytes();
        if (bytesSsid.length > 32) {
            setMeasureState(0xC9);
            return false;
        }
        if (bytesPwd.length < 8 || bytesPwd.length > 64) {
            setMeasureState(0xCA);
            return false;
        }
        this.wifiNameParts = ConvertUtils.splitArray(bytesSsid, 16, 16);
        this.wifiPasswordParts = ConvertUtils.splitArray(bytesPwd, 16, 16);
        this.wifiFlagA = wifiFlagA;
        this.wifiFlagB = wifiFlagB;
        // State 0x14 is set before the first start frame is posted.
        setMeasureState(0x14);
        retryCount = 3;
        handler.post(retryRunnable);
        return true;
    }

}
