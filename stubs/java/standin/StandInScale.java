package standin;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.dravanex.scale.constant.BleConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stands in for the body-composition scale itself (the device), for runs without one. It uses
 * only Android's Bluetooth types; whatever hosts it (a test on Robolectric's Bluetooth shadows)
 * hands it the GATT link the app opens and delivers what it advertises.
 * <p>
 * Made from the weight and the two resistances it is given, it advertises (flags, its name, and
 * the manufacturer data that ScaleBleUtils reads, with a broadcast scale's measurement at bytes
 * 20..30), answers the connection, offers the scale and battery services, and once notifications
 * are on sends its 0x12 info frame. After the app has sent the user (0x13) and the time (0x20) it
 * sends its stored records (0x23), then live weights (0x10, state 0) rising to the weight and,
 * 5 s after the last of them, the final weight with the resistances (0x10, state 1); 1 s later
 * the person steps off (a live weight of 0). One who leaves before the result steps off after the
 * last live weight, with no final weight. The battery characteristic holds the battery byte.
 * Every frame the app writes is kept in received().
 */
public class StandInScale {

    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int COMPANY_ID = 0xFFFF;
    private static final int PROTOCOL_TYPE = 0xFF;
    /**
     * Scale time counts seconds from 2000-01-01 00:00 UTC+8.
     */
    private static final long SCALE_EPOCH_SECONDS = 946656000L;

    private final String mac;
    private final int model;
    private final double weight;
    private final int r50;
    private final int r500;
    private int battery = 80;
    private boolean leavesBeforeResult;
    private final List<double[]> storedRecords = new ArrayList<>();
    private final List<byte[]> received = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private List<BluetoothGattService> services;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    /**
     * @param modelId four hex digits, as "01B9"
     * @param weightKg 0 means nobody steps on
     */
    public StandInScale(String mac, String modelId, double weightKg, int r50, int r500) {
        this.mac = mac;
        this.model = Integer.parseInt(modelId, 16);
        this.weight = weightKg;
        this.r50 = r50;
        this.r500 = r500;
    }

    public StandInScale addStoredRecord(long timeMillis, double weightKg, int r50, int r500) {
        storedRecords.add(new double[]{timeMillis / 1000 - SCALE_EPOCH_SECONDS, weightKg, r50, r500});
        return this;
    }

    public StandInScale setBattery(int battery) {
        this.battery = battery;
        return this;
    }

    public StandInScale leaveBeforeResult() {
        leavesBeforeResult = true;
        return this;
    }

    public String getMac() {
        return mac;
    }

    public List<byte[]> received() {
        return received;
    }

    /**
     * The 31-byte advertisement record.
     *
     * @param type 0 Bluetooth scale, 1 or 2 broadcast scale, 3 Wi-Fi scale
     * @param stable for a broadcast scale: the weight is final
     * @param packetId for a broadcast scale: a new id for each measurement
     */
    public byte[] advertisement(int type, boolean stable, int packetId) {
        byte[] record = new byte[31];
        int i = 0;
        record[i++] = 0x02;
        record[i++] = 0x01;
        record[i++] = 0x06;
        byte[] name = "Scale".getBytes();
        record[i++] = (byte) (name.length + 1);
        record[i++] = 0x09;
        for (byte b : name) {
            record[i++] = b;
        }
        record[i++] = 0x14;
        record[i++] = (byte) 0xFF;
        record[i++] = (byte) COMPANY_ID;
        record[i++] = (byte) (COMPANY_ID >> 8);
        record[i++] = (byte) model;
        record[i++] = (byte) (model >> 8);
        record[i++] = (byte) type;
        record[i] = 0x01;
        int w = (int) Math.round(weight * 100);
        record[20] = (byte) ((stable ? 0x01 : 0x00) | (1 << 1));
        record[21] = (byte) w;
        record[22] = (byte) (w >> 8);
        record[23] = (byte) r50;
        record[24] = (byte) (r50 >> 8);
        record[25] = 0x01;
        record[26] = 0x01;
        record[29] = (byte) (packetId >> 8);
        record[30] = (byte) packetId;
        return record;
    }

