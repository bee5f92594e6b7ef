/*
 * Image file helpers built on the app's cache directory. compressImage decodes a file into a
 * bitmap and writes it out through saveBitmapToFile as a JPEG under cache/images, with a
 * time-stamped name. It then recycles the bitmap. On any failure it returns the source path, so
 * callers always get a usable file path.
 */
package com.belrovio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belrovio.DHCC_BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
        // The trailing separator lets callers append a file name directly, as compressImage does.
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
            // The bitmap is recycled only after the stream has closed and its pixels are written;
            // it must not be drawn again after this.
            bitmap.recycle();
        }
    }

    /**
     * A JPEG copy of the image at path, at the given quality, in the cache directory; the path
     * itself when the image can't be read or the copy can't be written.
     */
    public static String compressImage(String path, int quality) {
        String target = getCacheDirPath() + "compress_" + System.currentTimeMillis() + ".jpg";
        try (InputStream in = new FileInputStream(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data that is not a decodable image, and that case falls
            // back to the original path.
            if (bitmap == null) {
                return path;
            }
            saveBitmapToFile(DHCC_BaseApplication.getInstance(), target, bitmap, quality, true);
            return target;
        } catch (IOException e) {
            return path;
        }
    }
}
