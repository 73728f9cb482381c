/*
 * startImagePagerActivity packs the list, the start index and the thumbnail size into an Intent.
 * onCreate reads them back, removes the add-tile entries while keeping the index on the same
 * photo, and closes at once if no photo is left. ImageAdapter builds one ImageView per page that
 * Glide fills, with a grey placeholder sized from ImageSize. The page listener keeps the indicator
 * in step with the pager. Both a tap on a photo and onDismissBigPhoto end in finish.
 */
package com.valdatro.zhinengjing.view.sidebar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.widget.imagepager.ViewPagerFixed;
import com.valdatro.zhinengjing.widget.photoview.UploadphotoInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览: the given photos one to a page, opened at the tapped one, with "n/total" above them.
 * A tap on a photo closes the screen. Entries "MORE_PIC" (the add tile of a photo grid) are not
 * photos and are left out.
 */
public class ImagePagerActivity extends AppCompatActivity
        implements UploadphotoInterface.OnSingleTapDismissBigPhotoListener {
    public static final String INTENT_IMG_URLS = "img_urls";
    public static final String INTENT_POSITION = "position";
    public static final String INTENT_IMG_SIZE = "img_size";
    private static final String MORE_PIC = "MORE_PIC";

    private final List<String> urls = new ArrayList<>();
    private ImageSize imageSize;
    private TextView tvIndicator;

    public static void startImagePagerActivity(Context context, List<String> urls, int position, ImageSize imageSize) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // putStringArrayListExtra needs an ArrayList, so any List is copied into one; the copy
        // also leaves the caller's list out of the Intent.
        intent.putStringArrayListExtra(INTENT_IMG_URLS, new ArrayList<>(urls));
        intent.putExtra(INTENT_POSITION, position);
        // ImageSize is Serializable so that it can travel as an extra; it may be null, and the
        // adapter allows for that.
        intent.putExtra(INTENT_IMG_SIZE, imageSize);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_image_pager_activity);
        ArrayList<String> given = getIntent().getStringArrayListExtra(INTENT_IMG_URLS);
        int position = getIntent().getIntExtra(INTENT_POSITION, 0);
        // Null when the extra is missing or null was passed.
        imageSize = (ImageSize) getIntent().getSerializableExtra(INTENT_IMG_SIZE);
        if (given != null) {
            // The index counts add tiles, but urls will not hold them, so each tile before the
            // index moves it back by one. Example: given [a, MORE_PIC, b, c] with position 3 (c):
            // the tile at 1 is before 3, so position becomes 2, and urls [a, b, c] has c at index
            // 2.
            for (int i = 0; i < given.size(); i++) {
                if (MORE_PIC.equals(given.get(i))) {
                    if (i < position) {
                        position--;
                    }
                } else {
                    urls.add(given.get(i));
                }
            }
        }
        // With no photos there is nothing to page through. The return also keeps the code below
        // from running, so tvIndicator and the pager are never set up.
        if (urls.isEmpty()) {
            finish();
            return;
        }
        // Keeps the index inside urls. Example: given [a, b, MORE_PIC] with position 2 (the tile
        // itself): the tile is not before 2, so position stays 2, but urls has size 2, so it is
        // clamped to 1 and b opens. A negative index becomes 0.
        position = Math.max(0, Math.min(position, urls.size() - 1));

        tvIndicator = findViewById(R.id.image_pager_indicator);
        ViewPagerFixed viewPager = findViewById(R.id.image_pager);
        viewPager.setAdapter(new ImageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // false jumps straight to the opening page without the scroll animation.
        viewPager.setCurrentItem(position, false);
        // Called directly, so the opening text does not depend on whether setCurrentItem reports a
        // page change.
        showIndicator(position);
    }

    private void showIndicator(int position) {
        // The index is 0-based and the shown number is 1-based. Example: the third of five photos,
        // position 2, is shown with 3 and 5.
        tvIndicator.setText(getString(R.string.image_pager_indicator, position + 1, urls.size()));
    }

    @Override
    public void onDismissBigPhoto() {
        finish();
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Counts the filtered list, so the add tile never gets a page.
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a view matches only
            // its own object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The page is added to the container here and removed in destroyItem, as PagerAdapter
            // expects.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // While the photo loads, a grey block the size of its thumbnail stands in for it
            ShapeDrawable placeholder = new ShapeDrawable();
            placeholder.getPaint().setColor(Color.DKGRAY);
            // Without a size, the ShapeDrawable has no intrinsic width or height of its own.
            if (imageSize != null) {
                placeholder.setIntrinsicWidth(imageSize.getWidth());
                placeholder.setIntrinsicHeight(imageSize.getHeight());
            }
            // Glide.with(activity) ties the request to this activity's lifecycle.
            Glide.with(ImagePagerActivity.this).load(urls.get(position)).placeholder(placeholder).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDismissBigPhoto();
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the ImageView that instantiateItem returned for this page.
            container.removeView((View) object);
        }
    }

    /**
     * Width and height in pixels of the thumbnail that was tapped.
     */
    public static class ImageSize implements Serializable {
        private final int width;
        private final int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
