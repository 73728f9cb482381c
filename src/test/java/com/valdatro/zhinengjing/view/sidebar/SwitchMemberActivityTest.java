/*
 * Drives the member-switching screen end to end under Robolectric. It logs in, adds two family
 * members through AccountsImpl, opens the list from the mine tab and switches to the first member.
 * It then reopens the list to check which rows offer a delete, removes one, and logs out. The
 * helpers read a row's name and tick and open its swipe menu. Each step waits on the one before,
 * since rows are loaded asynchronously and every later check indexes rows by position.
 */
package com.valdatro.zhinengjing.view.sidebar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.bean.LoginBean;
import com.valdatro.zhinengjing.network.presenterimpl.AccountsImpl;
import com.valdatro.zhinengjing.network.viewinterface.AccountsView;
import com.valdatro.zhinengjing.retrofit.BaseBean;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;
import com.valdatro.zhinengjing.view.MainActivity;
import com.valdatro.zhinengjing.view.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.valdatro.zhinengjing.ScreenTests.drag;
import static com.valdatro.zhinengjing.ScreenTests.logIn;
import static com.valdatro.zhinengjing.ScreenTests.mineTab;
import static com.valdatro.zhinengjing.ScreenTests.next;
import static com.valdatro.zhinengjing.ScreenTests.tap;
import static com.valdatro.zhinengjing.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Switching to a family member, deleting one with the row's swipe menu (the main account
 * has none), and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchMemberActivityTest {

    /**
     * Reads the shown name of the attached child at that position; getChildAt counts only attached
     * views, so the row must already be laid out.
     */
    private static String name(RecyclerView rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * A row counts as the current member when its tick image is VISIBLE; INVISIBLE and GONE both
     * read as false.
     */
    private static boolean ticked(RecyclerView rows, int row) {
        return rows.getChildAt(row).findViewById(R.id.img_member_gou).getVisibility() == View.VISIBLE;
    }

    /** The row's "删除" button once a left swipe has opened its menu, or null. */
    private static View deleteButton(View row) {
        // Swipes left by the full row width so a menu laid out to the right of the row scrolls
        // into view.
        drag(row, -row.getWidth(), 0);
        ArrayList<View> found = new ArrayList<>();
        row.findViewsWithText(found, "删除", View.FIND_VIEWS_WITH_TEXT);
        // Both conditions must hold: the row must have scrolled, and it must show exactly one 删除
        // view; otherwise the result is null.
        return row.getScrollX() > 0 && found.size() == 1 ? found.get(0) : null;
    }

    @Test
    public void aMemberIsSwitchedToAnotherDeletedButNotTheMainAccountThenTheUserLogsOut() throws Exception {
        MainActivity main = logIn("13740000002");
        // Collects each add response; the waits below poll its size, so the second add starts only
        // after the first has answered.
        final List<BaseBean> added = new ArrayList<>();
        AccountsImpl accounts = new AccountsImpl(new AccountsView() {
            @Override
            public void onGetAccounts(BaseBean<List<LoginBean>> baseBean) {
            }

            @Override
            public void onAddAccounts(BaseBean<LoginBean> baseBean) {
                added.add(baseBean);
            }

            @Override
            public void onDeleteAccounts(BaseBean baseBean) {
            }
        });
        accounts.addAccounts("甲", "170", "male", "", 631152000000L);
        waitFor(() -> added.size() == 1);
        accounts.addAccounts("乙", "150", "female", "", 946684800000L);
        waitFor(() -> added.size() == 2);

        mineTab(main);
        tap(main.findViewById(R.id.ll_switch_account));
        SwitchMemberActivity members = next(main, SwitchMemberActivity.class);
        RecyclerView rows = (RecyclerView) members.findViewById(R.id.recycler_view);
        // Three rows: the logged-in account first, then the two members in the order they were
        // added.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("用户0002(自己)", name(rows, 0));
        assertTrue(ticked(rows, 0));

        // Tapping 甲's row switches to that member, starts MainActivity again and writes the
        // member's nickname and height to the shared preferences checked next.
        tap(rows.getChildAt(1).findViewById(R.id.rl_root));
        assertEquals(MainActivity.class.getName(), shadowOf(members).getNextStartedActivity().getComponent().getClassName());
        assertEquals("甲", SharedPrefUtils.getInstance().getStringValue("nickname", ""));
        assertEquals("170", SharedPrefUtils.getInstance().getStringValue("height", ""));

        // The list again, as 甲: the main account and 甲 have no delete, 乙 has
        tap(main.findViewById(R.id.ll_switch_account));
        SwitchMemberActivity again = next(main, SwitchMemberActivity.class);
        RecyclerView list = (RecyclerView) again.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 3);
        // After the switch the tick has moved from the main account to 甲 in row 1.
        assertFalse(ticked(list, 0));
        assertTrue(ticked(list, 1));
        // Neither the main account nor the member now in use yields a delete button, while 乙's row
        // does.
        assertEquals(null, deleteButton(list.getChildAt(0)));
        assertEquals(null, deleteButton(list.getChildAt(1)));
        tap(deleteButton(list.getChildAt(2)));
        // Deleting 乙 leaves two rows, with 甲 still second.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("甲", name(list, 1));

        tap(again.findViewById(R.id.tv_quit_login));
        // Confirms the logout dialog with its right-hand button.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        // With a default of true, this fails if the flag was never written, not only if it was
        // written as true.
        assertFalse(SharedPrefUtils.getInstance().getBooleanValue("loginSuccess", true));
        LoginActivity login = next(again, LoginActivity.class);
        // Logging out finishes every activity opened on the way, and only the login screen stays
        // open.
        assertTrue(main.isFinishing());
        assertTrue(members.isFinishing());
        assertTrue(again.isFinishing());
        assertFalse(login.isFinishing());
    }
}
