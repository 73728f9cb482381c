/*
 * Robolectric test that logs a user in, posts three days of measures and goes back home, then taps
 * each of three home badges and checks that the body-composition pager opens at that badge's item.
 * It compares the header title, the page's name, its "您的测量结果：" score line and its description with
 * the matching entry of the posted composition list. Each pass closes the pager with the back
 * button. It then moves the pager to item 11, the body-type page, and checks its grid of nine
 * types with exactly one marked. The page helper finds a page's view through the fragment's
 * "position" argument, so a page can only be checked once the pager has created it.
 */
package com.valdatro.zhinengjing.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.bean.MainIndexBean;
import com.valdatro.zhinengjing.view.MainActivity;
import com.valdatro.zhinengjing.view.measure.BodyCompositionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.valdatro.zhinengjing.ScreenTests.backHome;
import static com.valdatro.zhinengjing.ScreenTests.logIn;
import static com.valdatro.zhinengjing.ScreenTests.next;
import static com.valdatro.zhinengjing.ScreenTests.postThreeDays;
import static com.valdatro.zhinengjing.ScreenTests.tap;
import static com.valdatro.zhinengjing.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The body-composition pages, opened from the home's three badges at the badge's item.
 */
@RunWith(RobolectricTestRunner.class)
public class BodyCompositionPagesTest {

    @Test
    public void eachBadgeOpensItsPageAndThePagesSwipe() throws Exception {
        MainActivity main = logIn("13710000003");
        // The composition list from the posted measures gives the expected values: pager item i
        // shows items.get(i).
        List<MainIndexBean.CompositionDTOListBean> items = postThreeDays().getCompositionDTOList();
        backHome(main, "72.30");

        // Each pair is a badge's view id and the pager item it must open, e.g. the muscle badge
        // opens item 4.
        int[][] badges = {{R.id.ll_BMI, 0}, {R.id.ll_fat, 1}, {R.id.ll_muscle, 4}};
        // Indexed by pager item; items 2 and 3 are not opened by any badge, so their titles are
        // left empty.
        String[] titles = {"BMI", "体脂率", "", "", "肌肉"};
        for (int[] badge : badges) {
            tap(main.findViewById(badge[0]));
            BodyCompositionActivity pages = next(main, BodyCompositionActivity.class);
            int at = badge[1];
            // The pager must start on the badge's item, not on item 0.
            assertEquals(at, ((ViewPager) pages.findViewById(R.id.view_pager)).getCurrentItem());
            assertEquals(titles[at], text(pages.findViewById(R.id.textHeadTitle)));
            View page = page(pages, at);
            assertEquals(titles[at], text(page.findViewById(R.id.tv_type_desc_name)));
            assertEquals("您的测量结果：" + items.get(at).getValue(), text(page.findViewById(R.id.tv_score)));
            assertEquals(items.get(at).getDetailDesc(), text(page.findViewById(R.id.tv_warning_desc)));
            // The no-data panel is hidden and the progress panel shown, because a measure exists
            // for this item.
            assertEquals(View.GONE, page.findViewById(R.id.ll_no_data_root).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.progress_root).getVisibility());
            tap(pages.findViewById(R.id.imageBack));
            // The back button must finish the pager so the next badge is tapped on MainActivity.
            assertTrue(pages.isFinishing());
        }

        // swiped on to the body type: its title, and the nine types with the measured one marked
        tap(main.findViewById(R.id.ll_muscle));
        final BodyCompositionActivity pages = next(main, BodyCompositionActivity.class);
        ((ViewPager) pages.findViewById(R.id.view_pager)).setCurrentItem(11);
        // Moving the pager does not create page 11 at once, so the test waits until its fragment
        // has a view.
        waitFor(() -> page(pages, 11) != null);
        assertEquals("体型", text(pages.findViewById(R.id.textHeadTitle)));
        View page = page(pages, 11);
        assertEquals(View.VISIBLE, page.findViewById(R.id.girdView_root).getVisibility());
        // The body-type page swaps the progress panel for the grid, the reverse of the badge
        // pages.
        assertEquals(View.GONE, page.findViewById(R.id.progress_root).getVisibility());
        RecyclerView types = (RecyclerView) page.findViewById(R.id.recycler_view);
        assertEquals(9, types.getAdapter().getItemCount());
        int marked = 0;
        // Only the rows the RecyclerView has laid out as children are checked.
        for (int i = 0; i < types.getChildCount(); i++) {
            TextView type = (TextView) types.getChildAt(i).findViewById(R.id.tv_desc);
            // The measured type is recognised by white text, and its text must equal item 11's
            // value.
            if (type.getCurrentTextColor() == pages.getResources().getColor(R.color.white)) {
                marked++;
                assertEquals(items.get(11).getValue(), text(type));
            }
        }
        // Exactly one type is marked, not zero and not several.
        assertEquals(1, marked);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The view of the page for item i, once the pager has made it. */
    private static View page(BodyCompositionActivity pages, int i) {
        // Fragments that have no view yet are skipped, so null comes back until the pager has
        // built page i.
        for (Fragment f : pages.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == i && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }
}
