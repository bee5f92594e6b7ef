/*
 * A Glide bitmap transformation that first center-crops to the requested size through CenterCrop,
 * then redraws the result with rounded corners of radius pixels. Its disk cache key, equals and
 * hashCode all depend only on the class ID plus radius, so two instances with the same radius
 * share cached results.
 */
package com.belrovio.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class DHCC_GlideRoundTransformCenterCrop extends CenterCrop {

    private static final String ID = "com.belrovio.image.DHCC_GlideRoundTransformCenterCrop";

    public int radius;

    public DHCC_GlideRoundTransformCenterCrop(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The cropped bitmap from CenterCrop is what gets rounded, so the corners are cut at the
        // output size.
        return roundBitmap(pool, super.transform(pool, toTransform, outWidth, outHeight), radius);
    }

    /**
     * Draws bitmap through a clamped BitmapShader into an ARGB_8888 bitmap of the same size,
     * reused from the pool when one is available. pixels is the corner radius on both axes: for
     * example, 20 on a 100 by 100 bitmap cuts 20-pixel quarter circles.
     */
    public static Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap, int pixels) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rect, pixels, pixels, paint);

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key text is ID followed by the radius digits, for example ID plus "12", so a
        // different radius gives separate cache entries.
        messageDigest.update((ID + radius).getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DHCC_GlideRoundTransformCenterCrop
                && ((DHCC_GlideRoundTransformCenterCrop) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }
}
