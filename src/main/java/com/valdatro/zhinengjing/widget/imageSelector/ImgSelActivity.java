/*
 * Lets the user pick images from the device for a caller that started it through startActivity
 * with an ImgSelConfig. On create it restores any pending camera and crop file paths and builds
 * the views from the config. Once storage access is granted, it queries MediaStore on a worker
 * thread into folders, the first of which gathers every image. onChange fills shown from a folder
 * for ImageGridAdapter; taps go to onImageClick and ticks to onCheckedClick, which keep selected
 * and the counters in step. Preview, camera and crop results flow through onPreviewChanged and
 * onActivityResult to finishWith, the one method that sets a result.
 */
package com.valdatro.zhinengjing.widget.imageSelector;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.widget.imageSelector.bean.Folder;
import com.valdatro.zhinengjing.widget.imageSelector.bean.Image;
import com.valdatro.zhinengjing.widget.imageSelector.common.Callback;
import com.valdatro.zhinengjing.widget.imageSelector.common.OnFolderChangeListener;
import com.valdatro.zhinengjing.widget.imageSelector.common.OnItemClickListener;
import com.valdatro.zhinengjing.widget.imagepager.ViewPagerFixed;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片选择: shows the device's images, newest first, by folder; in multi-select mode the user ticks
 * up to maxNum of them (and may page through them large) and confirms, in single mode one tap
 * picks. When the config allows, the first cell takes a photo. The chosen paths come back as
 * RESULT_OK with the ArrayList extra "result" (and "isOriginal" when the original-image option
 * is shown).
 */
