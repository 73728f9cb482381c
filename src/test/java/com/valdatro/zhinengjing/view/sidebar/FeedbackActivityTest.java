/*
 * Covers feedback submission with photos. photos writes files into the cache's DCIM folder, fills
 * the shared WidgetsTest.Media path list and registers that provider for MediaStore queries. pick
 * taps the grid's add tile, ticks photos in ImgSelActivity and feeds its result back to
 * FeedbackActivity, and submit taps submit and returns the last feedback the server stored. The
 * tests check text with compressed uploads, a photo alone, a photo deleted before sending, a retry
 * after a failed upload, a file that cannot be compressed, and ComposeImageAdapter's add tile.
 */
package com.valdatro.zhinengjing.view.sidebar;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.adapter.ComposeImageAdapter;
import com.valdatro.zhinengjing.server.ApiServer;
import com.valdatro.zhinengjing.utils.SharedPrefUtils;
import com.valdatro.zhinengjing.view.MainActivity;
import com.valdatro.zhinengjing.widget.WidgetsTest;
import com.valdatro.zhinengjing.widget.imageSelector.ImgSelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.valdatro.zhinengjing.ScreenTests.logIn;
import static com.valdatro.zhinengjing.ScreenTests.mineTab;
import static com.valdatro.zhinengjing.ScreenTests.next;
import static com.valdatro.zhinengjing.ScreenTests.server;
import static com.valdatro.zhinengjing.ScreenTests.tap;
import static com.valdatro.zhinengjing.ScreenTests.waitFor;
import static com.valdatro.zhinengjing.view.sidebar.PersonalInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback with text and photos picked in the image selector, viewed, compressed and
 * uploaded; a photo sent without text; and a photo that can't be compressed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackActivityTest {

    /** Files on the device, as MediaStore lists them: 1600x1200 PNG pictures, or not pictures at all. */
    private static List<String> photos(boolean pictures, String... names) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The selector lists photos only with read permission granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The path list is static and shared, so it is cleared to drop files from earlier calls.
        WidgetsTest.Media.paths.clear();
        for (String name : names) {
            File file = new File(app.getCacheDir(), "DCIM/" + name);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (pictures) {
                    // A 1600x1200 PNG is wider than the 1280-pixel upload width, so the tests can
                    // tell that compression ran.
                    Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                } else {
                    // Plain text bytes with an image-like name give a file that cannot be decoded
                    // as a picture.
                    out.write("not a picture".getBytes());
                }
            }
            WidgetsTest.Media.paths.add(file.getAbsolutePath());
        }
        // MediaStore queries made by the selector are answered by this provider with the listed
        // paths.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new WidgetsTest.Media());
        return WidgetsTest.Media.paths;
    }

    /** Taps the add tile, ticks the selector's first photos and hands its result back to the screen. */
    private static void pick(FeedbackActivity feedback, int count) throws Exception {
        GridView grid = (GridView) feedback.findViewById(R.id.mgv_send_message_phone_and_camera);
        // The add tile is the grid's last item, whatever the number of photos already in it.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getChildAt(add), add, add);
        ShadowActivity.IntentForResult request = shadowOf(feedback).getNextStartedActivityForResult();
        // The selector is built from the very intent the screen sent, so it gets the screen's
        // request options.
        ImgSelActivity selector = Robolectric.buildActivity(ImgSelActivity.class, request.intent).setup().get();
        GridView images = (GridView) selector.findViewById(R.id.img_sel_grid);
        waitFor(() -> images.getAdapter().getCount() > 0);
        // Position 0 is the camera
        for (int position = 1; position <= count; position++) {
            // getView with no convert view builds a fresh item for each position, and its check
            // box is clicked.
            images.getAdapter().getView(position, null, images).findViewById(R.id.img_sel_item_check).performClick();
        }
        selector.findViewById(R.id.img_sel_submit).performClick();
        // The selector's result code and intent are handed back to the screen by hand, as
        // onActivityResult would receive them.
        shadowOf(feedback).receiveResult(request.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    /** Taps 提交, waits for the screen to close with its toast and returns what the server took last. */
    private static Map<String, Object> submit(FeedbackActivity feedback, ApiServer server) throws Exception {
        tap(feedback.findViewById(R.id.tv_submit));
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> sent = server.getFeedbacks();
        // The last feedback stored is the one this submit sent.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void textAndTwoPickedPhotosAreViewedCompressedUploadedAndSent() throws Exception {
        ApiServer server = server();
        List<String> photos = photos(true, "a.png", "b.png", "c.png");
        MainActivity main = logIn("13740000004");
        mineTab(main);
        tap(main.findViewById(R.id.ll_feedback));
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_send_message_content)).setText("秤连不上");
        // Four characters typed, out of a 400-character limit.
        assertEquals("4/400", text(feedback, R.id.rl_send_message_calc_number));

        pick(feedback, 2);
        GridView grid = (GridView) feedback.findViewById(R.id.mgv_send_message_phone_and_camera);
        assertEquals(Arrays.asList(photos.get(0), photos.get(1)), feedback.mAdapter.listDate());
        // Two photos plus the add tile make 3 items.
        assertEquals(3, grid.getAdapter().getCount());

        // Running the pending main-looper work lays out the grid, so child 1 exists before it is
        // clicked.
        shadowOf(feedback.getMainLooper()).idle();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ImagePagerActivity pager = next(feedback, ImagePagerActivity.class);
        // The second photo was tapped, so the pager opens on 2 of 2.
        assertEquals("2/2", text(pager, R.id.image_pager_indicator));

        Map<String, Object> last = submit(feedback, server);
        assertEquals("秤连不上", last.get("content"));
        List<?> urls = (List<?>) last.get("imgUrl");
        assertEquals(2, urls.size());
        // Each upload is the photo compressed: a JPEG at most 1280 pixels wide
        for (Object url : urls) {
            try (InputStream in = new URL((String) url).openStream()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, options);
                assertEquals("image/jpeg", options.outMimeType);
                // The 1600-pixel-wide PNG comes back as a JPEG 1280 pixels wide; only the width is
                // checked.
                assertEquals(1280, options.outWidth);
            }
        }
    }

    @Test
    public void aPhotoWithoutTextIsSent() throws Exception {
        ApiServer server = server();
        photos(true, "d.png");
        MainActivity main = logIn("13740000005");
        mineTab(main);
        tap(main.findViewById(R.id.ll_feedback));
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        pick(feedback, 1);

        Map<String, Object> last = submit(feedback, server);
        // With no text, the content is sent as an empty string, not left out.
        assertEquals("", last.get("content"));
        assertEquals(1, ((List<?>) last.get("imgUrl")).size());
    }

    @Test
    public void aPickedPhotoDeletedBeforeSubmittingLeavesTheTextToBeSent() throws Exception {
        ApiServer server = server();
        photos(true, "e.png");
        logIn("13740000006");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_send_message_content)).setText("照片删了");
        pick(feedback, 1);
        // The picked file is deleted from disk after selection, so the submit sends the text with
        // no image URLs.
        new File(feedback.mAdapter.listDate().get(0)).delete();

        Map<String, Object> last = submit(feedback, server);
        assertEquals("照片删了", last.get("content"));
        assertEquals(0, ((List<?>) last.get("imgUrl")).size());
    }

    @Test
    public void aSecondTryAfterAFailedUploadSendsEachPhotoOnce() throws Exception {
        ApiServer server = server();
        photos(true, "f.png");
        logIn("13740000007");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_send_message_content)).setText("再试一次");
        pick(feedback, 1);
        String token = SharedPrefUtils.getInstance().getStringValue("token", "");
        // With the token set to "expired", the first submit fails; after the token is restored,
        // the second submit must not send the photo twice.
        SharedPrefUtils.getInstance().putStringValueCommit("token", "expired");
        tap(feedback.findViewById(R.id.tv_submit));
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        SharedPrefUtils.getInstance().putStringValueCommit("token", token);

        assertEquals(1, ((List<?>) submit(feedback, server).get("imgUrl")).size());
    }

    @Test
    public void aPhotoThatCantBeCompressedStopsTheProgressDialog() throws Exception {
        photos(false, "broken.jpg");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        pick(feedback, 1);

        tap(feedback.findViewById(R.id.tv_submit));
        waitFor(() -> "压缩出问题了".equals(ShadowToast.getTextOfLatestToast()));
        // After the compression error toast, the progress dialog is dismissed and the screen stays
        // open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void thePhotoGridShowsGivenPathsAndAlwaysKeepsItsAddTileBelowTheLimit() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ComposeImageAdapter given = new ComposeImageAdapter(feedback, new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg")));
        assertEquals(Arrays.asList("/a.jpg", "/b.jpg"), given.listDate());
        // Built with two paths, the adapter puts the add tile at index 2, after them.
        assertEquals(ComposeImageAdapter.URL_MORE, given.getItem(2));

        // an empty selection leaves the add tile in place
        ComposeImageAdapter grid = feedback.mAdapter;
        grid.setList(new ArrayList<String>());
        assertEquals(1, grid.getCount());
        assertEquals(ComposeImageAdapter.URL_MORE, grid.getItem(0));
        // A null list also leaves only the add tile, with no paths.
        grid.setList(null, 4);
        assertEquals(1, grid.getCount());
        assertEquals(0, grid.listDate().size());
    }
}
