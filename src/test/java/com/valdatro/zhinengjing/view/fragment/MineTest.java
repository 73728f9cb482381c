/*
 * Robolectric tests of the app-update check and the operation guide, each starting logged out. The
 * update test sets the server's "version.code" first to the app's own version code and then to one
 * higher. It checks that only the higher one brings up the update dialog and MineFragment's update
 * button, and that both lead to a view intent for the same apk URL. The served value is saved
 * first and put back in a finally block, so the change does not outlast the test. updateDialog
 * scans the dialogs Robolectric has recorded, and texts gathers a view tree's text for the guide
 * check.
 */
package com.valdatro.zhinengjing.view.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.global.AppConfig;
import com.valdatro.zhinengjing.server.ApiServer;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;
import com.valdatro.zhinengjing.view.MainActivity;
import com.valdatro.zhinengjing.view.login.LoginActivity;
import com.valdatro.zhinengjing.view.sidebar.OperationGuideActivity;
import com.valdatro.zhinengjing.widget.dialog.UpdateVersionDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.valdatro.zhinengjing.ScreenTests.logIn;
import static com.valdatro.zhinengjing.ScreenTests.mineTab;
import static com.valdatro.zhinengjing.ScreenTests.next;
import static com.valdatro.zhinengjing.ScreenTests.server;
import static com.valdatro.zhinengjing.ScreenTests.tap;
import static com.valdatro.zhinengjing.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check that MainActivity runs and MineFragment's update
 * button, and the operation guide that MineFragment opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /** The preferences outlive a test (SharedPrefUtils keeps the first application): each starts logged out. */
    @Before
    public void loggedOut() {
        SharedPrefUtils.getInstance();
        // Clearing wipes the login flag and "updateVersion" left by an earlier test.
        SharedPrefUtils.clear();
    }

    /** The update dialog that is showing, or null when none is. */
    private static UpdateVersionDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Robolectric's list of shown dialogs keeps dismissed ones too, so isShowing picks out
            // the live one.
            if (dialog instanceof UpdateVersionDialog && dialog.isShowing()) {
                return (UpdateVersionDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void updateCheckOffersOnlyANewerVersion() throws Exception {
        final ApiServer server = server();
        final int mine = AppConfig.getVersionCode();
        // The served value is kept so the finally block can restore it.
        String served = server.getSetting("version.code");
        try {
            // the server's version is this one: no dialog and no update button
            server.setSetting("version.code", String.valueOf(mine));
            // Setting -1 first means the wait below only passes once this run's check has stored
            // the current version code.
            SharedPrefUtils.getInstance().putIntValueCommit("updateVersion", -1);
            MainActivity main = logIn("13700000013");
            // Waiting until the check has recorded the server's code makes the null-dialog
            // assertion meaningful rather than early.
            waitFor(() -> SharedPrefUtils.getInstance().getIntValue("updateVersion", -1) == mine);
            assertEquals(null, updateDialog());
            mineTab(main);
            assertEquals(View.GONE, main.findViewById(R.id.tv_update).getVisibility());

            // a newer version on the server: the app opened again offers it
            server.setSetting("version.code", String.valueOf(mine + 1));
            // Already logged in, the new launcher goes straight on to MainActivity, which runs the
            // update check again against the higher code.
            LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
            final MainActivity again = next(launcher, MainActivity.class);
            waitFor(() -> updateDialog() != null);
            UpdateVersionDialog dialog = updateDialog();
            assertEquals(server.getSetting("version.content"), dialog.mContent.getText().toString());
            // Expected download: the server's base URL plus "version/app_android.apk"; the dialog
            // and the update button must both open it.
            String apk = server.getServerUrl() + "version/app_android.apk";
            // Earlier starts are cleared so the next started activity is the one the update tap
            // launches.
            shadowOf(again).clearNextStartedActivities();
            tap(dialog.mBtUpdate);
            Intent download = shadowOf(again).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals(apk, download.getDataString());
            // Tapping update also dismisses the dialog.
            assertFalse(dialog.isShowing());

            // MineFragment's update button leads to the same download
            mineTab(again);
            View update = again.findViewById(R.id.tv_update);
            assertEquals(View.VISIBLE, update.getVisibility());
            tap(update);
            assertEquals(apk, shadowOf(again).getNextStartedActivity().getDataString());
        } finally {
            server.setSetting("version.code", served);
        }
    }

    @Test
    public void operationGuideOpensFromMine() throws Exception {
        MainActivity main = logIn("13700000015");
        mineTab(main);
        // Cleared so that next() finds the guide rather than an activity started earlier.
        shadowOf(main).clearNextStartedActivities();
        tap(main.findViewById(R.id.ll_operation_guide));
        OperationGuideActivity guide = next(main, OperationGuideActivity.class);
        assertEquals("操作指南", ((TextView) guide.findViewById(R.id.textHeadTitle)).getText().toString());
        // The whole window's text is searched, so the check does not depend on which view holds
        // the phrase.
        assertTrue(texts(guide.getWindow().getDecorView()).contains("赤脚上秤"));
        tap(guide.findViewById(R.id.imageBack));
        assertTrue(guide.isFinishing());
    }

    private static String texts(View view) {
        // A TextView gives its text plus a newline and is not searched further.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        // A ViewGroup concatenates its children's text depth first; any other view contributes an
        // empty string.
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
