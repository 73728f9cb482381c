/*
 * Describes one scale seen over BLE and can be passed between Android components as a Parcelable.
 * A device is filled in from a ScanResult, from a model id and MAC, or from raw scan bytes through
 * buildDevice, which parses the bytes, runs isQNScale and isMatchScale, and only then fills this
 * same object. The display name and measuring method are looked up in QNFileDataUtils by the
 * decoded model id. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.yolanda.health.qnblesdk.out;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.yolanda.health.qnblesdk.constant.QNInfoConst;
import com.yolanda.health.qnblesdk.utils.QNFileDataUtils;

public class QNBleDevice implements Parcelable {
    private static final String TAG = "QNBleDevice";

    private String mac;
    /**
     * These defaults stay when getBleDevice(String, String) is used, since that method sets only
     * mac, modeId, name and method.
     */
    private String name = "Scale";// 最终显示的设备名称
    private String bluetoothName; // 设备广播的蓝牙名称

    private int rssi; // 信号值

    private String modeId = "0000"; // 从广播中解析出的内部型号
    private int deviceType = 100; // 设备类型

    private boolean isScreenOn;
    private int method;

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public int getRssi() {
        return rssi;
    }

    public boolean isScreenOn() {
        return isScreenOn;
    }

    /**
     * Package-private, so outside code gets instances from QNBleDeviceManager.createDevice or from
     * CREATOR.
     */
    QNBleDevice() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value.
     */
    protected QNBleDevice(Parcel in) {
        mac = in.readString();
        name = in.readString();
        bluetoothName = in.readString();
        rssi = in.readInt();
        isScreenOn = in.readByte() != 0;
        modeId = in.readString();
        method = in.readInt();
        deviceType = in.readInt();
    }

    public String getModeId() {
        return modeId;
    }

    int getMethod() {
        return method;
    }


    /**
     * Overwrites this object's fields and returns this, not a copy.
     */
    public QNBleDevice getBleDevice(ScanResult scanResult) {
        mac = scanResult.getMac();
        modeId = ScaleBleUtils.decodeInternalModel(scanResult);
        name = QNFileDataUtils.getTargetDeviceData(modeId).getModel();
        // The local name shadows the field; when the system device name is null the name decoded
        // from the scan record is used instead, and the result may still be null.
        String bluetoothName = scanResult.getDevice().getName();
        if (bluetoothName == null) {
            bluetoothName = scanResult.getTruthLocalName();
        }
        this.bluetoothName = bluetoothName;
        rssi = scanResult.getRssi();

        isScreenOn = ScaleBleUtils.decodeState(scanResult.getScanRecord());
        method = QNFileDataUtils.getTargetDeviceData(modeId).getMethod();
        deviceType = ScaleBleUtils.checkScaleType(scanResult);

        return this;
    }

    public QNBleDevice getBleDevice(String modeId, String macAddress) {
        this.mac = macAddress;
        this.modeId = modeId;
        this.name = QNFileDataUtils.getTargetDeviceData(modeId).getModel();
        this.method = QNFileDataUtils.getTargetDeviceData(modeId).getMethod();
        return this;
    }

    /**
     * Returns null when the bytes do not parse or either check fails; otherwise returns this
     * object, filled in by getBleDevice.
     */
    QNBleDevice buildDevice(BluetoothDevice bluetoothDevice, int rssi, byte scanResponseData[]) {
        QNBleDevice qnBleDevice = null;

        ScanRecord scanRecord = ScanRecord.parseFromBytes(scanResponseData);
        if (scanRecord == null) {
            QNLogUtils.logAndWrite(TAG, "buildDevice--scanRecord为null");
        } else {
            String broadCastData = QNLogUtils.byte2hex(scanResponseData);
            QNLogUtils.log(TAG, "buildDevice--广播数据：" + broadCastData);

            ScanResult scanResult = new ScanResult(bluetoothDevice, scanRecord, rssi);
            // The && stops after a failed isQNScale, so isMatchScale and its log lines run only
            // for devices that pass isQNScale.
            if (ScaleBleUtils.isQNScale(scanResult) && isMatchScale(scanResult)) {
                qnBleDevice = getBleDevice(scanResult);
            }
        }
        return qnBleDevice;
    }

    /**
     * 根据设备名称、蓝牙广播数据（获取到模型id）、设备信息表中的设备信息、设备能否连接其它设备，过滤掉一部分不需要搜索到的体脂称
     *
     * @param scanResult 扫描结果
     * @return true表示可以添加该设备，反之过滤掉
     */
    public boolean isMatchScale(ScanResult scanResult) {
        boolean isMatched = false;

        String devName = scanResult.getLocalName();
        String defaultModel = ScaleBleUtils.decodeInternalModel(scanResult);

        boolean isQNDev = QNInfoConst.QN_DEVICE_BLE_NAMES.contains(devName);
        boolean canConnectOther = QNFileDataUtils.connectOther == 1;
        boolean isContainModel = QNFileDataUtils.isContainModel(defaultModel);


        // A model found in the table always matches. A model not found matches only when
        // connectOther is 1 and the name is in QN_DEVICE_BLE_NAMES; for example connectOther 0
        // with an unknown model is rejected by the second branch.
        if (!isContainModel && canConnectOther && !isQNDev) {
            // 能连接其它设备，但是信息表没找到该设备数据，且不是公司的设备
            QNLogUtils.logAndWrite(TAG, "能连接其他设备，且扫描的设备不包含在设备信息表中，也不是公司的设备：" + devName +
                    scanResult.getMac() + ";defaultModel:" + defaultModel);
        } else if (!canConnectOther && !isContainModel) {
            // 不能连接其它设备，且信息表没找到该设备数据
            QNLogUtils.logAndWrite(TAG, "不能连接其他设备，且扫描的设备不包含在设备信息表中：" + scanResult.getMac() + ";defaultModel:" + defaultModel);
        } else {
            isMatched = true;
        }

        return isMatched;
    }


    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeString(name);
        dest.writeString(bluetoothName);
        dest.writeInt(rssi);
        // The flag is written as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (isScreenOn ? 1 : 0));
        dest.writeString(modeId);
        dest.writeInt(method);
        dest.writeInt(deviceType);
    }

    public static final Creator<QNBleDevice> CREATOR = new Creator<QNBleDevice>() {
        @Override
        public QNBleDevice createFromParcel(Parcel in) {
            return new QNBleDevice(in);
        }

        @Override
        public QNBleDevice[] newArray(int size) {
            return new QNBleDevice[size];
        }
    };
}
