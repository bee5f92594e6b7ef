package com.belrovio.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.belrovio.DHCC_BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片文件工具
 */
public class DHCC_ImageUtils {

    /**
     * 图片缓存目录，以分隔符结尾
     */
    public static String getCacheDirPath() {
        File dir = new File(DHCC_BaseApplication.getInstance().getCacheDir(), "images");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Writes the bitmap to path as JPEG at the given quality; with recycle the bitmap is recycled
     * afterwards.
     */
    public static void saveBitmapToFile(Context context, String path, Bitmap bitmap, int quality, boolean recycle) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (recycle) {
            bitmap.recycle();
        }
    }
}
