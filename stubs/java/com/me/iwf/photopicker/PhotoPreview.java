package com.me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for PhotoPicker's photo preview (not served here), under the short names its caller
 * uses: a() starts a request, d(photos) gives the photos, b(index) the one shown first,
 * e(showDelete) whether a delete button shows, c(flag) is carried along (its meaning is not known
 * from the caller), and f(activity) opens {@link PhotoPagerActivity} for a result.
 */
public class PhotoPreview {

    public static final int REQUEST_CODE = 666;
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_CURRENT_ITEM = "current_item";
    public static final String EXTRA_SHOW_DELETE = "show_delete";
    public static final String EXTRA_C = "c";

    private final Intent intent = new Intent();

    public static PhotoPreview a() {
        return new PhotoPreview();
    }

    public PhotoPreview d(ArrayList<String> photos) {
        intent.putStringArrayListExtra(EXTRA_PHOTOS, photos);
        return this;
    }

    public PhotoPreview b(int currentItem) {
        intent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
        return this;
    }

    public PhotoPreview e(boolean showDelete) {
        intent.putExtra(EXTRA_SHOW_DELETE, showDelete);
        return this;
    }

    public PhotoPreview c(boolean flag) {
        intent.putExtra(EXTRA_C, flag);
        return this;
    }

    public void f(Activity activity) {
        intent.setClass(activity, PhotoPagerActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
