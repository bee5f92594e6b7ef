/*
 * Declares every way the app puts a picture into an ImageView: by URL, file, Uri or resource id,
 * and cropped, rounded, circular, blurred, cross-faded or as a GIF. It also declares a download
 * into a cache path. The listener variants hand the result to the two callback types nested in
 * DHCC_ImageLoader.
 */
package com.belrovio.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

/**
 * 图片加载实现的统一接口，DHCC_ImageLoader 通过 getProduct() 调用
 */
public interface DHCC_ImageLoaderProduct {

    /**
     * Mind the argument order: corner, then error, then placeholder. loadCircleUrl and most other
     * methods take the placeholder before the error.
     */
    void loadCenterCrop(Context context, ImageView imageView, String url, int corner, int error, int placeHolder);

    void loadCircleUrl(Context context, ImageView imageView, String url, int placeholder, int error);

    /**
     * Placeholder, then error, then the target width and height, then the corner value, in that
     * order.
     */
    void loadWithOptions(Context context, ImageView imageView, String url, int placeholder, int error, int width, int height, int corner);

    /**
     * Like loadWithOptions with a callback instead of a corner, and with the placeholder argument
     * first.
     */
    void loadWithListenerAndSize(Context context, ImageView imageView, String url, int placeHolder, int error, int width, int height, DHCC_ImageLoader.ImageLoadListener listener);

    void downloadToCache(Context context, String imageUrl, String cachePath);

    void loadImage(Context context, ImageView imageView, String url, int placeHolder, int error);

    void loadWithListener(Context context, ImageView imageView, String url, int placeHolder, int error, DHCC_ImageLoader.ImageLoadListener listener);

    void loadRounded(Context context, ImageView imageView, String url, int placeholder, int error, int width, int height);

    void loadCircleResource(Context context, ImageView imageView, int resId);

    void loadFile(Context context, ImageView imageView, File file);

    void loadWithDrawableListener(Context context, ImageView imageView, String url, int placeHolder, int error, DHCC_ImageLoader.ImageLoadDrawableListener listener);

    void loadUri(Context context, ImageView imageView, Uri uri);

    /**
     * Takes only a placeholder and has no error argument.
     */
    void loadCrossFade(Context context, ImageView imageView, String url, int placeHolder);

    /**
     * Same argument order as loadCenterCrop: corner, error, placeholder.
     */
    void loadBlurred(Context context, ImageView imageView, String url, int corner, int error, int placeHolder);

    void loadGif(Context context, ImageView imageView, int resId);
}
