/*
 * Backs the grid of attachments on the leave-message screen, where each entry in paths is either a
 * file path or the marker "default", which renders as an add tile. Tapping the add tile asks for
 * storage permissions and opens the system picker with request code 17. Tapping an attachment
 * opens the picture viewer, and tapping its delete icon reports its position through the callback.
 * Video paths get a thumbnail, which is shown and also passed to the callback. The adapter reads
 * the caller's list directly, so getCount and getView always reflect the caller's current
 * contents.
 */
package com.qiyukf.unicorn.ui.leavemsg;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.basesdk.log.Logger;
import com.qiyukf.basesdk.util.PermissionRequest;
import com.qiyukf.basesdk.util.ui.ToastUtils;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.ui.activity.LeaveMessageActivity;
import com.qiyukf.unicorn.ui.activity.WatchPictureActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 拍照适配器
 *
 */
public final class LeaveMessagePhotoAdapter extends BaseAdapter {
    /**
     * Keeps the caller's list reference rather than a copy, so the owner edits paths and the
     * adapter sees the change on its next redraw.
     */
    public LeaveMessagePhotoAdapter(Activity activity, ArrayList<String> paths, LeaveMessageActivity.PhotoCallback callback) {
        this.activity = activity;
        this.paths = paths;
        this.callback = callback;
    }

    private LeaveMessageActivity.PhotoCallback callback;
    private Activity activity;
    private ArrayList<String> paths;

    /**
     * 获取播放视频资源
     */

    private MediaPlayer createVideoPlayer(File videoFile) {
        // MediaPlayer.create returns null when the file cannot be opened, and any exception is
        // logged and also turned into null, so callers must handle null and release a non-null
        // player themselves.
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = MediaPlayer.create(activity, Uri.fromFile(videoFile));
        } catch (Exception e) {
            Logger.error("getVideoMediaPlayer is error", "file:" + videoFile, e);
        }
        return mediaPlayer;
    }

    /**
     * 获取数据的路径
     */
    private String getPath(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, so getView checks the
        // size first.
        return paths.get(position);
    }

    @Override
    public int getCount() {
        return this.paths.size();
    }

    @Override
    public Object getItem(int position) {
        return getPath(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after a deletion the same id names a different path.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View convert;
        // A freshly inflated row gets a ViewHolder, which stores itself as the view's tag; a
        // recycled row already carries one, and the cast below depends on that.
        if (convertView == null) {
            convert = LayoutInflater.from(activity).inflate(R.layout.ysf_item_loading_unloading_confirm, null);
            new ViewHolder(convert);
        } else {
            convert = convertView;
        }
        if (paths.size() > position) {
            ViewHolder viewHolder = (ViewHolder) convert.getTag();
            final String path = getPath(position);
            // The "default" marker is the add tile, which shows the camera icon and the add-back
            // badge and hides the delete icon.
            if ("default".equals(path)) {
                viewHolder.photoImage.setImageResource(R.drawable.ysf_camera_icon);
                viewHolder.deleteIcon.setVisibility(View.GONE);
                viewHolder.videoTag.setVisibility(View.GONE);
                viewHolder.upText.setVisibility(View.VISIBLE);
                viewHolder.videoTag.setVisibility(View.VISIBLE);
                viewHolder.videoTag.setImageResource(R.drawable.ysf_leave_msg_add_back);
                // Click listeners are set again on every bind because rows are recycled; both
                // branches replace the photoLayout listener, so a reused row never keeps the other
                // kind's action.
                viewHolder.photoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking only starts once both storage permissions are granted; a denial
                        // just shows a toast.
                        PermissionRequest.with(activity).permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(new PermissionRequest.Callback() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("video/*;image/*");
                                // EXTRA_LOCAL_ONLY is added only on Honeycomb and later.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                                }
                                // If no picker app exists or the start is refused, the failure is
                                // only logged and the tap has no visible effect.
                                try {
                                    activity.startActivityForResult(intent, 17);
                                } catch (ActivityNotFoundException e) {
                                    Logger.error("跳转系统相册失败", "ActivityNotFound", e);
                                } catch (SecurityException exception) {
                                    Logger.error("跳转系统相册失败", "SecurityException", exception);
                                }
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.showToast(R.string.ysf_no_permission_photo);
                            }
                        }).request();
                    }
                });
            } else {
                // The check is case-sensitive: "a.mp4" and "a.MP4" are treated as video, "a.Mp4"
                // falls to the image branch, and any path ending in "3gp" counts as video.
                if (path.endsWith(".mp4") || path.endsWith(".MP4") || path.endsWith("3gp")) {
                    viewHolder.videoTag.setVisibility(View.VISIBLE);
                    viewHolder.videoTag.setImageResource(R.drawable.ysf_music_icon_play);
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, 1);
                    // The player is created only to read the video's size. When it is null, width
                    // and height are both 0 and the frame is shown at its own size.
                    MediaPlayer mediaPlayer = createVideoPlayer(new File(path));
                    int videoHeight = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
                    int videoWidth = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
                    // the player is only needed for the video size
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    // Scales and crops the frame to the video's own width and height and recycles
                    // the source bitmap; with a null source the result is also null, which the
                    // next check skips.
                    if (videoWidth > 0 && videoHeight > 0) {
                        bitmap = ThumbnailUtils.extractThumbnail(bitmap, videoWidth, videoHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        viewHolder.photoImage.setImageBitmap(bitmap);
                        // The callback runs on every bind of a video row, so the same video can
                        // report several thumbnails as rows are redrawn.
                        callback.onThumbnailCreated(bitmap);
                    }
                } else {
                    viewHolder.videoTag.setVisibility(View.GONE);
                    // decodeFile returns null for an unreadable file, which leaves the tile empty.
                    viewHolder.photoImage.setImageBitmap(BitmapFactory.decodeFile(path));
                }
                viewHolder.deleteIcon.setVisibility(View.VISIBLE);
                viewHolder.upText.setVisibility(View.GONE);
                viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured at bind time, so the callback gets the index
                        // the row had when it was last drawn.
                        callback.onDeletePhoto(position);
                    }
                });

                viewHolder.photoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies every entry except the "default" marker into a new list for the
                        // viewer.
                        ArrayList<String> photoPaths = new ArrayList<>();
                        for (int i = 0; i < paths.size(); i++) {
                            if (!"default".equals(paths.get(i))) {
                                photoPaths.add(paths.get(i));
                            }
                        }
                        // The viewer gets the photos without the add tile, which comes last, so
                        // the position holds there too. It uses request code 18.
                        WatchPictureActivity.start(activity, photoPaths, position, 18);
                    }
                });
            }
        }
        return convert;
    }

    /**
     * Caches the row's child views so getView does not look them up on each bind.
     */
    final class ViewHolder {
        public ViewHolder(View root) {
            photoLayout = (FrameLayout) root.findViewById(R.id.ysf_fl_Photo);
            photoImage = (ImageView) root.findViewById(R.id.ysf_iv_Photo);
            deleteIcon = (ImageView) root.findViewById(R.id.ysf_iv_delete);
            videoTag = (ImageView) root.findViewById(R.id.ysf_iv_leave_msg_video_tag);
            upText = (TextView) root.findViewById(R.id.ysf_tv_leave_msg_item_up_text);
            root.setTag(this);
        }

        public FrameLayout photoLayout;
        public ImageView photoImage;
        public ImageView deleteIcon;
        public ImageView videoTag;
        TextView upText;

    }
}
