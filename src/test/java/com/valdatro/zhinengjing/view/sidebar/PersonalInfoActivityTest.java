/*
 * Fills in the personal info form through its height and date pickers and saves it, then checks
 * the saved profile when the screen is opened again. It also adds a family member from
 * SwitchMemberActivity with the pickers left at their first values. fillIn taps the gender, types
 * the nickname, drags each picker's wheel, and reads back the value under the wheel through shown.
 * It confirms each picker through its own button, then submits and accepts the dialog. The text
 * helper is package-visible, and ChangePhoneActivityTest and FeedbackActivityTest import it.
 */
package com.valdatro.zhinengjing.view.sidebar;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.valdatro.zhinengjing.ScreenTests.drag;
import static com.valdatro.zhinengjing.ScreenTests.logIn;
import static com.valdatro.zhinengjing.ScreenTests.mineTab;
import static com.valdatro.zhinengjing.ScreenTests.next;
import static com.valdatro.zhinengjing.ScreenTests.open;
import static com.valdatro.zhinengjing.ScreenTests.tap;
import static com.valdatro.zhinengjing.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Personal info, filled in with the height and birthday pickers, seen again from the
 * server, and a family member added from the member list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalInfoActivityTest {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The value in the middle of a picker's wheel. */
    private static int shown(View picker, int wheelId) {
        WheelView wheel = (WheelView) picker.findViewById(wheelId);
        // The wheel's adapter item at its current index is turned into text and parsed as an int.
        return Integer.parseInt(String.valueOf(wheel.getAdapter().getItem(wheel.getCurrentItem())));
    }

    /** The picker's own confirm button (the screen has a tv_submit of its own). */
    private static void confirm(View picker) {
        // The picker's parent is searched, because the form's own tv_submit would be found first
        // if the search started at the activity.
        tap(((View) picker.getParent()).findViewById(R.id.tv_submit));
    }

    /** Fills in and saves the form: gender, nickname, and what the pickers show after the drags. */
    private static void fillIn(PersonalInfoActivity form, int gender, String nickname, float heightDrag, float yearDrag) throws Exception {
        tap(form.findViewById(gender));
        ((EditText) form.findViewById(R.id.et_nickname)).setText(nickname);

        tap(form.findViewById(R.id.tv_height));
        View heights = form.findViewById(R.id.optionspicker);
        drag(heights.findViewById(R.id.options1), 0, heightDrag);
        int height = shown(heights, R.id.options1);
        confirm(heights);
        assertEquals(height + "cm", text(form, R.id.tv_height));

        tap(form.findViewById(R.id.tv_calendar));
        View dates = form.findViewById(R.id.timepicker);
        drag(dates.findViewById(R.id.year), 0, yearDrag);
        // The birthday is rebuilt as year-month-day with a zero-padded month and day, for example
        // 1992-02-01, to match the form's text.
        String birthday = String.format("%d-%02d-%02d", shown(dates, R.id.year), shown(dates, R.id.month), shown(dates, R.id.day));
        confirm(dates);
        assertEquals(birthday, text(form, R.id.tv_calendar));
        // After confirming, the date picker is no longer in the screen's views.
        assertNull(form.findViewById(R.id.timepicker));

        // Gender can't be changed later: the screen asks once more
        tap(form.findViewById(R.id.tv_submit));
        // The dialog's right button confirms the save.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        waitFor(form::isFinishing);
    }

    @Test
    public void aNewUserFillsInTheProfileSeesItFromTheServerAndAddsAFamilyMember() throws Exception {
        MainActivity main = logIn("13740000001");
        mineTab(main);
        tap(main.findViewById(R.id.ll_my_info));
        PersonalInfoActivity form = next(main, PersonalInfoActivity.class);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_info_top).getVisibility());
        // Submit starts disabled on an empty form.
        assertFalse(form.findViewById(R.id.tv_submit).isEnabled());

        fillIn(form, R.id.ll_male, "小明", -150, 100);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Saving a new user's first profile starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        String height = text(form, R.id.tv_height);
        String birthday = text(form, R.id.tv_calendar);
        // The drags moved both pickers off the first values, 160cm and 1992-02-01, which the
        // member added with no drags shows below.
        assertNotEquals("160cm", height);
        assertNotEquals("1992-02-01", birthday);

        // Opened again, the profile comes from the server and the gender is fixed
        tap(main.findViewById(R.id.ll_my_info));
        PersonalInfoActivity info = next(main, PersonalInfoActivity.class);
        waitFor(() -> text(info, R.id.et_nickname).length() > 0);
        assertEquals("我的资料", text(info, R.id.textHeadTitle));
        assertEquals("小明", text(info, R.id.et_nickname));
        assertEquals(height, text(info, R.id.tv_height));
        assertEquals(birthday, text(info, R.id.tv_calendar));
        assertEquals("13740000001", text(info, R.id.tv_phone));
        // Once the profile is saved, the female option is hidden, so the gender can no longer be
        // changed.
        assertEquals(View.GONE, info.findViewById(R.id.ll_female).getVisibility());

        // A family member, added from the member list, with the pickers' first values
        tap(main.findViewById(R.id.ll_switch_account));
        ActivityController<SwitchMemberActivity> members = open(main, SwitchMemberActivity.class);
        RecyclerView rows = (RecyclerView) members.get().findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() == 1);
        tap(members.get().findViewById(R.id.ll_add_member));
        // The member list is paused while the form is on top; resuming it reloads the rows with
        // the new member.
        members.pause();
        PersonalInfoActivity add = next(members.get(), PersonalInfoActivity.class);
        // A family member has no phone row.
        assertEquals(View.GONE, add.findViewById(R.id.rl_phone).getVisibility());
        fillIn(add, R.id.ll_female, "小红", 0, 0);
        assertEquals("160cm", text(add, R.id.tv_height));
        assertEquals("1992-02-01", text(add, R.id.tv_calendar));

        members.resume();
        waitFor(() -> rows.getChildCount() == 2);
        // The account's own row comes first, with its nickname followed by (自己).
        assertEquals("小明(自己)", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("小红", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }
}
