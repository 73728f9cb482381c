/*
 * Robolectric tests that feed raw packets to the scale decoders. Two tests send an info packet and
 * then stored records, checking how record fields are parsed and when a batch is handed over. The
 * third checks that WiFi setup resends its start frame, reports failure when the scale never
 * answers, and can be started again. The shared Callback implements every WifiDecoderCallback
 * method as a no-op, so each test overrides only the calls it records.
 */
package com.dravanex.scale.protocol.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScaleDecoderTest {

    @Test
    public void storedRecordOfNineteenBytesCarriesTheSecondWeight() {
        // Installs a default BleScaleConfig in the shared singleton, which every later test in the
        // same process also sees.
        ScaleConfigManager.getInstance().setScaleConfig(new BleScaleConfig());
        BleScale scale = new BleScale();
        scale.setMac("C4:7F:0E:00:00:01");
        BleUser user = new BleUser();
        user.setHeight(170);
        final List<ScaleMeasuredBean> stored = new ArrayList<>();
        ScaleDecoder decoder = new ScaleDecoder(scale, user, new Callback() {
            @Override
            public void onGetStoreData(List<ScaleMeasuredBean> list) {
                // The list gathers every delivery, so the size check also catches a batch handed
                // over twice.
                stored.addAll(list);
            }
        });
        // Info: protocol 0xFF, weights in hundredths
        decoder.handlePacket(new byte[]{0x12, 0x10, (byte) 0xFF, 0, 0, 0, 0, 0, 0, 1, 0x01, 1, 0, 0, 0, 0});
        // One hour in the past, in seconds counted from the same 946656000 offset the time command
        // uses; the four bytes below go low byte first.
        long time = System.currentTimeMillis() / 1000 - 3600 - 946656000L;
        // 60.00 kg, r50 500, r500 450, no heart rate, second weight 132.28
        decoder.handlePacket(new byte[]{0x23, 0x13, (byte) 0xFF, 1, 1, (byte) time, (byte) (time >> 8), (byte) (time >> 16),
                (byte) (time >> 24), 0x17, 0x70, 0x01, (byte) 0xF4, 0x01, (byte) 0xC2, 0, 0x33, (byte) 0xAC, 0});

        // Read high byte first, 0x17 0x70 is 6000, or 60.00 in hundredths, 0x01 0xF4 is 500, and
        // the last two bytes 0x33 0xAC are 13228, which getLeftWeight reports as 132.28.
        assertEquals(1, stored.size());
        BleScaleData data = stored.get(0).getData();
        assertEquals(60.0, data.getWeight(), 1e-9);
        assertEquals(500, data.getResistance50());
        assertEquals(132.28, data.getLeftWeight(), 1e-9);
    }

    @Test
    public void storedRecordsAreDeliveredWhenTheLastOfTheBatchIsRejected() {
        BleScale scale = new BleScale();
        scale.setMac("C4:7F:0E:00:00:01");
        final List<ScaleMeasuredBean> stored = new ArrayList<>();
        ScaleDecoder decoder = new ScaleDecoder(scale, new BleUser(), new Callback() {
            @Override
            public void onGetStoreData(List<ScaleMeasuredBean> list) {
                stored.addAll(list);
            }
        });
        // Same info packet as the first test, but this test keeps the default user and does not
        // set the scale config.
        decoder.handlePacket(new byte[]{0x12, 0x10, (byte) 0xFF, 0, 0, 0, 0, 0, 0, 1, 0x01, 1, 0, 0, 0, 0});
        long time = System.currentTimeMillis() / 1000 - 3600 - 946656000L;
        // Bytes 3 and 4 read as record 1 of a batch of 2; the length 0x10 makes this the 16-byte
        // form with no second weight.
        byte[] record = {0x23, 0x10, (byte) 0xFF, 1, 2, (byte) time, (byte) (time >> 8), (byte) (time >> 16),
                (byte) (time >> 24), 0x17, 0x70, 0x01, (byte) 0xF4, 0x01, (byte) 0xC2, 0};
        decoder.handlePacket(record);
        // the last record of the two weighs nothing and is dropped
        record = record.clone();
        // The copy becomes record 2 of 2 with weight bytes 0x00 0x00, and its time is unchanged.
        record[3] = 2;
        record[9] = 0;
        record[10] = 0;
        decoder.handlePacket(record);

        // The batch is still handed over when its last record is dropped, and it holds only the 60
        // kg record.
        assertEquals(1, stored.size());
        assertEquals(60.0, stored.get(0).getData().getWeight(), 1e-9);
    }

    @Test
    public void wifiSetupSentAgainAfterATimeoutStartsAgain() {
        BleScale scale = new BleScale();
        scale.setMac("C4:7F:0E:00:00:01");
        final List<Integer> frames = new ArrayList<>();
        final List<Integer> states = new ArrayList<>();
        WifiConfigDecoder decoder = new WifiConfigDecoder(scale, new BleUser(), new Callback() {
            @Override
            public void onWriteScaleData(byte[] data) {
                // Only the first byte is kept, which is enough to count the 0x60 start frames.
                frames.add(data[0] & 0xFF);
            }

            @Override
            public void onMeasureStateChange(int state) {
                states.add(state);
            }
        });
        assertTrue(decoder.sendWIFIInfo("home", "12345678", 3, 4));
        // Advancing the paused main looper by 2 seconds runs the decoder's delayed resends and its
        // timeout at once, with no real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // three start frames, no reply: setup failed
        assertEquals(List.of(0x60, 0x60, 0x60), frames);
        // State 0x14 comes first, then 0x15 once the attempt fails.
        assertEquals(List.of(0x14, 0x15), states);

        // A new call after the failure is accepted again and sends a fresh start frame within 100
        // ms.
        assertTrue(decoder.sendWIFIInfo("home", "12345678", 3, 4));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of(0x60, 0x60, 0x60, 0x60), frames);
    }

    /**
     * No-op base for every WifiDecoderCallback method; isHoltek answers false for all decoders in
     * these tests.
     */
    private static class Callback implements WifiDecoderCallback {
        @Override
        public boolean isHoltek() {
            return false;
        }

        @Override
        public void onWriteBleData(byte[] data) {
        }

        @Override
        public void onWriteScaleData(byte[] data) {
        }

        @Override
        public void onNeedSetFatAndBmiLevel(ScaleMeasuredBean model) {
        }

        @Override
        public void isHeartRateScale(boolean heartRate) {
        }

        @Override
        public void readBattery() {
        }

        @Override
        public void onGetBatteryInfo(int battery) {
        }

        @Override
        public void onGetStoreData(List<ScaleMeasuredBean> list) {
        }

        @Override
        public void onGetData(ScaleMeasuredBean bean) {
        }

        @Override
        public void onMeasureStateChange(int state) {
        }

        @Override
        public void onGetRealTimeWeight(double weight, double lbWeight) {
        }
    }
}
