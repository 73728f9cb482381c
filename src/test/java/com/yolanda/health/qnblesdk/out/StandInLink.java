/*
 * Sets up a Robolectric run in which a simulated scale answers the SDK's Bluetooth connection,
 * then puts the device and user straight into QNBleApi's private fields by reflection and starts
 * ScaleBleService itself. connect first turns Bluetooth on and hooks the scale's MAC, so the hook
 * is in place before the service connects. runServices must be called again after anything that
 * starts a service, because started services only run when it drains Robolectric's queue. close
 * should end each test: it destroys the services runServices created and clears the SDK
 * singleton's listener, device and user.
 */
package com.yolanda.health.qnblesdk.out;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.measure.ble.ScaleBleService;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.yolanda.health.qnblesdk.config.Unit;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;
import com.yolanda.health.qnblesdk.receiver.BleEventReceiver;
import com.yolanda.health.qnblesdk.receiver.DataEventReceiver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import standin.StandInScale;

/**
 * A link to the stand-in scale begun behind the SDK's licence check, which can't pass here: the
 * steps of QNBleApi.connectDevice after that check, with the user as buildUser makes it after
 * its check. The data listener is the one the app set with setDataListener. Robolectric doesn't
 * run started services: runServices() runs them as the system would.
 */
public final class StandInLink {

    /**
     * The same application object that bluetoothOn grants permissions to and whose started-service
     * queue runServices reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by service class name, so a second start of the same service reuses its controller
     * instead of creating the service again.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Pre-incremented at each start, so ids run 1, 2, 3 across all services of this link.
     */
    private int startId;

    public static StandInLink connect(final StandInScale scale, String userId, int height, String gender, Date birthday)
            throws Exception {
        StandInLink link = new StandInLink();
        BluetoothAdapter adapter = bluetoothOn();
        // Runs when something calls connectGatt on this MAC, so the hook must be set before the
        // service starts.
        shadowOf(adapter.getRemoteDevice(scale.getMac())).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
            // Each service of the scale is registered for discovery, and notification is allowed
            // on each of its characteristics.
            for (BluetoothGattService service : scale.services()) {
                shadowGatt.addDiscoverableService(service);
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    shadowGatt.allowCharacteristicNotification(characteristic);
                }
            }
            // The SDK's own callback and the gatt go to scale.link, and the callback it returns
            // replaces the SDK's on this gatt.
            shadowGatt.setGattCallback(scale.link(gatt, shadowGatt.getGattCallback()));
        });
        // The model string "01B9" and the scale's MAC are passed to getBleDevice as they stand.
        QNBleDevice device = QNBleDeviceManager.getInstance().createDevice().getBleDevice("01B9", scale.getMac());
        QNUser user = new QNUser().buildUser(userId, height, gender, birthday, 0, UserShape.SHAPE_NONE, UserGoal.GOAL_NONE, 0);

        QNBleApi api = QNBleApi.getInstance(link.app);
        // The same device and user objects go into the api and into both receivers, so they all
        // hold one device and one user.
        field("mCurDevice").set(api, device);
        field("mCurUser").set(api, user);
        ((BleEventReceiver) field("mBleEventReceiver").get(api)).setCurDevice(device);
        DataEventReceiver receiver = (DataEventReceiver) field("mDataEventReceiver").get(api);
        receiver.setCurDevice(device);
        receiver.setCurUser(user);
        BleScaleConfig scaleConfig = new BleScaleConfig();
        // The unit the api's config holds is turned into the unit ScaleBleService uses by
        // Unit.getRealUnit.
        scaleConfig.setScaleUnit(Unit.getRealUnit(api.getConfig().getUnit()));
        ScaleConfigManager.getInstance().setScaleConfig(scaleConfig);
        BleScale bleScale = new BleScale();
        bleScale.setAlgorithm(device.getMethod());
        bleScale.setMac(device.getMac());
        bleScale.setScaleCategory(device.getDeviceType());
        bleScale.setModelId(device.getModeId());
        // A false return from start fails the test here instead of hanging later.
        assertTrue(ScaleBleService.start(link.app, bleScale, user.getBleUser(user)));
        // Under Robolectric, start only queues the intent; this creates and runs the service.
        link.runServices();
        return link;
    }

    /** Bluetooth on, as the app asks the person to switch it on. */
    public static BluetoothAdapter bluetoothOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();
        return adapter;
    }

    /**
     * The lookup is repeated on each call; a field name QNBleApi lacks throws NoSuchFieldException
     * out of connect or close.
     */
    private static Field field(String name) throws NoSuchFieldException {
        Field field = QNBleApi.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @SuppressWarnings("unchecked")
    public void runServices() {
        Intent intent;
        // The queue is read again after each startCommand, so a service started while another runs
        // is also drained.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            try {
                if (controller == null) {
                    // The first intent for a class both builds and creates the service; later
                    // intents reuse the stored controller.
                    controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                    services.put(name, controller);
                }
            } catch (ClassNotFoundException e) {
                // A class name that can't be loaded fails the test.
                throw new AssertionError(e);
            }
            // The latest intent is set before startCommand, with flags 0 and the next id.
            controller.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /**
     * Stops the services and drops the data listener, device and user that were linked, which
     * would otherwise outlive the test in the SDK's singleton.
     */
    public void close() throws Exception {
        // Only services runServices created are destroyed.
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        QNBleApi api = QNBleApi.getInstance(app);
        // The device and user are cleared by reflection, just as connect set them.
        api.setDataListener(null);
        field("mCurDevice").set(api, null);
        field("mCurUser").set(api, null);
    }
}