public class ImgSelActivity extends AppCompatActivity implements Callback, OnItemClickListener,
        OnFolderChangeListener {
    /**
     * Extra keys shared with callers: the config comes in under INTENT_CONFIG, and finishWith puts
     * the path list under INTENT_RESULT and, only when isShowOriginal is set, the boolean under
     * INTENT_ORIGINAL.
     */
    public static final String INTENT_CONFIG = "config";
    public static final String INTENT_RESULT = "result";
    public static final String INTENT_ORIGINAL = "isOriginal";

    /**
     * The first two codes are matched in onRequestPermissionsResult, the last two in
     * onActivityResult.
     */
    private static final int REQUEST_STORAGE = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;
    private static final int REQUEST_CAMERA = 3;
    private static final int REQUEST_CROP = 4;
    /**
     * Bundle keys for cameraFile and cropFile, so a target file chosen before the camera or
     * cropper opened is still known if the activity is recreated before the result arrives.
     */
    private static final String STATE_CAMERA_FILE = "cameraFile";
    private static final String STATE_CROP_FILE = "cropFile";

    /**
     * Read from the Intent in onCreate; the other methods rely on it being set, since onCreate
     * finishes early without it.
     */
    private ImgSelConfig config;
    /**
     * Absolute paths of the ticked images in tick order; onImageSelected keeps out duplicates, and
     * this list is what submit returns.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    /**
     * Filled on the main thread from queryFolders, so index 0 is the all-images folder once
     * loading is done.
     */
    private final List<Folder> folders = new ArrayList<>();
    /**
     * The cells the grid shows: the chosen folder's images, preceded by the camera cell when
     * onChange adds it.
     */
    private final List<Image> shown = new ArrayList<>();
    /**
     * The list the preview pager pages through; the pager adapter, the page listener and the
     * preview tick all index it by pager position.
     */
    private final List<Image> previewImages = new ArrayList<>();
    private boolean original = false;
    /**
     * Target file of the latest camera request, and cropFile that of the latest crop; both are
     * saved in onSaveInstanceState.
     */
    private File cameraFile;
    private File cropFile;

    private TextView tvTitle;
    private TextView tvSubmit;
    private TextView tvFolder;
    private TextView tvPreview;
    private CheckBox cbOriginal;
    private GridView gridView;
    private View previewRoot;
    private ViewPagerFixed previewPager;
    private CheckBox cbPreview;
    private ImageGridAdapter gridAdapter;

    /**
     * The config travels as a Serializable extra, so every field it holds, the loader included,
     * has to serialize.
     */
    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        Intent intent = new Intent(activity, ImgSelActivity.class);
        intent.putExtra(INTENT_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ImgSelConfig) getIntent().getSerializableExtra(INTENT_CONFIG);
        // Without a config nothing can be built, so the activity closes at once with no result
        // set, which the caller receives as RESULT_CANCELED.
        if (config == null) {
            finish();
            return;
        }
        // The system may have destroyed this activity while the camera or cropper was open;
        // restoring the paths lets onActivityResult still find the output.
        if (savedInstanceState != null) {
            String camera = savedInstanceState.getString(STATE_CAMERA_FILE);
            cameraFile = camera == null ? null : new File(camera);
            String crop = savedInstanceState.getString(STATE_CROP_FILE);
            cropFile = crop == null ? null : new File(crop);
        }
        // The views must exist before loadImages, since its posted callback writes to tvFolder and
        // the adapter.
        setContentView(R.layout.x_img_sel_activity);
        initView();
        // Images are only queried once read access is granted; otherwise the reply arrives in
        // onRequestPermissionsResult, which either loads or finishes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_STORAGE);
        }
    }

    private void initView() {
        // -1 keeps the theme's status bar colour; setStatusBarColor needs API 21.
        if (config.statusBarColor != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(config.statusBarColor);
        }
        findViewById(R.id.img_sel_title_bar).setBackgroundColor(config.titleBgColor);
        ImageView back = (ImageView) findViewById(R.id.img_sel_back);
        // -1 keeps the layout's own back icon.
        if (config.backResId != -1) {
            back.setImageResource(config.backResId);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so an open preview closes first instead of the
                // activity.
                onBackPressed();
            }
        });
        tvTitle = (TextView) findViewById(R.id.img_sel_title);
        tvTitle.setTextColor(config.titleColor);
        tvTitle.setText(config.title);
        tvSubmit = (TextView) findViewById(R.id.img_sel_submit);
        tvSubmit.setTextColor(config.btnTextColor);
        // Submit and the preview button only serve multi-select; in single mode a tap on an image
        // finishes at once.
        tvSubmit.setVisibility(config.multiSelect ? View.VISIBLE : View.GONE);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection does nothing, so an empty list is never returned.
                if (!selected.isEmpty()) {
                    finishWith(selected);
                }
            }
        });
        tvFolder = (TextView) findViewById(R.id.img_sel_folder);
        tvFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolders();
            }
        });
        tvPreview = (TextView) findViewById(R.id.img_sel_preview_button);
        tvPreview.setVisibility(config.multiSelect ? View.VISIBLE : View.GONE);
        tvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty()) {
                    // Builds Image records from the ticked paths, named after the file and dated
                    // 0, so the preview shows exactly the ticked images in tick order, even across
                    // folders.
                    List<Image> images = new ArrayList<>();
                    for (String path : selected) {
                        images.add(new Image(path, new File(path).getName(), 0));
                    }
                    showPreview(images, 0);
                }
            }
        });
        cbOriginal = (CheckBox) findViewById(R.id.img_sel_original);
        cbOriginal.setVisibility(config.isShowOriginal ? View.VISIBLE : View.GONE);
        // The box only records the flag; it reaches the caller when finishWith adds
        // INTENT_ORIGINAL.
        cbOriginal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSelectOriginal(isChecked);
            }
        });

        gridView = (GridView) findViewById(R.id.img_sel_grid);
        gridAdapter = new ImageGridAdapter();
        gridView.setAdapter(gridAdapter);

        previewRoot = findViewById(R.id.img_sel_preview);
        previewPager = (ViewPagerFixed) findViewById(R.id.img_sel_preview_pager);
        cbPreview = (CheckBox) findViewById(R.id.img_sel_preview_check);
        // Each page change retitles the bar as position/total and sets the tick from selected;
        // e.g. the third of eight images shows 3/8.
        previewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPreviewChanged(position + 1, previewImages.size(),
                        selected.contains(previewImages.get(position).path));
            }
        });
        // The box toggles itself when clicked, but the 1 or 0 from onCheckedClick decides what it
        // finally shows, so a tick refused at maxNum is cleared again.
        cbPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = previewPager.getCurrentItem();
                int checked = onCheckedClick(position, previewImages.get(position));
                onPreviewChanged(position + 1, previewImages.size(), checked == 1);
            }
        });
        // Sets the counter texts to zero ticked before any image loads.
        updateCount();
    }

    /**
     * Reads the images from MediaStore off the main thread and shows the "all images" folder.
     */
    private void loadImages() {
        // The query runs on a plain thread, and the Handler on the main looper brings its result
        // back so folders and the grid are touched only on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Folder> result = queryFolders();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        folders.clear();
                        folders.addAll(result);
                        // queryFolders always returns the all-images folder first, so index 0
                        // exists even when no image was found.
                        onChange(0, folders.get(0));
                    }
                });
            }
        }).start();
    }

    /**
     * One MediaStore query of JPEG and PNG rows, newest first, feeds both the all-images folder
     * and one folder per parent directory. Each image is added to both in cursor order, so every
     * folder stays newest first and its cover is its newest image. The LinkedHashMap keeps folders
     * in the order their newest image appeared. Rows whose path is null or no longer on disk are
     * skipped.
     */
    private List<Folder> queryFolders() {
        Folder all = new Folder(true);
        all.name = getString(R.string.img_sel_all_images);
        all.images = new ArrayList<>();
        Map<String, Folder> byPath = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};
        // Columns are read back by index (0 path, 1 display name, 2 date added), so the
        // projection's order must not change.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    Image image = new Image(path, cursor.getString(1), cursor.getLong(2));
                    all.images.add(image);
                    File parent = new File(path).getParentFile();
                    // A path with no parent directory is grouped under "/", which also becomes
                    // that folder's name.
                    String folderPath = parent == null ? "/" : parent.getAbsolutePath();
                    Folder folder = byPath.get(folderPath);
                    if (folder == null) {
                        folder = new Folder();
                        folder.path = folderPath;
                        folder.name = parent == null ? folderPath : parent.getName();
                        folder.cover = image;
                        folder.images = new ArrayList<>();
                        byPath.put(folderPath, folder);
                    }
                    folder.images.add(image);
                }
            } finally {
                // Closing in finally releases the cursor even if reading a row throws.
                cursor.close();
            }
        }
        // With no images found, the all-images folder has an empty list and a null cover.
        all.cover = all.images.isEmpty() ? null : all.images.get(0);
        List<Folder> result = new ArrayList<>();
        result.add(all);
        result.addAll(byPath.values());
        return result;
    }

    private void showFolders() {
        // Before loading finishes the list is empty and the button does nothing.
        if (folders.isEmpty()) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (Folder folder : folders) {
            // Each entry reads as name plus count in full-width brackets; e.g. a folder of 12
            // images shows name（12）.
            names.add(folder.name + "（" + folder.images.size() + "）");
        }
        final ListPopupWindow popup = new ListPopupWindow(this);
        popup.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        popup.setAnchorView(tvFolder);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                // Popup positions match folders indexes because names was built from folders in
                // the same order.
                onChange(position, folders.get(position));
            }
        });
        popup.show();
    }

    @Override
    public void onChange(int folderPosition, Folder clickFolder) {
        // The adapter reads shown directly, so it is refilled in place and then notified. The
        // no-argument Image added first is the camera cell, so while it is present, grid positions
        // run one ahead of the folder's own images.
        shown.clear();
        if (config.needCamera && clickFolder.isAll) {
            shown.add(new Image());
        }
        shown.addAll(clickFolder.images);
        tvFolder.setText(clickFolder.name);
        gridAdapter.notifyDataSetChanged();
        // Returns to the top of the grid after a folder switch.
        gridView.setSelection(0);
    }

    @Override
    public void onImageClick(int position, Image image) {
        if (image.isCamera) {
            openCamera();
        } else if (!config.multiSelect) {
            onSingleImageSelected(image.path);
        } else {
            // The preview excludes the camera cell and opens on the tapped image; if indexOf does
            // not find it, the -1 makes showPreview do nothing.
            List<Image> images = new ArrayList<>();
            for (Image item : shown) {
                if (!item.isCamera) {
                    images.add(item);
                }
            }
            showPreview(images, images.indexOf(image));
        }
    }

    /**
     * Ticks an unticked image while fewer than maxNum are ticked, or unticks a ticked one.
     * Returns 1 when the image is ticked afterwards, else 0.
     */
    @Override
    public int onCheckedClick(int position, Image image) {
        // Unticking is always allowed. With maxNum 9 and nine paths already ticked, a tenth tick
        // shows the limit toast and returns 0.
        if (selected.contains(image.path)) {
            onImageUnselected(image.path);
            return 0;
        }
        if (selected.size() >= config.maxNum) {
            Toast.makeText(this, getString(R.string.img_sel_max, config.maxNum), Toast.LENGTH_SHORT).show();
            return 0;
        }
        onImageSelected(image.path);
        return 1;
    }

    @Override
    public void onSingleImageSelected(String imgPath) {
        // With needCrop the path goes to the cropper and the result comes back through
        // onActivityResult; otherwise a one-item list is returned at once.
        if (config.needCrop) {
            crop(imgPath);
        } else {
            ArrayList<String> result = new ArrayList<>();
            result.add(imgPath);
            finishWith(result);
        }
    }

    @Override
    public void onImageSelected(String imgPath) {
        // Duplicate paths are ignored, so the count never includes one image twice; updateCount
        // still runs to redraw the ticks.
        if (!selected.contains(imgPath)) {
            selected.add(imgPath);
        }
        updateCount();
    }

    @Override
    public void onImageUnselected(String imgPath) {
        // Removing a path that is not listed changes nothing.
        selected.remove(imgPath);
        updateCount();
    }

    @Override
    public void onCameraShot(File imgFile) {
        // Asks the media scanner to index the new photo so MediaStore can list it later.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imgFile)));
        // In multi-select mode the shot joins the ticked images and everything is returned at
        // once; in single mode it follows the normal single path, crop included.
        if (config.multiSelect) {
            onImageSelected(imgFile.getAbsolutePath());
            finishWith(selected);
        } else {
            onSingleImageSelected(imgFile.getAbsolutePath());
        }
    }

    @Override
    public void isSelectOriginal(boolean isSelected) {
        original = isSelected;
    }

    @Override
    public void onPreviewChanged(int current, int total, boolean isSelected) {
        // current is 1-based; e.g. pager page 0 of 5 is shown as 1/5.
        tvTitle.setText(current + "/" + total);
        cbPreview.setChecked(isSelected);
    }

    private void updateCount() {
        // Both labels come from format strings with the counts, e.g. 3 ticked of maxNum 9;
        // notifying the adapter also redraws every cell's tick.
        tvSubmit.setText(getString(R.string.img_sel_submit, selected.size(), config.maxNum));
        tvPreview.setText(getString(R.string.img_sel_preview, selected.size()));
        gridAdapter.notifyDataSetChanged();
    }

    private void showPreview(final List<Image> images, int position) {
        // A negative position or an empty list leaves the preview closed.
        if (position < 0 || images.isEmpty()) {
            return;
        }
        previewImages.clear();
        previewImages.addAll(images);
        // A fresh adapter is installed each time, so the pager never keeps pages from an earlier
        // list.
        previewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return previewImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new full-size ImageView filled by the config's loader;
                // destroyItem removes it again.
                ImageView imageView = new ImageView(ImgSelActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                config.loader.displayImage(ImgSelActivity.this, previewImages.get(position).path, imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        previewPager.setCurrentItem(position, false);
        previewRoot.setVisibility(View.VISIBLE);
        // Sets the title and tick for the opening page directly, because the page listener reports
        // only page changes.
        onPreviewChanged(position + 1, previewImages.size(), selected.contains(previewImages.get(position).path));
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open preview, restores the title and redraws the grid so ticks made
        // in the preview appear; only a second back leaves the activity.
        if (previewRoot.getVisibility() == View.VISIBLE) {
            previewRoot.setVisibility(View.GONE);
            tvTitle.setText(config.title);
            gridAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    private void openCamera() {
        // Without camera permission it asks and stops; onRequestPermissionsResult calls back here
        // only on a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, R.string.img_sel_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        // The file name is the current time in milliseconds; the field keeps the file so
        // onActivityResult, and restored state, can find it.
        cameraFile = new File(pictureDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = uriFor(cameraFile);
        // The FileProvider URI goes both as EXTRA_OUTPUT and as ClipData with the grant flags, so
        // the camera app may write to the file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.setClipData(ClipData.newRawUri("", uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Hands the image to the system's cropper, cropSize's shape and size; without a cropper the
     * image is returned uncropped.
     */
    private void crop(String path) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // setDataAndType returns the intent, so this one line both sets the source URI and checks
        // that some app handles the crop action.
        if (intent.setDataAndType(uriFor(new File(path)), "image/*").resolveActivity(getPackageManager()) == null) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            finishWith(result);
            return;
        }
        cropFile = new File(pictureDir(), "CROP_" + System.currentTimeMillis() + ".jpg");
        Uri output = uriFor(cropFile);
        // Shape and pixel size come from cropSize; return-data false asks for the result in the
        // output file rather than in the Intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", config.aspectX);
        intent.putExtra("aspectY", config.aspectY);
        intent.putExtra("outputX", config.outputX);
        intent.putExtra("outputY", config.outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // ClipData carries both the source and output URIs, so the grant flags cover reading one
        // and writing the other.
        ClipData clipData = ClipData.newRawUri("", intent.getData());
        clipData.addItem(new ClipData.Item(output));
        intent.setClipData(clipData);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CROP);
    }

    private File pictureDir() {
        // getExternalFilesDir returns null when external storage is unavailable, so a Pictures
        // directory under internal files is used instead; mkdirs creates it if missing.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return dir;
    }

    private Uri uriFor(File file) {
        // A provider with exactly this authority (package name plus ".imgsel.fileprovider") must
        // be declared, and getUriForFile throws for a file outside its configured paths.
        return FileProvider.getUriForFile(this, getPackageName() + ".imgsel.fileprovider", file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or missing shot deletes the reserved file; the null check covers a result
        // that arrives with no target recorded.
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            if (resultCode == RESULT_OK && cameraFile.exists()) {
                onCameraShot(cameraFile);
            } else {
                cameraFile.delete();
            }
        } else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && cropFile != null && cropFile.exists()) {
            ArrayList<String> result = new ArrayList<>();
            result.add(cropFile.getAbsolutePath());
            finishWith(result);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, because each request asks for one permission.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_STORAGE) {
            if (granted) {
                loadImages();
            } else {
                Toast.makeText(this, R.string.img_sel_no_permission, Toast.LENGTH_SHORT).show();
                // Without read access nothing can be shown, so the activity closes after the
                // toast.
                finish();
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION && granted) {
            openCamera();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
        if (cropFile != null) {
            outState.putString(STATE_CROP_FILE, cropFile.getAbsolutePath());
        }
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        // Passes a copy, so the extra holds the list as it stands at this point.
        data.putStringArrayListExtra(INTENT_RESULT, new ArrayList<>(paths));
        if (config.isShowOriginal) {
            data.putExtra(INTENT_ORIGINAL, original);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The cells of the grid: the camera cell, then the images of the folder shown, each with its
     * tick in multi-select mode.
     */
    private class ImageGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Image getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ImgSelActivity.this).inflate(R.layout.x_img_sel_item, parent, false);
            }
            // Cells are square: the width minus the gaps, split across columns; e.g. 3 columns,
            // 1080 px wide and 6 px spacing give (1080 - 12) / 3 = 356 px. Math.max keeps the
            // divisor at least 1, and a size of 0 before layout leaves the height alone.
            int columns = Math.max(1, gridView.getNumColumns());
            int size = (parent.getWidth() - gridView.getHorizontalSpacing() * (columns - 1)) / columns;
            if (size > 0 && convertView.getLayoutParams().height != size) {
                convertView.getLayoutParams().height = size;
            }
            final Image image = getItem(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.img_sel_item_image);
            View camera = convertView.findViewById(R.id.img_sel_item_camera);
            View check = convertView.findViewById(R.id.img_sel_item_check);
            // A recycled view may last have shown the other kind of cell, so every visibility is
            // set on each bind.
            camera.setVisibility(image.isCamera ? View.VISIBLE : View.GONE);
            imageView.setVisibility(image.isCamera ? View.GONE : View.VISIBLE);
            check.setVisibility(!image.isCamera && config.multiSelect ? View.VISIBLE : View.GONE);
            if (!image.isCamera) {
                config.loader.displayImage(ImgSelActivity.this, image.path, imageView);
                check.setSelected(selected.contains(image.path));
            }
            // Listeners are set again on each bind because the view may be reused for a different
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(position, image);
                }
            });
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCheckedClick(position, image);
                }
            });
            return convertView;
        }
    }
}
