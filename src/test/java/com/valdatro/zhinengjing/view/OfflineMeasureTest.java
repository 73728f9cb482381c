/*
 * Covers a measure taken offline. With the network down, a final reading posted on the EventBus
 * reaches the result screen, its post is refused, and the reading is kept in UserTableDao.
 * Bringing the network back, with the connectivity broadcast, must make the app post the kept
 * reading and empty the table; the server's last measure then carries the same time and BMI.
 * tearDown puts back the Retrofit saved on the way down, so later tests reach the server again.
 */
package com.valdatro.zhinengjing.view;

import static com.valdatro.zhinengjing.ScreenTests.lastMeasure;
import static com.valdatro.zhinengjing.ScreenTests.logIn;
import static com.valdatro.zhinengjing.ScreenTests.next;
import static com.valdatro.zhinengjing.ScreenTests.reading;
import static com.valdatro.zhinengjing.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.db.dao.UserTableDao;
import com.valdatro.zhinengjing.db.table.UserTable;
import com.valdatro.zhinengjing.eventbus.CloseActivityBus;
import com.valdatro.zhinengjing.retrofit.RetrofitManager;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;
import com.valdatro.zhinengjing.view.measure.MeasureResultActivity;
import com.valdatro.zhinengjing.view.measure.MeasuringActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import retrofit2.Retrofit;

/**
 * A measure cached while offline is posted when the network comes back.
 * Offline is Robolectric's connectivity with no active network, and the app's requests refused
 * as a phone without a network refuses them: its Retrofit pointed at a closed port.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineMeasureTest {

    /**
     * This is set only when network(false) runs; it stays null if the test never went offline, and
     * then tearDown leaves sRetrofit alone.
     */
    private Retrofit online;

    @Before
    public void setUp() {
        // A fresh install: SharedPrefUtils keeps the first test's preferences for the whole run
        SharedPrefUtils.getInstance();
        SharedPrefUtils.clear();
    }

    @After
    public void tearDown() {
        if (online != null) {
            RetrofitManager.sRetrofit = online;
        }
    }

    @Test
    public void measureCachedOfflineIsPostedWhenTheNetworkComesBack() throws Exception {
        MainActivity main = logIn("13720000014");
        MeasuringActivity measuring = Robolectric.buildActivity(MeasuringActivity.class).setup().get();
        network(false);
        // The banner reflects the broadcast, which network() has already sent and given time to
        // run.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_network).getVisibility());

        // The reading has weight 71.3 and BMI 24.7, as the cached values below confirm.
        EventBus.getDefault().post(new CloseActivityBus(reading(71.3, 24.7)));
        next(measuring, MeasureResultActivity.class);
        // The toast shows the post was tried and refused by the closed port.
        waitFor(() -> "网络连接失败，请连接网络...".equals(ShadowToast.getTextOfLatestToast()));
        UserTableDao.getInstance(main);
        UserTable cached = UserTableDao.getUserTable();
        assertEquals("71.3", cached.getWeight());
        assertEquals("24.7", cached.getBmi());

        network(true);
        // The table empties once the cached measure has been sent; the check polls until then.
        waitFor(() -> UserTableDao.getUserTable() == null);
        assertEquals(View.GONE, main.findViewById(R.id.ll_network).getVisibility());
        // The times are compared as text: the cache holds the time as a string, the server's
        // measure as a number.
        assertEquals(cached.getMeasureTime(), String.valueOf(lastMeasure().getMeasureTime()));
        // The server returns BMI with two decimals, so 24.7 posted comes back as 24.70.
        assertEquals("24.70", lastMeasure().getBmi());
    }

    /** The network goes down or comes back, with the broadcast Android sends. */
    private void network(boolean up) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (up) {
            // Restoring the saved Retrofit before the broadcast lets the retry it triggers reach
            // the test server.
            RetrofitManager.sRetrofit = online;
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        } else {
            online = RetrofitManager.sRetrofit;
            int closed;
            // Binding port 0 gets a free port, and closing the socket leaves nothing listening
            // there, so connections are refused at once rather than timing out.
            try (ServerSocket socket = new ServerSocket(0)) {
                closed = socket.getLocalPort();
            }
            // newBuilder copies the working Retrofit's settings and only the base URL changes.
            RetrofitManager.sRetrofit = online.newBuilder().baseUrl("http://127.0.0.1:" + closed + "/health_data/").build();
            // A null active network is how ConnectivityManager reports no connection.
            shadowOf(manager).setActiveNetworkInfo(null);
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> true);
    }
}
