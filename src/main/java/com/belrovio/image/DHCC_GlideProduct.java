/*
 * Implements the image-loader product interface on top of Glide. Each public load method takes a
 * Context, an optional ImageView and a source (a URL string, a resource id, a File or a Uri), and
 * builds a Glide request. The request either shows the result in the view or, when the view is
 * null, in several methods only preloads it into Glide's cache. Most methods first drop the
 * request when the context is null (logging an error) or is an Activity that is finishing;
 * non-Activity contexts always pass. Every request gets its RequestManager through
 * getRequestManager. loadWithListener and loadRounded simply forward to the more general loaders.
 */
package com.belrovio.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.belrovio.util.DHCC_ImageUtils;
import com.belrovio.util.DHCC_ScreenUtils;
import com.galderel.baselib.LogUtils;

import java.io.File;
import java.io.IOException;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 图片加载框架 Glide 实现类
 */
public class DHCC_GlideProduct implements DHCC_ImageLoaderProduct {

    /**
     * Tag passed to LogUtils.e when a method gets a null context; it is public and non-final, so
     * callers can change it for all later log lines.
     */
    public String logTag = "GlideProduct";

    /**
     * Loads imgUrl center-cropped with all four corners rounded. corners is in dp and goes through
     * DHCC_ScreenUtils.dp2px before reaching the transformation, so the same value gives a radius
     * that scales with screen density.
     */
    @Override
    public void loadCenterCrop(Context mContext, ImageView view, String imgUrl, int corners, int defaultResId, int errorResId) {
        if (mContext != null) {
            if (!(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                // When an error resource is given, it is set on the view at once with CENTER_CROP,
                // so the view shows it until Glide replaces it with the loaded image; a 0 id
                // leaves the view's current content.
                if (errorResId != 0) {
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setImageResource(errorResId);
                }
                // CenterCrop comes before rounding, so the corners are cut from the already
                // cropped bitmap; the margin argument 0 puts the rounded edge at the bitmap
                // border.
                RequestOptions options = new RequestOptions().transforms(new CenterCrop(), new RoundedCornersTransformation(DHCC_ScreenUtils.dp2px(mContext, corners), 0, RoundedCornersTransformation.CornerType.ALL));
                getRequestManager(mContext).load(imgUrl).apply(options).into(view);
            }
        } else {
            LogUtils.e(logTag, ",load(), mContext is null!");
        }
    }

    /**
     * Shows imgUrl cropped to a circle, with defaultResId used both as the placeholder while
     * loading and as the image shown on error.
     */
    @Override
    public void loadCircleUrl(Context mContext, ImageView view, String imgUrl, int defaultResId, int errorResId) {
        if (mContext != null) {
            if (!(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                // A null view turns the call into a cache warm-up: preload fetches and decodes the
                // image without a target, so a later load of the same URL can be served from
                // cache.
                if (null == view) {
                    getRequestManager(mContext).load(imgUrl).preload();
                } else {
                    RequestBuilder<Drawable> builder = getRequestManager(mContext).load(imgUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(defaultResId);
                    builder.placeholder(defaultResId).into(view);
                }
            }
        } else {
            LogUtils.e(logTag, ",load(), mContext is null!");
        }
    }

    /**
     * Loads imgUrl resized to outWidth x outHeight pixels, with placeholder and error images, and
     * caches the decoded, transformed resource on disk (DiskCacheStrategy.RESOURCE) instead of the
     * original data.
     */
    @Override
    public void loadWithOptions(Context mContext, ImageView view, String imgUrl, int defaultResId, int errorResId, int outWidth, int outHeight, int corners) {
        if (mContext != null) {
            if (!(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                if (null == view) {
                    getRequestManager(mContext).load(imgUrl).preload();
                } else {
                    // A corners value of 0 skips all transformations; loadRounded always takes this
                    // branch.
                    if (corners == 0) {
                        getRequestManager(mContext).load(imgUrl).override(outWidth, outHeight).skipMemoryCache(false).placeholder(defaultResId).error(errorResId).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(view);
                    } else {
                        // Same crop-then-round chain as loadCenterCrop, combined with the override
                        // to outWidth x outHeight.
                        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), new RoundedCornersTransformation(DHCC_ScreenUtils.dp2px(mContext, corners), 0, RoundedCornersTransformation.CornerType.ALL));
                        getRequestManager(mContext).load(imgUrl).override(outWidth, outHeight).apply(options).skipMemoryCache(false).placeholder(defaultResId).error(errorResId).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(view);
                    }
                }
            }
        } else {
            LogUtils.e(logTag, ",load(), mContext is null!");
        }
    }

    /**
     * Decodes imgUrl as a Bitmap into a custom target instead of letting Glide bind the view, so
     * this code sets the bitmap itself and then hands the raw Bitmap, view and URL to the
     * listener.
     */
    @Override
    public void loadWithListenerAndSize(Context context, ImageView view, String imgUrl, int defaultResId, int errorResId, int w, int h, DHCC_ImageLoader.ImageLoadListener listener) {
        if (context != null) {
            if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
                // The placeholder is set directly on the view because the bitmap request below is
                // given no placeholder of its own.
                if (defaultResId != 0 && view != null) {
                    view.setImageResource(defaultResId);
                }
                if (null == view) {
                    // Without a view the image is only preloaded, with DiskCacheStrategy.ALL so
                    // that both source data and decoded resource go to disk; the listener is never
                    // called on this path.
                    getRequestManager(context).load(imgUrl).placeholder(defaultResId).error(errorResId).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
                } else {
                    RequestBuilder<Bitmap> builder = getRequestManager(context).asBitmap();
                    // The size override is requested only when both dimensions are nonzero. For
                    // example, w 300 with h 0 loads without an override, and so does
                    // loadWithListener's 0, 0.
                    if (0 != w && 0 != h) {
                        builder.override(w, h);
                    }
                    builder.load(imgUrl).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The view is updated before the listener runs, so the listener sees
                            // the view already showing the bitmap.
                            if (context != null) {
                                view.setImageBitmap(resource);
                                if (listener != null) {
                                    listener.onResourceReady(view, imgUrl, resource);
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {

                            // On failure the error resource replaces the placeholder with
                            // CENTER_CROP, then the listener is told. Both the view and the
                            // callback see the failure, while Glide's errorDrawable is not used.
                            if (errorResId != 0) {
                                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                view.setImageResource(errorResId);
                            }
                            if (listener != null) {
                                listener.onLoadFailed(view, imgUrl);
                            }

                        }
                    });
                }
            }
        } else {
            LogUtils.e(logTag, ",load(), mContext is null!");
        }
    }


    /**
     * Fetches imgUrl as a Bitmap and writes it to picPath through DHCC_ImageUtils.saveBitmapToFile
     * with quality argument 100. Nothing is displayed, and a failed download produces no callback
     * or log here.
     */
    @Override
    public void downloadToCache(Context context, String imgUrl, String picPath) {
        if (context != null) {
            if (!(context instanceof Activity && ((Activity) context).isFinishing())) {


                getRequestManager(context).asBitmap()
                        .load(imgUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        // Writing happens inside onResourceReady. An IOException is only logged at
                        // debug level, so the caller gets no signal that the file was not written.
                        try {
                            DHCC_ImageUtils.saveBitmapToFile(context, picPath, resource, 100, false);
                        } catch (IOException e) {
                            LogUtils.d(e.toString());
                        }

                    }

                });
            }
        } else {
            LogUtils.e(logTag, ",load(), mContext is null!");
        }
    }

    /**
     * Loads imgUrl at its original size: Integer.MIN_VALUE in both override arguments equals
     * Glide's Target.SIZE_ORIGINAL, so the view's measured size is not used to downsample.
     */
    @Override
    public void loadImage(Context mContext, ImageView view, String imgUrl, int defaultResId, int errorResId) {
        if (mContext != null) {
            if (!(mContext instanceof Activity && ((Activity) mContext).isFinishing())){
                if (null == view) {
                    getRequestManager(mContext).load(imgUrl).preload();
                } else {
                    getRequestManager(mContext).load(imgUrl).
                            skipMemoryCache(false).placeholder(defaultResId).error(errorResId).diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(view);
            }
            }
        } else {
            LogUtils.e(logTag, ",load(), mContext is null!");
        }
    }

    /**
     * Passes 0 for both sizes, so loadWithListenerAndSize requests no size override.
     */
    @Override
    public void loadWithListener(Context mContext, ImageView view, String imgUrl, int defaultResId, int errorResId, DHCC_ImageLoader.ImageLoadListener listener) {
        loadWithListenerAndSize(mContext, view, imgUrl, defaultResId, errorResId, 0, 0, listener);
    }

    /**
     * Resizes to outWidth x outHeight through loadWithOptions, passing a corners value of 0.
     */
    @Override
    public void loadRounded(Context mContext, ImageView view, String imgUrl, int defaultResId, int errorResId, int outWidth, int outHeight) {
        loadWithOptions(mContext, view, imgUrl, defaultResId, errorResId, outWidth, outHeight, 0);
    }

    /**
     * Circle-crops a drawable resource by id; as with the URL variants, a null view only preloads
     * it.
     */
    @Override
    public void loadCircleResource(Context mContext, ImageView view, int resId) {
        if (mContext != null) {
            if (!(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                if (null == view) {
                    getRequestManager(mContext).load(resId).preload();
                } else {
                    getRequestManager(mContext).load(resId).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(view);
                }

            }
        } else {
            LogUtils.e(logTag, ",load(), mContext is null!");
        }
    }

    /**
     * Loads a local File into the view; unlike the URL loaders, a null view makes the call do
     * nothing rather than preload.
     */
    @Override
    public void loadFile(Context mContext, ImageView view, File file) {
        if (mContext != null) {
            if (!(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                if (null != view) {
                    getRequestManager(mContext).load(file).into(view);
                }
            }
        } else {
            LogUtils.e(logTag, ",load(), mContext is null!");
        }
    }

    /**
     * Fetches imgUrl as a Drawable into a custom target. It then hands that Drawable to a second
     * Glide request bound to the view before notifying the listener. Display thus goes through
     * Glide's normal view binding while the caller still receives the loaded Drawable.
     */
    @Override
    public void loadWithDrawableListener(Context context, ImageView view, String imgUrl, int defaultResId, int errorResId, DHCC_ImageLoader.ImageLoadDrawableListener listener) {
        if (context != null) {
            if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
                if (defaultResId != 0 && view != null) {
                    view.setImageResource(defaultResId);
                }
                if (null == view) {
                    getRequestManager(context).load(imgUrl).placeholder(defaultResId).error(errorResId).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
                } else {

                    getRequestManager(context).asDrawable()
                            .load(imgUrl).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                            if (context != null) {
                                // Inside the anonymous target the outer instance has to be named
                                // as DHCC_GlideProduct.this; requestManagerOf just calls its
                                // getRequestManager(context).
                                requestManagerOf(DHCC_GlideProduct.this, context)
                                        .load(resource)
                                        .into(view);
                                if (listener != null) {
                                    listener.onResourceReady(view, imgUrl, resource);
                                }
                            }

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {

                            if (errorResId != 0) {
                                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                view.setImageResource(errorResId);
                            }
                            if (listener != null) {
                                listener.onLoadFailed(view, imgUrl);
                            }

                        }
                    });

                }

            }
        } else {
            LogUtils.e(logTag, ",load(), mContext is null!");
        }
    }

    /**
     * Loads a Uri into the view with Glide's default options; a null view makes the call do
     * nothing.
     */
    @Override
    public void loadUri(Context mContext, ImageView view, Uri uri) {
        if (mContext != null) {
            if (!(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                if (null != view) {
                    getRequestManager(mContext).load(uri).into(view);
                }
            }
        } else {
            LogUtils.e(logTag, ",load(), mContext is null!");
        }
    }

    /**
     * Shows the placeholder, then fades the loaded drawable in over it. setCrossFadeEnabled(true)
     * makes the placeholder fade out during the transition instead of staying drawn beneath the
     * partly transparent image.
     */
    @Override
    public void loadCrossFade(Context context, ImageView view, String imgUrl, int placeholderResId) {
        DrawableCrossFadeFactory drawableCrossFadeFactory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        getRequestManager(context).load(imgUrl).transition(DrawableTransitionOptions.withCrossFade(drawableCrossFadeFactory)).placeholder(placeholderResId).into(view);

    }

    /**
     * Works like loadCenterCrop but adds BlurTransformation(8, 8) as the last step, so the image
     * is cropped and rounded first and then blurred.
     */
    @Override
    public void loadBlurred(Context mContext, ImageView view, String imgUrl, int corners, int defaultResId, int errorResId) {
        if (mContext != null) {
            if (!(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                if (errorResId != 0) {
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setImageResource(errorResId);
                }
                RequestOptions options = new RequestOptions().transforms(new CenterCrop(), new RoundedCornersTransformation(DHCC_ScreenUtils.dp2px(mContext, corners), 0, RoundedCornersTransformation.CornerType.ALL), new BlurTransformation(8, 8));
                getRequestManager(mContext).load(imgUrl).apply(options).into(view);
            }
        } else {
            LogUtils.e(logTag, ",load(), mContext is null!");
        }
    }

    /**
     * 加载 GIF
     */
    @Override
    public void loadGif(Context context, ImageView view, int resourceId) {
        // asGif forces GIF decoding so the resource animates in the view; a resource that is not a
        // GIF makes the load fail rather than show a still image.
        if (context != null) {
            if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
                if (null != view) {
                    getRequestManager(context).asGif().load(resourceId).into(view);
                }
            }
        } else {
            LogUtils.e(logTag, ",load(), mContext is null!");
        }
    }

    /**
     * Static helper that returns the given instance's RequestManager for context;
     * loadWithDrawableListener uses it from its anonymous target.
     */
    public static RequestManager requestManagerOf(DHCC_GlideProduct imageLoaderGlide, Context context) {
        return imageLoaderGlide.getRequestManager(context);
    }

    /**
     * Single point through which every request here gets its RequestManager, delegating to
     * DHCC_ImageLoader.requestManager(context); being final, subclasses cannot override where
     * managers come from.
     */
    public final RequestManager getRequestManager(Context context) {
        return DHCC_ImageLoader.requestManager(context);
    }


}
