/*
 * Rewrites image paths so the image hosts serve resized copies. Paths containing alicdn get a _WxH
 * suffix after the extension, and paths containing aliyuncs get an x-oss-process resize query.
 * Every method returns empty text for null or empty input. A path is returned unchanged when it
 * already has text right after .jpg_, .png_ or .bmp_, or when it does not end in one of those
 * extensions, except for taobaocdn paths in addCdnThumbSuffix.
 */
package com.belrovio.util;

import android.text.TextUtils;

/**
 * 图片缩放控制类
 */
public class DHCC_PicSizeUtils {

    public static String nullToEmpty(String path) {
        return TextUtils.isEmpty(path) ? "" : path;
    }

    /**
     * 默认尺寸：alicdn 为 310x310，aliyuncs 为宽 300
     */
    public static String addThumbnailSuffix(String path) {
        if (TextUtils.isEmpty(path)) return "";
        String image = path;
        // Matching is case-sensitive, so a path ending .JPG, or one with a query string after
        // .jpg, comes back unchanged.
        if (!image.contains(".jpg_") && !image.contains(".png_") && !image.contains(".bmp_")
                && (image.endsWith(".jpg") || image.endsWith(".png") || image.endsWith(".bmp"))) {
            // alicdn is tested first, so a path mentioning both hosts gets the alicdn form. For
            // example, a.jpg becomes a.jpg_310x310, which now contains .jpg_ and so is left alone
            // if passed in again.
            if (image.contains("alicdn")) return image.concat("_310x310");
            // An aliyuncs path becomes a.jpg?x-oss-process=image/resize,w_300; the result no
            // longer ends in .jpg, so a second call returns it unchanged.
            if (image.contains("aliyuncs")) return image.concat("?x-oss-process=image/resize,w_300");
        }
        return image;
    }

    /**
     * 自定义尺寸：alicdn 为正方形（宽=高=sizeStr），aliyuncs 仅限宽度
     */
    public static String addSizeSuffix(String path, String sizeStr) {
        if (TextUtils.isEmpty(path)) return "";
        String image = path;
        if (!image.contains(".jpg_") && !image.contains(".png_") && !image.contains(".bmp_")
                && (image.endsWith(".jpg") || image.endsWith(".png") || image.endsWith(".bmp"))) {
            // sizeStr is inserted without any check, so 400 gives a.jpg_400x400 or resize,w_400.
            if (image.contains("alicdn")) return image + "_" + sizeStr + "x" + sizeStr;
            if (image.contains("aliyuncs")) return image + "?x-oss-process=image/resize,w_" + sizeStr;
        }
        return image;
    }

    /**
     * 小图：200x200
     */
    public static String addSmallThumbSuffix(String path) {
        if (TextUtils.isEmpty(path)) return "";
        String image = path;
        if (!image.contains(".jpg_") && !image.contains(".png_") && !image.contains(".bmp_")
                && (image.endsWith(".jpg") || image.endsWith(".png") || image.endsWith(".bmp"))) {
            if (image.contains("alicdn")) return image.concat("_200x200");
            if (image.contains("aliyuncs")) return image.concat("?x-oss-process=image/resize,w_200");
        }
        return image;
    }

    /**
     * 追加尾缀，仅限 alicdn 的原图路径
     */
    public static String appendAliSuffix(String path, String suffix) {
        if (TextUtils.isEmpty(path)) return "";
        String image = path;
        // Only alicdn paths change, and suffix is appended exactly as given: _200x200 turns a.jpg
        // into a.jpg_200x200.
        if (!image.contains(".jpg_") && !image.contains(".png_") && !image.contains(".bmp_")
                && (image.endsWith(".jpg") || image.endsWith(".png") || image.endsWith(".bmp"))
                && image.contains("alicdn")) return image + suffix;
        return image;
    }

    /**
     * CDN 处理：taobaocdn 不限扩展名追加 310x310；其余同默认尺寸
     */
    public static String addCdnThumbSuffix(String path) {
        if (TextUtils.isEmpty(path)) return "";
        String image = path;
        if (!image.contains(".jpg_") && !image.contains(".png_") && !image.contains(".bmp_")) {
            // taobaocdn is checked before the extension test, so such a path without a marker gets
            // _310x310 even when it has no image extension. That output carries no marker, so a
            // second call appends the suffix again.
            if (image.contains("taobaocdn")) return image.concat("_310x310");
            if (image.endsWith(".jpg") || image.endsWith(".png") || image.endsWith(".bmp")) {
                if (image.contains("alicdn")) return image.concat("_310x310");
                if (image.contains("aliyuncs")) return image.concat("?x-oss-process=image/resize,w_300");
            }
        }
        return image;
    }

    /**
     * 默认尺寸（与 addThumbnailSuffix 行为一致）
     */
    public static String addDefaultThumbSuffix(String path) {
        if (TextUtils.isEmpty(path)) return "";
        String image = path;
        if (!image.contains(".jpg_") && !image.contains(".png_") && !image.contains(".bmp_")
                && (image.endsWith(".jpg") || image.endsWith(".png") || image.endsWith(".bmp"))) {
            if (image.contains("alicdn")) return image.concat("_310x310");
            if (image.contains("aliyuncs")) return image.concat("?x-oss-process=image/resize,w_300");
        }
        return image;
    }
}
