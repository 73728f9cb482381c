/*
 * Changes the phone number from the personal info screen. It shows that a five-character code
 * keeps the confirm button disabled, then fetches the type-101 code the test server recorded for
 * the new number. After the change is confirmed, resuming the paused info screen shows the new
 * number.
 */
package com.valdatro.zhinengjing.view.sidebar;

import android.widget.EditText;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.server.ApiServer;
import com.valdatro.zhinengjing.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.valdatro.zhinengjing.ScreenTests.logIn;
import static com.valdatro.zhinengjing.ScreenTests.mineTab;
import static com.valdatro.zhinengjing.ScreenTests.next;
import static com.valdatro.zhinengjing.ScreenTests.open;
import static com.valdatro.zhinengjing.ScreenTests.server;
import static com.valdatro.zhinengjing.ScreenTests.tap;
import static com.valdatro.zhinengjing.ScreenTests.waitFor;
import static com.valdatro.zhinengjing.view.sidebar.PersonalInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Changing the phone from the personal info screen with a type-101 code; the screen shows
 * the new number when it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {

    @Test
    public void thePhoneIsChangedWithASixCharacterCodeAndShownBackOnThePersonalInfo() throws Exception {
        ApiServer server = server();
        MainActivity main = logIn("13740000003");
        mineTab(main);
        tap(main.findViewById(R.id.ll_my_info));
        ActivityController<PersonalInfoActivity> info = open(main, PersonalInfoActivity.class);
        assertEquals("13740000003", text(info.get(), R.id.tv_phone));

        tap(info.get().findViewById(R.id.ll_change_phone));
        // The info screen is paused by hand while the change screen is on top, so the resume later
        // gives it the chance to show the new number.
        info.pause();
        ChangePhoneActivity change = next(info.get(), ChangePhoneActivity.class);
        EditText code = (EditText) change.findViewById(R.id.edit_code);
        // A short code stays short when the phone is completed after it
        code.setText("12345");
        ((EditText) change.findViewById(R.id.edit_phone)).setText("13740000013");
        // The phone field groups the eleven digits as 3, 4 and 4, separated by spaces.
        assertEquals("137 4000 0013", text(change, R.id.edit_phone));
        assertFalse(change.findViewById(R.id.tv_confirm).isEnabled());

        tap(change.findViewById(R.id.tv_get_code));
        // The test server keeps the codes it issued by phone and type; the code only exists once
        // the tv_get_code request has arrived.
        waitFor(() -> server.getCode("13740000013", "101") != null);
        code.setText(server.getCode("13740000013", "101"));
        assertTrue(change.findViewById(R.id.tv_confirm).isEnabled());
        tap(change.findViewById(R.id.tv_confirm));
        waitFor(change::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        info.resume();
        assertEquals("13740000013", text(info.get(), R.id.tv_phone));
    }
}
