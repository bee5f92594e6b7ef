package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Stand-in for uCrop (not served), with the members the picker calls: l (of), m (image engine),
 * v (options), t (aspect ratio), u (maximum result size) and p (start). p starts UCropActivity for
 * the fragment's result under REQUEST_CROP; that activity crops the source picture to the ratio
 * around its centre, scales it down to the maximum size, writes it to the destination as JPEG and
 * returns the destination under EXTRA_OUTPUT_URI with its width and height, as uCrop does. It shows
 * no cropping screen, so the options, which only shape that screen, change nothing.
 */
public class UCrop {

    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";

    /** The engine of the crop under way: an engine can't travel in an Intent. */
    static UCropImageEngine imageEngine;

    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(EXTRA_INPUT_URI, source).putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop l(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public void m(UCropImageEngine engine) {
        imageEngine = engine;
    }

    public UCrop v(Options options) {
        return this;
    }

    public UCrop t(float x, float y) {
        intent.putExtra(EXTRA_ASPECT_RATIO_X, x).putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop u(int width, int height) {
        intent.putExtra(EXTRA_MAX_SIZE_X, width).putExtra(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public void p(Context context, Fragment fragment) {
        fragment.startActivityForResult(intent.setClass(context, UCropActivity.class), REQUEST_CROP);
    }

    /**
     * Options of the cropping screen: c circle frame, J hidden menu, f hidden controls, b crop on a
     * tap outside, e hidden scale bar.
     */
    public static class Options {

        public void c(boolean circleDimmedLayer) {
        }

        public void J() {
        }

        public void f(boolean hideBottomControls) {
        }

        public void b(boolean cropOnTapOutside) {
        }

        public void e(boolean hideScaleBar) {
        }
    }
}
