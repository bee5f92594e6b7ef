package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for uCrop's crop screen (uCrop is not served): loads the source through the image
 * engine, crops it to the aspect ratio around its centre, scales it down to the maximum size,
 * writes it to the destination file as JPEG and finishes with the destination and its size, or with
 * RESULT_ERROR and the error.
 */
public class UCropActivity extends Activity {

    /** The longest side loaded when no maximum size is given. */
    private static final int DEFAULT_MAX = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        int maxX = in.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxY = in.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        UCrop.imageEngine.b(this, in.getParcelableExtra(UCrop.EXTRA_INPUT_URI),
                maxX > 0 ? maxX : DEFAULT_MAX, maxY > 0 ? maxY : DEFAULT_MAX, bitmap -> {
                    try {
                        if (bitmap == null) {
                            throw new IOException("cannot load the picture");
                        }
                        Bitmap cropped = crop(bitmap, in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0),
                                in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), maxX, maxY);
                        try (OutputStream out = new FileOutputStream(output.getPath())) {
                            // Always JPEG at quality 90, which are uCrop's defaults; nothing here
                            // can change them, while uCrop's options can set another format and
                            // quality.
                            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        }
                        // uCrop also returns the crop's aspect ratio and its x and y offsets in
                        // the result; this stub returns only the destination, width and height.
                        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                                .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, cropped.getWidth())
                                .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, cropped.getHeight()));
                    } catch (IOException e) {
                        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
                    }
                    finish();
                });
    }

    private static Bitmap crop(Bitmap source, float ratioX, float ratioY, int maxX, int maxY) {
        int w = source.getWidth();
        int h = source.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            if (w * ratioY > h * ratioX) {
                w = Math.round(h * ratioX / ratioY);
            } else {
                h = Math.round(w * ratioY / ratioX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
        float scale = 1f;
        if (maxX > 0 && maxY > 0) {
            scale = Math.min(1f, Math.min((float) maxX / w, (float) maxY / h));
        }
        return scale < 1f ? Bitmap.createScaledBitmap(cropped, Math.round(w * scale), Math.round(h * scale), true) : cropped;
    }
}
