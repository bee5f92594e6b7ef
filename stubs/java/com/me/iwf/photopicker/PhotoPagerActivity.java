package com.me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Stand-in for PhotoPicker's preview screen (not served here): pages through the photos (loaded
 * with Glide) from the given one. With the delete button on, it removes the shown photo, and the
 * result hands back the photos left.
 */
public class PhotoPagerActivity extends Activity {

    private ArrayList<String> photos;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = getIntent().getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        FrameLayout root = new FrameLayout(this);
        pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(PhotoPagerActivity.this);
                container.addView(image);
                Glide.with(PhotoPagerActivity.this).load(photos.get(position)).into(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0));
        root.addView(pager);
        if (getIntent().getBooleanExtra(PhotoPreview.EXTRA_SHOW_DELETE, true)) {
            TextView delete = new TextView(this);
            delete.setText("删除");
            delete.setOnClickListener(v -> deleteShown());
            root.addView(delete, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        setContentView(root);
    }

    /**
     * Removes the shown photo at once, with no confirmation and no undo; PhotoPicker's own preview
     * lets a deletion be undone from a snackbar and asks first before removing the last photo.
     */
    private void deleteShown() {
        if (photos.isEmpty()) {
            return;
        }
        photos.remove(pager.getCurrentItem());
        pager.getAdapter().notifyDataSetChanged();
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS, photos));
        if (photos.isEmpty()) {
            finish();
        }
    }
}
