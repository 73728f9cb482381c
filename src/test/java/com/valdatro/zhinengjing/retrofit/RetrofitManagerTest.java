/*
 * Checks the common parameters and signature that RetrofitManager.putMap leaves in its static
 * sMap, and the repeating progress toast. putMap is expected to lay the caller's keys over the
 * common ones taken from SharedPrefUtils, AppConfig and Build, then add sign. expectedSign
 * recomputes the signature from what was actually sent, so any added or changed key shows up as a
 * mismatch.
 */
package com.valdatro.zhinengjing.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.valdatro.zhinengjing.global.AppConfig;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerTest {

    /**
     * The rule that the server checks: every key but sign in key order, k=v joined by '&', MD5 in
     * lower-case hex
     */
    private static String expectedSign(Map<String, String> sent) throws Exception {
        // Keys come in the order of the map given, which for sMap, a TreeMap, is sorted. For
        // example, {a=1, b=2, sign=x} gives the text a=1&b=2.
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sent.entrySet()) {
            if (!entry.getKey().equals("sign")) {
                text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        // BigInteger drops leading zero bytes, so %032x pads back to the full 32 hex digits.
        // Signum 1 keeps the number positive.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void eachRequestCarriesCommonParametersItsOwnKeysOnTopAndASignature() throws Exception {
        SharedPrefUtils.getInstance().putStringValueCommit("token", "main-token");
        SharedPrefUtils.getInstance().putStringValueCommit("UUID", "device-1");

        // As AccountsImpl deletes a member: its token replaces the logged-in one
        TreeMap<String, String> maps = new TreeMap<>();
        // The caller's token must win over the stored main-token, and phone is an extra key.
        maps.put("token", "member-token");
        maps.put("phone", "13800000000");
        RetrofitManager.getInstance().createReturnManager(BaseApiServer.class).putMap(maps);
        TreeMap<String, String> sent = RetrofitManager.sMap;

        assertEquals("member-token", sent.get("token"));
        assertEquals("13800000000", sent.get("phone"));
        assertEquals(AppConfig.APP_VERSION, sent.get("appVersion"));
        assertNotNull(AppConfig.APP_VERSION);
        assertEquals("100", sent.get("appDeviceType"));
        assertEquals("android", sent.get("appPlatform"));
        assertEquals(Build.MODEL, sent.get("appDeviceModel"));
        assertEquals(Build.VERSION.RELEASE, sent.get("appOsVersion"));
        assertEquals("device-1", sent.get("appUuid"));
        // Retrofit refuses a null value in a query or field map
        assertNotNull(sent.get("appChannel"));
        // Throws if the timestamp isn't a whole number, which fails the test.
        Long.parseLong(sent.get("appTimestamp"));
        assertEquals(expectedSign(sent), sent.get("sign"));

        // The next request starts from a fresh map
        RetrofitManager.getInstance().createReturnManager(BaseApiServer.class).putMap(new TreeMap<String, String>());
        // A second putMap with an empty map must drop the first call's phone, fall back to the
        // stored token and sign again over its new contents.
        assertFalse(RetrofitManager.sMap.containsKey("phone"));
        assertEquals("main-token", RetrofitManager.sMap.get("token"));
        assertTrue(RetrofitManager.sMap.containsKey("sign"));
        assertEquals(expectedSign(RetrofitManager.sMap), RetrofitManager.sMap.get("sign"));
    }

    /** The progress toast is shown again every 200 ms while a request runs, and no more once it is stopped. */
    @Test
    public void theProgressToastStopsRepeatingWhenStopped() throws Exception {
        ToastProgress.getInstance();
        ToastProgress progress = ToastProgress.getInstance();
        // 500 ms spans at least two 200 ms repeats before the looper runs what they posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.shownToastCount() > 0);

        progress.stopToastProgress();
        // Clears the count so only toasts shown after the stop are counted. The sleep and idle
        // then give any leftover repeat its chance to appear.
        ShadowToast.reset();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
