/*
 * Drives the measurement result screen under Robolectric. It logs a user in and posts measures,
 * then opens a result for a measureId the server lacks so that its error is left behind. It then
 * opens the latest record from the record list and checks that screen against the bean returned by
 * postThreeDays: weight, change arrow, description and fifteen index rows. Last, it checks that
 * the share popup repeats the description and that its WeChat tile hands a ShareAction an image
 * file. The two text helpers read a TextView by id, from an activity's whole window or from any
 * view.
 */
package com.valdatro.zhinengjing.view.measure;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.bean.MainIndexBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.valdatro.zhinengjing.ScreenTests.logIn;
import static com.valdatro.zhinengjing.ScreenTests.next;
import static com.valdatro.zhinengjing.ScreenTests.postThreeDays;
import static com.valdatro.zhinengjing.ScreenTests.tap;
import static com.valdatro.zhinengjing.ScreenTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The result screen opened by a record's measureId shows the server's computed result,
 * and shares it to WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureResultShareTest {

    @Test
    public void aRecordsResultShowsTheServersComputationAndSharesToWeChat() throws Exception {
        logIn("13710000002");
        // The returned bean is the latest record, and every later value check compares the screen
        // against it rather than against fixed numbers.
        MainIndexBean latest = postThreeDays();

        // a network error first (a record the server doesn't hold): it leaves a sticky ProgressBus
        MeasureResultActivity gone = Robolectric.buildActivity(MeasureResultActivity.class,
                new Intent().putExtra("measureId", "0")).setup().get();
        // String.valueOf turns a missing toast into "null", so the condition stays false instead
        // of throwing while nothing has been shown yet.
        waitFor(() -> "测量记录不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        gone.finish();

        // the latest record, first in the week's list, opens its result
        final MeasureRecordActivity records = Robolectric.buildActivity(MeasureRecordActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) records.findViewById(R.id.recyclerView);
        // Both parts are needed because the tap below targets rl_root inside child 0, which must
        // be bound before it can be found.
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.rl_root) != null);
        tap(list.getChildAt(0).findViewById(R.id.rl_root));
        // The result screen is the activity that records started from the tap, so it receives that
        // row's measureId.
        final MeasureResultActivity result = next(records, MeasureResultActivity.class);
        // Once the weight reads 72.30kg, the server's answer has been bound, so the EventBus log
        // check and the assertions after it see the finished screen.
        waitFor(() -> text(result, R.id.tv_weight).equals("72.30kg"));
        // the error that the earlier screen left reached no subscriber before its views existed
        // (EventBus logs what a subscriber throws)
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("EventBus")) {
            // Passing log.msg as the failure message shows which dispatch failed.
            assertFalse(log.msg, log.msg.startsWith("Could not dispatch event"));
        }
        // The latest weight is 0.30kg below the previous record, one day earlier, so the change
        // reads 0.30kg with the down icon, matching the description below.
        assertEquals("0.30kg", text(result, R.id.tv_weight_change));
        assertEquals(R.mipmap.icon_weight_down, shadowOf(((ImageView) result.findViewById(R.id.img_up_or_down))
                .getDrawable()).getCreatedFromResId());
        // The bean's score is parsed as a double and rounded to a whole number; for example "86.6"
        // gives "87", and the description must start with that.
        String score = String.valueOf(Math.round(Double.parseDouble(latest.getScore())));
        String desc = text(result, R.id.tv_desc);
        assertTrue(desc, desc.startsWith("本次得分" + score + "分") && desc.contains("距上次测量1天，体重减轻了0.30kg"));
        ViewGroup rows = (ViewGroup) result.findViewById(R.id.ll_index_root);
        assertEquals(15, rows.getChildCount());
        for (int i = 0; i < 15; i++) {
            // Row 11 shows a text label instead of a value: the describe of its first measure
            // interval, checked after the loop.
            if (i != 11) {
                assertEquals(latest.getCompositionDTOList().get(i).getValue(), text(rows.getChildAt(i), R.id.tv_score));
            }
        }
        assertEquals(latest.getCompositionDTOList().get(11).getMeasureIntervalList().get(0).getDescribe(),
                text(rows.getChildAt(11), R.id.tv_score));

        // share: the popup's copy of the result, sent to WeChat as an image file
        View share = result.findViewById(R.id.imageRight);
        assertEquals(View.VISIBLE, share.getVisibility());
        tap(share);
        // The popup is not part of the activity's views, so it is taken from the application
        // shadow's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(desc, text(popup.getContentView(), R.id.tv_desc));
        tap(popup.getContentView().findViewById(R.id.ll_wechat));
        ShareAction shared = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        UMImage image = (UMImage) shared.getMedia();
        // The shared media must be an existing, non-empty file on disk, not only an in-memory
        // bitmap.
        assertTrue(image.asFileImage().isFile() && image.asFileImage().length() > 0);
        assertEquals(60, image.getThumbImage().asBitmap().getWidth());
    }

    private static String text(Activity screen, int id) {
        // Searching from the decor view covers every view in the window, not only the content
        // layout.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // Throws if the id is missing or its view is not a TextView, which fails the test at that
        // point.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
