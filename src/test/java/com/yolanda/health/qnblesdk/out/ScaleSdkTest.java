/*
 * Runs the scale SDK's measurement paths under Robolectric with a StandInScale attached to the
 * shadow Bluetooth stack. It uses a GATT connection for weighing and stored records, a scan result
 * for the broadcast scale, and advertising for unit setup. Tests start a service or decoder
 * directly, run the queued services through StandInLink and idle the main looper. This lets
 * callbacks reach a DataEventReceiver on the local broadcast manager, whose listener is the
 * Recorder. Other tests call SDK helpers directly for the fat threshold, share codes, stored data
 * and listener replacement; setUp builds one device and one user that all tests share.
 */
package com.yolanda.health.qnblesdk.out;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;

import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.scale.broadcast.BroadcastScaleDecoder;
import com.dravanex.scale.config.ResistanceAdjustManager;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.measure.ble.ScaleBleService;
import com.dravanex.scale.measure.broadcast.ScaleBroadcastService;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.kitnew.ble.utils.EncryptUtils;
import com.yolanda.health.qnblesdk.config.Unit;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNDataListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.receiver.DataEventReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInScale;

/**
 * The SDK's jobs on the stand-in scale. The licence check can't pass here, so each job starts at
 * the step after it, as QNBleApi would take it. Robolectric doesn't run started services: the
 * test runs them as the system would (StandInLink.runServices).
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleSdkTest {

    /**
     * Shared by the device built in setUp, the scale objects and every MAC assertion.
     */
    private static final String MAC = "C4:7F:0E:00:00:01";

    private Application app;
    private BluetoothAdapter adapter;
    /**
     * Runs the services that the code under test starts; closed in tearDown.
     */
    private final StandInLink services = new StandInLink();
    private final Recorder recorder = new Recorder();
    /**
     * Kept so tearDown can unregister it; stays null in tests that never call listenForData.
     */
    private DataEventReceiver dataReceiver;
    private QNBleDevice device;
    private QNUser user;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the scan, connect and advertise calls reach the shadow Bluetooth
        // stack.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The adapter must be on for scanning, GATT and advertising.
        adapter.enable();
        // The model id and MAC given here feed bleScale and the receiver, so every path reports
        // against this one device.
        device = QNBleDeviceManager.getInstance().createDevice().getBleDevice("01B9", MAC);
        // A 170 cm male born 1990-05-01; the height of 1.70 m gives the BMI values checked below.
        user = new QNUser().buildUser("u1", 170, "male", new SimpleDateFormat("yyyy-MM-dd").parse("1990-05-01"),
                0, UserShape.SHAPE_NONE, UserGoal.GOAL_NONE, 0);
    }

    @After
    public void tearDown() throws Exception {
        // The link is closed first; the receiver and the discovery listener are then removed
        // because the broadcast manager and QNBleApi's instance outlive the test, and the last
        // idle runs what those steps posted.
        services.close();
        if (dataReceiver != null) {
            LocalBroadcastManager.getInstance(app).unregisterReceiver(dataReceiver);
        }
        QNBleApi.getInstance(app).setBleDeviceDiscoveryListener(null);
        idle(0);
    }

    @Test
    public void weighInReachesTheDataListenerWithComputedItems() throws Exception {
        StandInScale scale = new StandInScale(MAC, "01B9", 62.4, 520, 480).setBattery(76);
        // Category 100 goes through bleScale to ScaleBleService.start; ten seconds of looper time
        // let the whole exchange finish.
        connect(scale, 100);
        idle(10_000);

        // The recorder holds the unsteady weights in arrival order.
        assertEquals(List.of(24.96, 49.92, 62.4, 0.0), recorder.weights);
        assertEquals(1, recorder.scaleData.size());
        QNScaleData data = recorder.scaleData.get(0);
        // Item 1 is the weight and item 2 the BMI: 62.4 / 2.89 is 21.59, expected as 21.6.
        assertEquals(62.4, data.getItem(1).getValue(), 1e-9);
        // BMI is computed by ScaleMeasuredBean.generate: 62.4 / 1.70²
        assertEquals(21.6, data.getItem(2).getValue(), 1e-9);
        // The hmac is encrypted JSON; decrypted, it carries the scale's two resistances as the
        // adjusted values.
        JSONObject hmac = new JSONObject(EncryptUtils.decrypt(data.getHmac()));
        assertEquals(520, hmac.getInt("resistance_50_adjust"));
        assertEquals(480, hmac.getInt("resistance_500_adjust"));
        // One battery report, with the level set on the scale.
        assertEquals(List.of(76), recorder.electric);
        // The decoder sent the user (unit kg, light 16, 170 cm, male), then the time, then acknowledged the final weight
        byte[] userInfo = scale.received().get(0);
        // Only the first 8 bytes are compared; the age byte comes from the same calcAge the SDK
        // uses for this user, so the check holds on any date.
        assertArrayEquals(new byte[]{0x13, 0x09, (byte) 0xFF, 0x01, 0x10, (byte) 170, (byte) user.getBleUser(user).calcAge(), 0x00},
                java.util.Arrays.copyOf(userInfo, 8));
        // The second write starts with 0x20, the time command.
        assertEquals(0x20, scale.received().get(1)[0]);
        // The last write is the acknowledgement of the final weight.
        assertArrayEquals(new byte[]{0x1F, 0x05, (byte) 0xFF, 0x10, 0x33}, scale.received().get(scale.received().size() - 1));
    }

    @Test
    public void storedRecordIsDelivered() throws Exception {
        // One day ago, cut to whole seconds, so the time survives a seconds-precision round trip
        // and compares equal below.
        long time = (System.currentTimeMillis() / 1000 - 86400) * 1000;
        // The live weight is 0, so only the stored record should be delivered.
        StandInScale scale = new StandInScale(MAC, "01B9", 0, 0, 0).addStoredRecord(time, 61.8, 510, 470);
        connect(scale, 100);
        idle(3_000);

        // One onGetStoredScale call, whose list holds the record.
        assertEquals(1, recorder.stored.size());
        QNScaleStoreData record = recorder.stored.get(0).get(0);
        assertEquals(61.8, record.getWeight(), 1e-9);
        assertEquals(MAC, record.getMac());
        assertEquals(time, record.getMeasureTime().getTime());
        assertTrue(recorder.scaleData.isEmpty());
    }

    @Test
    public void broadcastScaleAdvertisementBecomesAMeasurement() throws Exception {
        StandInScale scale = new StandInScale(MAC, "01B9", 58.25, 505, 0);
        // The scan result carries the scale's advertisement, and the shadow scanner hands it to a
        // scan that the service starts.
        BluetoothDevice bluetoothDevice = adapter.getRemoteDevice(MAC);
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new android.bluetooth.le.ScanResult(bluetoothDevice,
                android.bluetooth.le.ScanRecord.parseFromBytes(scale.advertisement(1, true, 7)), -60, 0));
        listenForData();
        setScaleConfig();

        // runServices runs what start queued, then runs again after 300 ms of looper time so that
        // work started in between also runs.
        assertTrue(ScaleBroadcastService.start(app, bleScale(120), user.getBleUser(user)));
        services.runServices();
        idle(300);
        services.runServices();
        idle(100);

        assertEquals(1, recorder.scaleData.size());
        QNScaleData data = recorder.scaleData.get(0);
        assertEquals(58.25, data.getItem(1).getValue(), 1e-9);
        // 58.25 / 2.89 is 20.16, expected as 20.2.
        assertEquals(20.2, data.getItem(2).getValue(), 1e-9);
        // The scale sends the single resistance 505, which comes back as resistance_50_adjust.
        assertEquals(505, new JSONObject(EncryptUtils.decrypt(data.getHmac())).getInt("resistance_50_adjust"));
    }

    @Test
    public void initWithoutLicenceFileReportsItsCodeAndScanningAndConnectingReturnIt() throws Exception {
        QNBleApi api = QNBleApi.getInstance(app);
        // MyApplication's own init task may still be running and then calls back here too, since
        // the task reads the callback from the instance: every init report must be 1003.
        final List<Integer> initCodes = new CopyOnWriteArrayList<>();
        // Counted down on the first report; the loop below waits on it.
        final CountDownLatch done = new CountDownLatch(1);
        api.initSdk("YOUR_QN_APP_ID", "file:///android_asset/hzrc20181205.qn", new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                initCodes.add(code);
                done.countDown();
            }
        });
        // Waits up to 600 times 50 ms, 30 seconds, running due main-looper work between waits in
        // case the report is posted there.
        for (int i = 0; i < 600 && !done.await(50, TimeUnit.MILLISECONDS); i++) {
            idle(0);
        }
        final List<Integer> codes = new ArrayList<>();
        QNResultCallback collect = new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                codes.add(code);
            }
        };
        // The listener is set only around the two calls and cleared after them, so the shared
        // instance keeps no reference to the recorder.
        api.setDataListener(recorder);
        api.startBleDeviceDiscovery(collect);
        api.connectDevice(device, user, collect);
        api.setDataListener(null);

        assertEquals(1003, (int) initCodes.get(0));
        // However many init reports came, each one must be 1003.
        assertEquals(initCodes.size(), Collections.frequency(initCodes, 1003));
        // After the failed init, scanning and connecting both report 1003 through their callback.
        assertEquals(List.of(1003, 1003), codes);
    }

    @Test
    public void scanStopsAfterTheScanOutTimeTheAppSets() {
        QNBleApi api = QNBleApi.getInstance(app);
        QNConfig config = api.getConfig();
        // The 5000 ms limit is saved to the shared config before the scan starts.
        config.setScanOutTime(5000);
        config.save(null);
        final List<String> events = new ArrayList<>();
        api.setBleDeviceDiscoveryListener(new QNBleDeviceDiscoveryListener() {
            @Override
            public void onDeviceDiscover(QNBleDevice device) {
                events.add("discover");
            }

            @Override
            public void onStartScan() {
                events.add("start");
            }

            @Override
            public void onStopScan() {
                events.add("stop");
            }

            @Override
            public void onScanFail(int code) {
                events.add("fail " + code);
            }
        });
        // What startBleDeviceDiscovery does once the licence check has passed
        BleScanService.startScan(app, QNBleApi.SCAN_ID);
        // Runs the scan service queued by the call above.
        services.runServices();
        // At 4900 ms, under the limit, the scan has only started.
        idle(4_900);
        services.runServices();
        idle(0);
        assertEquals(List.of("start"), events);
        // Another 200 ms passes the 5000 ms limit; running the services again lets the stop take
        // effect and report.
        idle(200);
        services.runServices();
        idle(0);
        assertEquals(List.of("start", "stop"), events);
    }

    @Test
    public void fatThresholdLimitsTheResistanceChangeFromTheLastMeasurement() throws Exception {
        // The true and the plain resistances match, so the threshold works from the measured 560
        // and 500.
        BleScaleData measured = new BleScaleData();
        measured.setWeight(70);
        measured.setResistance50(560);
        measured.setResistance500(500);
        measured.setTrueResistance50(560);
        measured.setTrueResistance500(500);
        QNScaleData data = new QNScaleData().convertData(device, measured, user);
        // The last measurement's adjusted resistances, encrypted the way the SDK stores them.
        String lastHmac = EncryptUtils.encrypt("{\"resistance_50_adjust\":500,\"resistance_500_adjust\":495}");
        final List<Integer> codes = new ArrayList<>();

        data.setFatThreshold(lastHmac, 2.0, new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                codes.add(code);
            }
        });

        // Code 0 reports success.
        assertEquals(List.of(0), codes);
        JSONObject hmac = new JSONObject(EncryptUtils.decrypt(data.getHmac()));
        // With threshold 2.0, 560 against the last 500 comes down to 540, while 500 against the
        // last 495 is kept.
        assertEquals(540, hmac.getInt("resistance_50_adjust"));
        assertEquals(500, hmac.getInt("resistance_500_adjust"));
        // BMI from weight 70: 70 / 2.89 is 24.22, expected as 24.2.
        assertEquals(24.2, data.getItem(2).getValue(), 1e-9);

        // A copy passed through a Parcel, as between screens, carries no measurement to recompute
        Parcel parcel = Parcel.obtain();
        // Writes the data and reads it back from position 0, as a copy passed between screens
        // would be.
        data.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        QNScaleData copy = QNScaleData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        codes.clear();
        copy.setFatThreshold(lastHmac, 2.0, (code, msg) -> codes.add(code));
        // The parcelled copy answers 1201 instead of 0 and leaves no adjust adapter set on
        // ResistanceAdjustManager.
        assertEquals(List.of(1201), codes);
        assertNull(ResistanceAdjustManager.getInstance().getAdjustAdapter());
    }

    @Test
    public void aDataListenerSetAgainReplacesTheEarlierOne() throws Exception {
        QNBleApi api = QNBleApi.getInstance(app);
        // Sets the private current device and user by reflection, so a weight broadcast has a
        // device and a user to be reported with.
        for (String name : new String[]{"mCurDevice", "mCurUser"}) {
            Field field = QNBleApi.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(api, name.equals("mCurDevice") ? device : user);
        }
        Recorder earlier = new Recorder();
        api.setDataListener(earlier);
        api.setDataListener(recorder);
        Intent weight = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
        weight.putExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", 50.5);
        // sendBroadcastSync delivers to registered receivers before it returns, so no idle is
        // needed.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(weight);

        // Only the listener set last receives the weight.
        assertEquals(List.of(), earlier.weights);
        assertEquals(List.of(50.5), recorder.weights);
    }

    /**
     * Passes as long as create, a start whose intent has no extras, and destroy throw nothing.
     */
    @Test
    public void scaleServiceStartedWithoutScaleOrUserStopsCleanly() {
        // Such a start acts as a stop
        Robolectric.buildService(ScaleBleService.class, new Intent(app, ScaleBleService.class)).create()
                .startCommand(0, 1).destroy();
    }

    @Test
    public void broadcastScaleAdvertisesAUnitSetWhileAnotherIsAdvertised() {
        setScaleConfig();
        // Category 121 with a null last argument; setupUnit is then called twice in a row.
        BroadcastScaleDecoder decoder = new BroadcastScaleDecoder(app, bleScale(121), user.getBleUser(user), null);
        ShadowBluetoothLeAdvertiser advertiser = shadowOf(adapter.getBluetoothLeAdvertiser());

        // Both calls succeed: the second sets a new unit while the first unit's advertisement is
        // still running.
        assertTrue(decoder.setupUnit(1));
        assertTrue(decoder.setupUnit(2));
        // "fefe", the mac, broadcast unit 2 (lb), the model id, then zeros
        assertEquals(UUID.fromString("fefec47f-0e00-0001-0201-b90000000000"),
                advertiser.getLastAdvertisingData().getServiceUuids().get(0).getUuid());
        // Stops advertising so it doesn't carry into later tests.
        decoder.stop();
    }

    @Test
    public void storeDataFromHmacKeepsTheScaleMac() throws Exception {
        // Parsed in local time; the same text sits in the hmac's measure_time.
        Date time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-01 08:30:00");
        String hmac = EncryptUtils.encrypt("{\"weight\":60.5,\"measure_time\":\"2024-03-01 08:30:00\",\"mac\":\"" + MAC
                + "\",\"resistance_50\":500,\"resistance_500\":450,\"heart_rate\":0,\"model_id\":\"01B9\"}");

        // The MAC is passed separately from the hmac's own mac field, and here both hold the same
        // value.
        QNScaleStoreData store = new QNScaleStoreData().buildStoreData(60.5, time, MAC, hmac, null);

        // The device field is private, so it is read by reflection.
        Field field = QNScaleStoreData.class.getDeclaredField("mQNBleDevice");
        field.setAccessible(true);
        assertEquals(MAC, ((QNBleDevice) field.get(store)).getMac());
    }

    @Test
    public void shareCodeKeepsResistancesWithTheHighBitSet() throws Exception {
        // Weight 0x1770 (60.00 kg), resistance 50 0x8123, the second impedance 0x8456
        String code = group(0x00, 0x00, 0x00, 0x00) + group(0x23, 0x17, 0x70, 0x81) + group(0x56, 0x00, 0x00, 0x84);
        BleUser bleUser = user.getBleUser(user);
        // decodeCode is private and static, so it is invoked by reflection with a null receiver
        // and 0d as its last argument.
        Method decode = QNUtils.class.getDeclaredMethod("decodeCode", String.class, BleUser.class, double.class);
        decode.setAccessible(true);

        @SuppressWarnings("unchecked")
        Pair<String, BleScaleData> pair = (Pair<String, BleScaleData>) decode.invoke(null, code, bleUser, 0d);

        assertEquals(60.0, pair.second.getWeight(), 1e-9);
        // 0x8123 is 33059 and 0x8456 is 33878, both above 0x7FFF; integer division gives (66118 +
        // 101634) / 13 = 12904, a value a signed 16-bit reading of either input could not give.
        assertEquals((2 * 0x8123 + 3 * 0x8456) / 13, pair.second.getResistance50());
        // (297531 - 203268) / 39 = 2417.
        assertEquals((9 * 0x8123 - 6 * 0x8456) / 39, pair.second.getResistance500());
    }

    /**
     * Eight hex digits that QNUtils decodes to the bytes b0..b3: rotated right by 15 bits, the
     * inverse of its left rotation.
     */
    private static String group(int b0, int b1, int b2, int b3) {
        // Packs the bytes big-endian, with b0 as the top byte; b1 to b3 shift as ints, which stay
        // in range for byte values up to 0xFF.
        long value = ((long) b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        // Rotates right by 15 within 32 bits, and the mask drops bits shifted above bit 31:
        // 0x00008000 becomes 0x00000001, and group(0, 0, 0, 0) is "00000000".
        long rotated = ((value >>> 15) | (value << 17)) & 0xFFFFFFFFL;
        // Upper-case hex, zero-padded to eight digits.
        return String.format("%08X", rotated);
    }

    /**
     * connectDevice's steps after the licence check: the scale config, then ScaleBleService.start.
     */
    private void connect(final StandInScale scale, int category) {
        BluetoothDevice bluetoothDevice = adapter.getRemoteDevice(scale.getMac());
        // The interceptor runs when the code under test connects: it gives the shadow GATT the
        // scale's services, allows notification on every characteristic and wraps the SDK's
        // callback.
        shadowOf(bluetoothDevice).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
            for (BluetoothGattService service : scale.services()) {
                shadowGatt.addDiscoverableService(service);
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    shadowGatt.allowCharacteristicNotification(characteristic);
                }
            }
            // The scale's link receives the SDK's original callback and replaces it, so writes
            // reach the scale and its replies reach the SDK.
            shadowGatt.setGattCallback(scale.link(gatt, shadowGatt.getGattCallback()));
        });
        // The receiver and the scale config are in place before the service starts, so the first
        // broadcast already has a receiver.
        listenForData();
        setScaleConfig();
        assertTrue(ScaleBleService.start(app, bleScale(category), user.getBleUser(user)));
        services.runServices();
    }

    private void setScaleConfig() {
        BleScaleConfig config = new BleScaleConfig();
        // Unit 0 through Unit.getRealUnit, matching the kg unit that the first write carries.
        config.setScaleUnit(Unit.getRealUnit(0));
        ScaleConfigManager.getInstance().setScaleConfig(config);
    }

    private BleScale bleScale(int category) {
        BleScale bleScale = new BleScale();
        // The algorithm and model id come from the device made in setUp, so the scale and the
        // device agree.
        bleScale.setAlgorithm(device.getMethod());
        bleScale.setMac(MAC);
        bleScale.setScaleCategory(category);
        bleScale.setModelId(device.getModeId());
        return bleScale;
    }

    /**
     * The receiver as QNBleApi.setDataListener registers it and connectDevice fills it.
     */
    private void listenForData() {
        // Registered for four actions: real-time weight, real-time data, stored data and battery.
        dataReceiver = new DataEventReceiver(device, user, recorder);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA");
        filter.addAction("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");
        LocalBroadcastManager.getInstance(app).registerReceiver(dataReceiver, filter);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given milliseconds, running every task that
        // falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Records each callback argument in its own list in arrival order; onGetStoredScale keeps each
     * delivered list whole.
     */
    private static class Recorder implements QNDataListener {
        final List<Double> weights = new ArrayList<>();
        final List<QNScaleData> scaleData = new ArrayList<>();
        final List<List<QNScaleStoreData>> stored = new ArrayList<>();
        final List<Integer> electric = new ArrayList<>();

        @Override
        public void onGetUnsteadyWeight(QNBleDevice device, double weight) {
            weights.add(weight);
        }

        @Override
        public void onGetScaleData(QNBleDevice device, QNScaleData data) {
            scaleData.add(data);
        }

        @Override
        public void onGetStoredScale(QNBleDevice device, List<QNScaleStoreData> storedDataList) {
            stored.add(storedDataList);
        }

        @Override
        public void onGetElectric(QNBleDevice device, int electric) {
            this.electric.add(electric);
        }
    }
}
