/*
 * A static entry point for showing images. Most methods forward their arguments, sometimes filling
 * in defaults, to the DHCC_ImageLoaderProduct returned by getProduct. getProduct builds a new
 * DHCC_GlideProduct on every call, so no loader object carries state between calls. requestManager
 * supplies Glide's RequestManager with fallbacks, and downloadToCache pairs a product download
 * with buildCachePath's file naming.
 */
package com.belrovio.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.belrovio.DHCC_BaseApplication;
import com.belrovio.util.DHCC_ImageUtils;
import com.belrovio.util.DHCC_MD5Utils;
import com.belrovio.util.DHCC_ScreenUtils;
import com.belrovio.util.imgselect.GlideApp;
import com.galderel.baselib.LogUtils;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/*
 *
 * 展示图片的统一入口
 */
public class DHCC_ImageLoader {

    /**
     * Callback for bitmap loads. onLoadFailed gets the view and URL; onResourceReady also gets the
     * decoded Bitmap.
     */
    public interface ImageLoadListener {
        void onLoadFailed(ImageView imageView, String url);

        void onResourceReady(ImageView imageView, String url, Bitmap bitmap);
    }

    /**
     * Drawable counterpart of ImageLoadListener, with the same two calls.
     */
    public interface ImageLoadDrawableListener {
        void onLoadFailed(ImageView imageView, String url);

        void onResourceReady(ImageView imageView, String url, Drawable drawable);
    }


    /*下载图片到缓存
     * imageUrl url
     * */
    public static void downloadToCache(Context context, String imageUrl) {
        // Null or empty URLs are logged and skipped, so buildCachePath never receives its empty
        // case from here.
        if (TextUtils.isEmpty(imageUrl)) {
            LogUtils.d("imageUrl is null or empty");
            return;
        }
        DHCC_ImageLoaderProduct load = getProduct();
        String cachePath = buildCachePath(imageUrl);
        load.downloadToCache(context, imageUrl, cachePath);
    }

    /**
     * Returns a fresh product on each call. Most static methods here call it once per load, so a
     * product cannot keep state across loads.
     */
    public static DHCC_ImageLoaderProduct getProduct() {
        return new DHCC_GlideProduct();
    }

    /**
     * Falls back to the application instance when context is null. It falls back again when
     * GlideApp.with throws for the given context, for example for a destroyed Activity.
     */
    public static RequestManager requestManager(Context context) {
        Context context1;
        context1 = context == null ? DHCC_BaseApplication.getInstance() : context;
        RequestManager requestManager;
        try {
            requestManager = GlideApp.with(context1);
        } catch (Exception e) {
            requestManager = GlideApp.with(DHCC_BaseApplication.getInstance());
        }
        return requestManager;
    }


    /**
     * Maps a URL to the cache directory plus the MD5 of the URL plus ".jpg", so a given URL maps
     * to the same file each time. The directory string is joined with no separator added. Null or
     * empty input returns an empty string.
     */
    public static String buildCachePath(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        } else {
            return DHCC_ImageUtils.getCacheDirPath() +
                    DHCC_MD5Utils.getMD5(imageUrl) +
                    ".jpg";
        }

    }

    /**
     * Passes an empty URL, so what the view shows depends on the product's placeholder and error
     * handling, both set to placeId.
     */
    public static void showPlaceholder(Context context, ImageView imageView, int placeId) {
        loadImage(context, imageView, "", placeId, placeId);
    }

    public static void loadUri(Context context, ImageView imageView, Uri uri) {
        getProduct().loadUri(context, imageView, uri);
    }

    /**
     * A plain URL load with 0 for placeholder and error, meaning neither drawable is used.
     */
    public static void loadUrl(Context context, ImageView imageView, String url) {
        loadImage(context, imageView, url, 0, 0);
    }

    /**
     * No size is passed, whatever the name suggests; placeId serves as both placeholder and error.
     */
    public static void loadUrlWithSize(Context context, ImageView imageView, String url, int placeId) {
        loadImage(context, imageView, url, placeId, placeId);
    }

    public static void loadImage(Context context, ImageView imageView, String url, int placeHolder, int error) {
        getProduct().loadImage(context, imageView, url, placeHolder, error);
    }

    /**
     * Forwards the same way as loadUrlWithSize; no square crop or size is applied here.
     */
    public static void loadImageSquare(Context context, ImageView imageView, String url, int placeHolder) {
        getProduct().loadImage(context, imageView, url, placeHolder, placeHolder);
    }

    /**
     * placeHolder also serves as the error drawable.
     */
    public static void loadCircleUrl(Context context, ImageView imageView, String url, int placeHolder) {
        getProduct().loadCircleUrl(context, imageView, url, placeHolder, placeHolder);
    }

    public static void loadCircleResource(Context context, ImageView imageView, int resId) {
        getProduct().loadCircleResource(context, imageView, resId);
    }

    public static void loadFile(Context context, ImageView imageView, File file) {
        getProduct().loadFile(context, imageView, file);
    }

    public static void loadGif(Context context, ImageView imageView, int resId) {
        getProduct().loadGif(context, imageView, resId);
    }

    public static void loadRounded(Context context, ImageView imageView, String url, int placeHolder, int error, int width, int height) {
        getProduct().loadRounded(context, imageView, url, placeHolder, error, width, height);
    }

    public static void loadWithOptions(Context context, ImageView imageView, String url, int placeholder, int error, int width, int height, int cornerRadius) {
        getProduct().loadWithOptions(context, imageView, url, placeholder, error, width, height, cornerRadius);
    }

    /**
     * Loads through requestManager directly rather than through a product method. It center-crops,
     * rounds the corners by cornerRadius dp converted to pixels, and binds imageView as a Glide
     * view target. No finishing-Activity check is made here.
     */
    public static void loadRoundedResource(Context context, ImageView imageView, int resId, int cornerRadius) {
        getProduct();
        requestManager(context).load(resId)
                .apply(new RequestOptions()
                        .transforms(
                                new CenterCrop(),
                                new RoundedCornersTransformation(DHCC_ScreenUtils.dp2px(context, cornerRadius), 0, RoundedCornersTransformation.CornerType.ALL)
                        )).into(imageView);
    }


    /**
     * placeHolder is passed in both the error and placeholder positions of the product's (corner,
     * error, placeHolder) parameters.
     */
    public static void loadCenterCrop(Context context, ImageView imageView, String url, int corner, int placeHolder) {
        getProduct().loadCenterCrop(context, imageView, url, corner, placeHolder, placeHolder);
    }

    /**
     * As in loadCenterCrop, placeHolder fills both the error and placeholder arguments.
     */
    public static void loadBlurred(Context context, ImageView imageView, String url, int corner, int placeHolder) {
        getProduct().loadBlurred(context, imageView, url, corner, placeHolder, placeHolder);
    }


    public static void loadWithListener(Context context, ImageView imageView, final String url, int placeHolder, int error, final ImageLoadListener listener) {
        getProduct().loadWithListener(context, imageView, url, placeHolder, error, listener);
    }

    public static void loadWithListenerAndSize(Context context, ImageView imageView, final String url, int placeHolder, int error, int width, int height, final ImageLoadListener listener) {
        getProduct().loadWithListenerAndSize(context, imageView, url, placeHolder, error, width, height, listener);
    }
}