    /**
     * The scale's GATT services: the scale service and the battery service.
     */
    public List<BluetoothGattService> services() {
        if (services == null) {
            BluetoothGattService scale = new BluetoothGattService(BleConst.UUID_SCALE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            notifyCharacteristic = new BluetoothGattCharacteristic(BleConst.UUID_SCALE_NOTIFY,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CHARACTERISTIC_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            scale.addCharacteristic(notifyCharacteristic);
            scale.addCharacteristic(new BluetoothGattCharacteristic(BleConst.UUID_SCALE_WRITE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            scale.addCharacteristic(new BluetoothGattCharacteristic(BleConst.UUID_BLE_WRITE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            BluetoothGattService batteryService = new BluetoothGattService(BleConst.UUID_BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(BleConst.UUID_BATTERY_INFO_READER,
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
            level.setValue(new byte[]{(byte) battery});
            batteryService.addCharacteristic(level);
            services = Arrays.asList(scale, batteryService);
        }
        return services;
    }

    /**
     * Takes the link the app opened, answers the connection on it, and returns the callback the
     * link must deliver to: it passes everything on to the app's callback and lets the scale
     * see the app's writes.
     */
    public BluetoothGattCallback link(final BluetoothGatt gatt, BluetoothGattCallback app) {
        services();
        this.gatt = gatt;
        this.app = app;
        handler.post(new Runnable() {
            @Override
            public void run() {
                StandInScale.this.app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            }
        });
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                StandInScale.this.app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                StandInScale.this.app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                StandInScale.this.app.onDescriptorWrite(gatt, descriptor, status);
                if (descriptor.getCharacteristic().getUuid().equals(BleConst.UUID_SCALE_NOTIFY)
                        && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    notifyLater(50, info());
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                byte[] frame = characteristic.getValue().clone();
                received.add(frame);
                StandInScale.this.app.onCharacteristicWrite(gatt, characteristic, status);
                if ((frame[0] & 0xFF) == 0x20) {
                    weighIn();
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                StandInScale.this.app.onCharacteristicRead(gatt, characteristic, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                StandInScale.this.app.onCharacteristicChanged(gatt, characteristic);
            }
        };
    }

    private void weighIn() {
        long delay = 50;
        for (int i = 0; i < storedRecords.size(); i++) {
            double[] record = storedRecords.get(i);
            long time = (long) record[0];
            int w = (int) Math.round(record[1] * 100);
            notifyLater(delay, frame(0x23, PROTOCOL_TYPE, i + 1, storedRecords.size(),
                    (int) time, (int) (time >> 8), (int) (time >> 16), (int) (time >> 24),
                    w >> 8, w, (int) record[2] >> 8, (int) record[2], (int) record[3] >> 8, (int) record[3], 0));
            delay += 50;
        }
        if (weight <= 0) {
            return;
        }
        double[] live = {weight * 0.4, weight * 0.8, weight};
        for (double step : live) {
            notifyLater(delay, weightFrame(step, 0x00, 0, 0));
            delay += 500;
        }
        if (!leavesBeforeResult) {
            delay += 4500;
            notifyLater(delay, weightFrame(weight, 0x01, r50, r500));
        }
        notifyLater(delay + 1000, weightFrame(0, 0x00, 0, 0));
    }

    private byte[] info() {
        int flags = 0x01 | (battery > 0 ? 0x10 : 0x00);
        return frame(0x12, PROTOCOL_TYPE, 0, 0, 0, 0, 0, 0, 0x01, flags, 0x01, 0, 0, 0);
    }

    private byte[] weightFrame(double kg, int state, int r50, int r500) {
        int w = (int) Math.round(kg * 100);
        return frame(0x10, PROTOCOL_TYPE, w >> 8, w, state, r50 >> 8, r50, r500 >> 8, r500, 0);
    }

    /**
     * header, total length, fields, byte sum
     */
    private static byte[] frame(int header, int... fields) {
        byte[] frame = new byte[fields.length + 3];
        frame[0] = (byte) header;
        frame[1] = (byte) frame.length;
        for (int i = 0; i < fields.length; i++) {
            frame[i + 2] = (byte) fields[i];
        }
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i];
        }
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }

    private void notifyLater(long delayMillis, final byte[] frame) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyCharacteristic.setValue(frame);
                app.onCharacteristicChanged(gatt, notifyCharacteristic);
            }
        }, delayMillis);
    }
}
