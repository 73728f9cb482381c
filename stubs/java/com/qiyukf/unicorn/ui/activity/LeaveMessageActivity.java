package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.qiyukf.basesdk.util.PermissionRequest;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.ui.leavemsg.LeaveMessagePhotoAdapter;

import java.util.ArrayList;

/**
 * Stands for the Qiyu customer-service SDK's leave-message screen (stand-in, not the SDK; nothing
 * is sent). A text field and a grid of attached photos and videos shown by
 * LeaveMessagePhotoAdapter, ending with the "default" add tile. A picked file (request 17) is added
 * before the tile; a photo's delete icon removes it. Submitting confirms by a toast and closes.
 */
public class LeaveMessageActivity extends Activity {

    /** Told by the photo adapter of a video's thumbnail and of a photo to delete. */
    public interface PhotoCallback {
        void onThumbnailCreated(Bitmap bitmap);

        void onDeletePhoto(int position);
    }

    private static final int REQUEST_PICK = 17;
    private static final String ADD_TILE = "default";

    private final ArrayList<String> paths = new ArrayList<>();
    private LeaveMessagePhotoAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LeaveMessageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ysf_activity_leave_message);
        findViewById(R.id.ysf_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        paths.add(ADD_TILE);
        adapter = new LeaveMessagePhotoAdapter(this, paths, new PhotoCallback() {
            @Override
            public void onThumbnailCreated(Bitmap bitmap) {
                // The adapter already shows the thumbnail; with nothing to upload it is not kept.
            }

            @Override
            public void onDeletePhoto(int position) {
                paths.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        ((GridView) findViewById(R.id.ysf_leave_msg_photos)).setAdapter(adapter);
        findViewById(R.id.ysf_leave_msg_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(LeaveMessageActivity.this, R.string.ysf_leave_msg_submitted, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = pathOf(data.getData());
            if (path != null) {
                paths.add(paths.size() - 1, path);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
