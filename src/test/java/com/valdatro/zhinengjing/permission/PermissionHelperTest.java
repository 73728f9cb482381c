/*
 * Exercises PermissionHelper with a small activity whose private methods are marked
 * @PermissionSucceed or @PermissionFail for a request code, recording each call by name. Grants
 * and rationale flags are set through Robolectric shadows. The tests expect request to ask only
 * for what is still missing, and requestPermissionsResult to recheck the grants and call the
 * marked method of the given code, or show a dialog when asking again isn't possible.
 */
package com.valdatro.zhinengjing.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String CAMERA = Manifest.permission.CAMERA;

    /**
     * Methods run in order into calls. otherSuccess is marked for code 2, and the exact list
     * checks show it never runs for code 1.
     */
    public static class StorageActivity extends Activity {
        final List<String> calls = new ArrayList<>();

        @PermissionSucceed(requestCode = 1)
        private void success() {
            calls.add("success");
        }

        @PermissionFail(requestCode = 1)
        private void fail() {
            calls.add("fail");
        }

        @PermissionSucceed(requestCode = 2)
        private void otherSuccess() {
            calls.add("other");
        }
    }

    private StorageActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(StorageActivity.class).setup().get();
    }

    @Test
    public void requestAsksOnlyForMissingPermissionsAndSucceedsAtOnceWhenNoneAre() {
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // WRITE is granted and CAMERA is not, so only CAMERA is asked for, under code 1, and no
        // marked method runs yet.
        PermissionHelper.with(activity).requestCode(1).requestPermission(WRITE, CAMERA).request();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[]{CAMERA}, asked.requestedPermissions);
        assertEquals(0, activity.calls.size());

        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        // With both granted, nothing is asked and the code-1 success method runs at once.
        PermissionHelper.with(activity).requestCode(1).requestPermission(WRITE, CAMERA).request();
        assertEquals(List.of("success"), activity.calls);
    }

    @Test
    public void resultRechecksGrantsAndCallsTheMarkedMethodOfThatCode() {
        String[] permissions = {WRITE, CAMERA};
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // CAMERA is still denied but may be asked for again, so the result counts as a plain
        // failure.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        PermissionHelper.requestPermissionsResult(activity, 1, permissions, "相机的权限");
        assertEquals(List.of("fail"), activity.calls);

        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        // Once CAMERA is granted, the same result call rechecks the grants and now runs success,
        // after the earlier fail.
        PermissionHelper.requestPermissionsResult(activity, 1, permissions, "相机的权限");
        assertEquals(List.of("fail", "success"), activity.calls);
    }

    @Test
    public void denialThatCannotBeAskedAgainPromptsForSettingsInsteadOfFailing() {
        // A denial with no rationale can't be asked for again: a dialog is shown, no marked method
        // runs and no activity is started.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
        PermissionHelper.requestPermissionsResult(activity, 1, new String[]{WRITE}, "储存（读和写）的权限");
        assertEquals(0, activity.calls.size());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
