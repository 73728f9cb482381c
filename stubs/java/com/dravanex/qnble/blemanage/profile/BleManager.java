/*
 * Each overridden GATT callback posts its work to a main-looper Handler. mBusy marks that a queued
 * operation is waiting for its callback, and that callback then calls next(). An operation whose
 * start fails calls next() at once, so the queue keeps moving. mInitializing is set only after
 * service discovery, so onDeviceReady fires once the operations queued by initialize() have
 * drained. close() empties the queue and clears the busy and connected flags.
 */
package com.dravanex.qnble.blemanage.profile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNLogUtils;

import java.util.LinkedList;
import java.util.UUID;

/**
 * Stands in for the scale vendor's Bluetooth library (com.dravanex.qnble), which can't be had:
 * one GATT link over Android's own Bluetooth API. It connects, discovers the services, lets the
 * subclass enable its notifications and reads, and then reports the device ready. GATT takes one
 * operation at a time, so writes, reads and descriptor writes wait in a queue for the previous
 * one's callback. All GATT callbacks are handed to the main thread.
 */
public class BleManager {

    private static final String TAG = "BleManager";
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    protected final Context mContext;
    protected BleManagerCallbacks mCallbacks;
    protected BluetoothGatt mBluetoothGatt;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<Runnable> mQueue = new LinkedList<>();
    private boolean mBusy;
    private boolean mConnected;
    private boolean mInitializing;

    public BleManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setGattCallbacks(BleManagerCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public boolean connect(String address) {
        BluetoothAdapter adapter = BleUtils.getAdapter(mContext);
        if (adapter == null || !adapter.isEnabled() || address == null) {
            mCallbacks.onError("Bluetooth is not available", BluetoothGatt.GATT_FAILURE);
            return false;
        }
        close();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        mCallbacks.onDeviceConnecting();
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
        return mBluetoothGatt != null;
    }

    public void disconnect() {
        if (mBluetoothGatt != null && mConnected) {
            mCallbacks.onDeviceDisconnecting();
            mBluetoothGatt.disconnect();
        }
    }

    public void close() {
        mQueue.clear();
        mBusy = false;
        mConnected = false;
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /**
     * Finds the subclass's characteristics among the discovered services.
     */
    protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
        return true;
    }

    /**
     * Queues what the device needs before it is ready (notifications, first reads).
     */
    protected void initialize(BluetoothGatt gatt) {
    }

    /**
     * A notification arrived or a read finished.
     */
    protected void onCharacteristicReceived(BluetoothGattCharacteristic characteristic) {
    }

    protected void onDeviceDisconnected() {
    }

    protected final boolean enableNotifications(final BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null || characteristic == null) {
            return false;
        }
        return enqueue(new Runnable() {
            @Override
            public void run() {
                mBluetoothGatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                if (descriptor == null) {
                    next();
                    return;
                }
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (!mBluetoothGatt.writeDescriptor(descriptor)) {
                    next();
                }
            }
        });
    }

    protected final boolean writeCharacteristic(final BluetoothGattCharacteristic characteristic, final byte[] data) {
        if (mBluetoothGatt == null || characteristic == null || data == null) {
            return false;
        }
        return enqueue(new Runnable() {
            @Override
            public void run() {
                characteristic.setValue(data);
                characteristic.setWriteType((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0
                        ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                if (mBluetoothGatt == null || !mBluetoothGatt.writeCharacteristic(characteristic)) {
                    QNLogUtils.error(TAG, "write failed");
                    next();
                }
            }
        });
    }

    protected final boolean readCharacteristic(final BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null || characteristic == null
                || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
            return false;
        }
        return enqueue(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothGatt == null || !mBluetoothGatt.readCharacteristic(characteristic)) {
                    next();
                }
            }
        });
    }

    private boolean enqueue(Runnable operation) {
        mQueue.add(operation);
        if (!mBusy) {
            next();
        }
        return true;
    }

    /**
     * Runs the next queued operation; once the start-up queue is empty the device is ready.
     */
    private void next() {
        Runnable operation = mQueue.poll();
        if (operation == null) {
            mBusy = false;
            if (mInitializing) {
                mInitializing = false;
                mCallbacks.onDeviceReady();
            }
            return;
        }
        mBusy = true;
        operation.run();
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        mConnected = true;
                        mCallbacks.onDeviceConnected();
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        boolean wasConnected = mConnected;
                        close();
                        onDeviceDisconnected();
                        if (status != BluetoothGatt.GATT_SUCCESS && !wasConnected) {
                            mCallbacks.onError("connect error", status);
                        }
                        mCallbacks.onDeviceDisconnected();
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        mCallbacks.onError("service discovery failed", status);
                        return;
                    }
                    mCallbacks.onServicesDiscovered();
                    if (!isRequiredServiceSupported(gatt)) {
                        mCallbacks.onError("device not supported", BluetoothGatt.GATT_FAILURE);
                        disconnect();
                        return;
                    }
                    mInitializing = true;
                    initialize(gatt);
                    if (!mBusy) {
                        next();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            final byte[] value = characteristic.getValue();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        onCharacteristicReceived(copy(characteristic, value));
                    }
                    next();
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    next();
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    next();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            final byte[] value = characteristic.getValue();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onCharacteristicReceived(copy(characteristic, value));
                }
            });
        }
    };

    /**
     * The value as it arrived: the shared characteristic may change again before the main thread
     * runs.
     */
    private static BluetoothGattCharacteristic copy(BluetoothGattCharacteristic characteristic, byte[] value) {
        BluetoothGattCharacteristic copy = new BluetoothGattCharacteristic(characteristic.getUuid(),
                characteristic.getProperties(), characteristic.getPermissions());
        copy.setValue(value);
        return copy;
    }
}
