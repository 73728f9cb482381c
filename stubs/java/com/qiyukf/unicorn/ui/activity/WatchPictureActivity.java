package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.unicorn.R;

import java.util.ArrayList;

/**
 * Stands for the Qiyu customer-service SDK's picture viewer (stand-in, not the SDK): shows the
 * picture at the given position of the list with its place ("2/3"); a tap closes it.
 */
public class WatchPictureActivity extends Activity {

    private static final String EXTRA_PATHS = "paths";
    private static final String EXTRA_POSITION = "position";

    public static void start(Activity activity, ArrayList<String> paths, int position, int requestCode) {
        Intent intent = new Intent(activity, WatchPictureActivity.class);
        intent.putStringArrayListExtra(EXTRA_PATHS, paths);
        intent.putExtra(EXTRA_POSITION, position);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ysf_activity_watch_picture);
        ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        ImageView image = (ImageView) findViewById(R.id.ysf_watch_picture_image);
        if (paths != null && position >= 0 && position < paths.size()) {
            image.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
            ((TextView) findViewById(R.id.ysf_watch_picture_index)).setText((position + 1) + "/" + paths.size());
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
