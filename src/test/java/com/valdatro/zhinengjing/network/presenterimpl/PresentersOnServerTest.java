/*
 * Drives the app's presenter classes against the server from TestServer.start, which is started
 * once for the whole class. Each presenter gets a callback that stores its answer in an
 * AtomicReference, and await turns the main looper until that is filled. Log-in goes through an
 * SMS code and then a phone log-in. Tests that need an account store the returned token in
 * SharedPrefUtils, so the requests that follow carry it. Each test uses its own phone number, so
 * accounts on the shared server don't mix between tests.
 */
package com.valdatro.zhinengjing.network.presenterimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valdatro.zhinengjing.bean.LoginBean;
import com.valdatro.zhinengjing.bean.MainIndexBean;
import com.valdatro.zhinengjing.bean.MeasureRecordBean;
import com.valdatro.zhinengjing.bean.ReportBean;
import com.valdatro.zhinengjing.network.viewinterface.AccountsView;
import com.valdatro.zhinengjing.network.viewinterface.ChangeInfoView;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.server.ApiServer;
import com.valdatro.zhinengjing.server.TestServer;
import com.valdatro.zhinengjing.utils.DateTimeUtils;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's presenters and RetrofitManager against the stand-in API server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class PresentersOnServerTest {

    /**
     * Shared by all tests and used to read the SMS code the server issued for a phone, in place of
     * the SMS itself.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    /** Runs the main looper until the response reaches its callback. */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds. The sleep gives the answer time to come
        // in, and idle then runs whatever it posted to the main looper.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here with a message instead of handing null back to a test that would then fail
        // further on.
        assertNotNull("no answer from the server", result.get());
        return result.get();
    }

    /** As LoginPhoneActivity: asks for a code by SMS, then logs in with the code sent. */
    private static LoginBean logIn(String phone) throws InterruptedException {
        final AtomicReference<BaseBean> sent = new AtomicReference<>();
        // The second argument is the one that getCode below is keyed by, so the same value appears
        // in both calls.
        new SmsCodeImpl(bean -> sent.set(bean)).getSmsCode(phone, "100", "100");
        await(sent);
        // The code is read back from the server as the SMS would deliver it. It must be six
        // characters, or the log-in below can't be expected to work.
        String code = server.getCode(phone, "100");
        assertEquals(6, code.length());
        final AtomicReference<BaseBean<LoginBean>> login = new AtomicReference<>();
        new PhoneLoginImpl(bean -> login.set(bean)).phoneLogin(phone, code, "");
        return await(login).getData();
    }

    @Test
    public void logsInWithTheCodeTheServerSent() throws Exception {
        LoginBean first = logIn("13800000001");
        assertEquals("13800000001", first.getPhone());
        assertFalse(first.getToken().isEmpty());
        assertFalse(first.getUserId().isEmpty());
        // a code is used once; a new one logs into the same account
        LoginBean again = logIn("13800000001");
        // A fresh code for the same phone must give back the same user id and the same token, not
        // a new account.
        assertEquals(first.getUserId(), again.getUserId());
        assertEquals(first.getToken(), again.getToken());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() throws Exception {
        final AtomicReference<BaseBean> sent = new AtomicReference<>();
        new SmsCodeImpl(bean -> sent.set(bean)).getSmsCode("13800000002", "100", "101");
        await(sent);
        // Picks a code that can't match the one sent: 000000, unless the server happened to send
        // exactly that, then 111111.
        String wrong = "000000".equals(server.getCode("13800000002", "100")) ? "111111" : "000000";
        final AtomicReference<BaseBean<LoginBean>> login = new AtomicReference<>();
        new PhoneLoginImpl(bean -> login.set(bean)).phoneLogin("13800000002", wrong, "");
        final AtomicReference<CharSequence> toast = new AtomicReference<>();
        // A refusal reaches the user as a toast and not through the callback, so the loop polls
        // the latest toast text instead of the reference.
        for (int i = 0; i < 1000 && toast.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            toast.set(ShadowToast.getTextOfLatestToast());
        }
        assertEquals("验证码错误", String.valueOf(toast.get()));
        // The callback must not have received a bean for the refused log-in.
        assertNull(login.get());
    }

    @Test
    public void aPostedMeasureComesBackComputedThenInRecordsIndexAndTendency() throws Exception {
        LoginBean user = logIn("13800000003");
        // Stores the token so that the requests below are made as this user.
        SharedPrefUtils.getInstance().putStringValueCommit("token", user.getToken());
        long now = System.currentTimeMillis();
        // Born 30 years and 10 days ago, so the age is 30 whole years whatever today's date is.
        // That 30 enters the body-fat formula checked below.
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(now);
        born.add(Calendar.YEAR, -30);
        born.add(Calendar.DAY_OF_YEAR, -10);
        final AtomicReference<BaseBean> changed = new AtomicReference<>();
        new ChangeInfoImpl(new ChangeInfoView() {
            @Override
            public void onChangeInfo(BaseBean bean) {
                changed.set(bean);
            }

            @Override
            public void onGetInfo(BaseBean<LoginBean> bean) {
            }
        }).changeInfo("Tester", "175", born.getTimeInMillis(), "male");
        await(changed);

        // the scale reported weight and BMI only, as MeasureResultActivity posts it
        TreeMap<String, String> reading = new TreeMap<>();
        // Every body item is sent empty; only weight, BMI, time and hmac carry values.
        for (String key : Arrays.asList("bodyFat", "subFat", "visFat", "water", "muscle", "bone", "bmr",
                "bodyShape", "protein", "lbm", "muscleMass", "bodyAge", "score")) {
            reading.put(key, "");
        }
        reading.put("weight", "72.3");
        reading.put("bmi", "23.6");
        reading.put("measureTime", now + "");
        reading.put("hmac", "null");
        final AtomicReference<BaseBean<MainIndexBean>> posted = new AtomicReference<>();
        // Each post gets its own copy of reading, so the repost below sends exactly the entries
        // set here.
        new PostMeasureImpl(bean -> posted.set(bean)).postMeasure(new TreeMap<>(reading));
        MainIndexBean result = await(posted).getData();
        // The server returns the weight with two decimals, so 72.3 comes back as 72.30.
        assertEquals("72.30", result.getWeight());
        // All 15 items must have a positive real value and a description. The ones flagged as
        // exceptions are counted for the record check further down.
        assertEquals(15, result.getCompositionDTOList().size());
        int outOfRange = 0;
        for (MainIndexBean.CompositionDTOListBean item : result.getCompositionDTOList()) {
            assertTrue(Double.parseDouble(item.getRealValue()) > 0);
            assertFalse(item.getDescType().isEmpty());
            outOfRange += item.isException() ? 1 : 0;
        }
        // The first item is BMI, echoed as posted.
        assertEquals("23.6", result.getCompositionDTOList().get(0).getValue());
        // Deurenberg: 1.2 x 23.6 + 0.23 x 30 - 10.8 - 5.4
        assertEquals("19.0%", result.getCompositionDTOList().get(1).getValue());
        // The health description must be one of these four labels.
        assertTrue(Arrays.asList("金牌", "银牌", "铜牌", "牛牌").contains(result.getHealthDesc()));

        // the same reading posted again by the offline retry is the same measure
        final AtomicReference<BaseBean<MainIndexBean>> repost = new AtomicReference<>();
        // Same time and same values: the server must answer with the measure id it gave the first
        // post.
        new PostMeasureImpl(bean -> repost.set(bean)).postMeasure(new TreeMap<>(reading));
        assertEquals(result.getMeasureId(), await(repost).getData().getMeasureId());

        // the week that MeasureRecordActivity asks for, ending today
        long start = DateTimeUtils.dateToStamp(DateTimeUtils.getAddDay(-6));
        long end = DateTimeUtils.dateToStamp(DateTimeUtils.getNowDay());
        assertNotEquals(start, end);
        final AtomicReference<BaseBean<MeasureRecordBean>> records = new AtomicReference<>();
        new MeasuresListImpl(bean -> records.set(bean)).getMeasures(start, end, 1, 20);
        MeasureRecordBean list = await(records).getData();
        // Only one record in the span, so the repost must not have added a second measure.
        assertEquals("1", list.getCount());
        assertEquals(result.getMeasureId(), list.getMeasureRecordList().get(0).getMeasureId());
        // The record's exception count, sent as a string, must equal the number of flagged items
        // counted above.
        assertEquals(String.valueOf(outOfRange), list.getMeasureRecordList().get(0).getExceptionNUm());

        final AtomicReference<BaseBean<MainIndexBean>> index = new AtomicReference<>();
        new MainImpl(bean -> index.set(bean)).getMainInfo();
        MainIndexBean home = await(index).getData();
        // The home index must show the measure just posted, with its weight first in the weight
        // list.
        assertEquals(result.getMeasureId(), home.getMeasureId());
        assertEquals("72.30", home.getWeightList().get(0).getValue());

        final AtomicReference<BaseBean<ReportBean>> tendency = new AtomicReference<>();
        new TendencyImpl(bean -> tendency.set(bean)).getTendency(start, end, "0");
        ReportBean report = await(tendency).getData();
        assertEquals(1, report.getTendencyList().size());
        assertEquals("72.30", report.getTendencyList().get(0).getValue());
        // The tendency point's date is the measureTime that was posted, in milliseconds.
        assertEquals(now + "", report.getTendencyList().get(0).getDate());
        // With a single point in the span, the weight change is zero, formatted with two decimals.
        assertEquals("0.00", report.getWeightChange());
    }

    @Test
    public void anAddedMemberKeepsTheHeadImageGiven() throws Exception {
        // A separate phone gives this test its own account.
        LoginBean user = logIn("13800000004");
        SharedPrefUtils.getInstance().putStringValueCommit("token", user.getToken());
        final AtomicReference<BaseBean<LoginBean>> added = new AtomicReference<>();
        new AccountsImpl(new AccountsView() {
            @Override
            public void onDeleteAccounts(BaseBean bean) {
            }

            @Override
            public void onGetAccounts(BaseBean<List<LoginBean>> bean) {
            }

            @Override
            public void onAddAccounts(BaseBean<LoginBean> bean) {
                added.set(bean);
            }
        }).addAccounts("Kid", "120", "female", "https://img.example/kid.png", 1262275200000L);
        // The added member must come back with exactly the head image URL that was sent.
        assertEquals("https://img.example/kid.png", await(added).getData().getHeadImgUrl());
    }
}
