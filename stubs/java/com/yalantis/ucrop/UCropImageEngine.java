package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Stand-in for uCrop's image engine (uCrop is not served): the caller loads pictures for the crop
 * screen. a shows a picture in a view; b loads the picture to crop, at most maxWidth x maxHeight,
 * and hands the bitmap (null when it fails) to the callback.
 */
public interface UCropImageEngine {

    void a(Context context, String url, ImageView imageView);

    void b(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call);

    interface OnCallbackListener<T> {
        void a(T data);
    }
}
