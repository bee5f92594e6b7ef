/*
 * Loads images with Glide for DHCC_ImageLoaderProduct callers: from URL strings, resource ids,
 * files and URIs, as drawables, bitmaps or GIFs, with optional center crop, circle crop, rounded
 * corners, blur, size overrides and disk cache settings. Most loaders first check the Context. A
 * null one is only logged, a finishing Activity makes the call do nothing, and any other context
 * proceeds. Every request is built from getRequestManager. Most results reach the view through an
 * anonymous SimpleTarget whose callback reports the size to onImageSize and then sets the drawable
 * or bitmap itself. When the view is null, several loaders instead preload the source into Glide's
 * caches and return.
 */
package com.belrovio.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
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
 * Glide-backed DHCC_ImageLoaderProduct. Most loads go to a SimpleTarget whose callback sets the
 * result on the view itself, rather than binding the ImageView as a Glide view target. A request
 * started this way is not replaced when a later load targets the same view; loadImage binds a
 * view target, so a later loadImage on the same view replaces its request.
 */
public class DHCC_GlideProductCheck implements DHCC_ImageLoaderProduct {
    /**
     * Used as the log tag when a loader is called with a null Context.
     */
    public String productName = "GlideProduct";

    /**
     * Most result callbacks call this hook with the source as a string, the decoded width and
     * height, and a duration of 0. Its body is empty and it is final, so these calls have no
     * effect and subclasses cannot change that.
     */
    public final void onImageSize(String url, int w, int h, long duration) {
    }

    /**
     * All requests in this class go through here, so they share DHCC_ImageLoader's fallback to the
     * application context when the given one is null or is rejected by Glide.
     */
    private RequestManager getRequestManager(Context context) {
        return DHCC_ImageLoader.requestManager(context);
    }

    /**
     * Loads a URL, center-crops it to the target size and rounds all four corners by corner dp
     * converted to pixels, with no margin. The view must not be null, because this loader has no
     * preload branch and dereferences it both before the request and in the callback.
     */
    @Override
    public void loadCenterCrop(final Context context, final ImageView imageView, final String url, final int corner, int error, final int placeHolder) {
        if (context != null) {
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                // A placeHolder of 0 means none, so the view keeps whatever it showed until the
                // result arrives.
                if (placeHolder != 0) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageResource(placeHolder);
                }

                // CenterCrop runs before RoundedCornersTransformation, so the corners are cut from
                // the already cropped bitmap.
                getRequestManager(context).load(url)
                        .apply(new RequestOptions().transforms(
                                new CenterCrop(),
                                new RoundedCornersTransformation(DHCC_ScreenUtils.dp2px(context, corner), 0, RoundedCornersTransformation.CornerType.ALL)
                        )).into(new SimpleTarget<Drawable>() {

                    // Only success is handled. SimpleTarget's failure hook is not overridden, so a
                    // failed load leaves the view as it was.
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        onImageSize(url, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                        imageView.setImageDrawable(resource);
                    }
                });
            }
        } else {
            LogUtils.e(productName, ",load(), mContext is null!");
        }
    }

    /**
     * Clips the URL image to a circle. The same placeholder id is given to Glide as both the
     * placeholder and the error drawable.
     */
    @Override
    public void loadCircleUrl(final Context context, final ImageView imageView, final String url, int placeholder, int error) {
        if (context != null) {
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                // With no view, the URL is only fetched into Glide's caches, at its original size
                // and without the circle crop.
                if (imageView == null) {
                    getRequestManager(context).load(url).preload();
                    return;
                }
                getRequestManager(context).load(url)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .error(placeholder)
                        .placeholder(placeholder)
                        .into(new SimpleTarget<Drawable>() {

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                onImageSize(url, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                                imageView.setImageDrawable(resource);
                            }
                        });
            }
        } else {
            LogUtils.e(productName, ",load(), mContext is null!");
        }
    }

    /**
     * Decodes the URL at width by height. Corner 0 applies no further transformation; any other
     * value center-crops and rounds the corners by corner dp converted to pixels. Both branches
     * keep the memory cache on and store only the transformed resource on disk
     * (DiskCacheStrategy.RESOURCE).
     */
    @Override
    public void loadWithOptions(final Context context, final ImageView imageView, final String url, int placeholder, int error, int width, int height, int corner) {
        if (context != null) {
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                // A null view only preloads the URL, ignoring the size, corners, placeholder and
                // error.
                if (imageView == null) {
                    getRequestManager(context).load(url).preload();
                    return;
                }
                // Example: loadRounded passes corner 0 and lands here, so its images are resized
                // but neither cropped nor rounded.
                if (corner == 0) {
                    getRequestManager(context).load(url)
                            .override(width, height)
                            .skipMemoryCache(false)
                            .placeholder(placeholder)
                            .error(error)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(new SimpleTarget<Drawable>() {

                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    onImageSize(url, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                                    imageView.setImageDrawable(resource);
                                }
                            });
                } else {//圆角处理
                    // CenterCrop fills the width by height target set by override, and only then
                    // are the corners cut.
                    getRequestManager(context).load(url)
                            .override(width, height)
                            .apply(new RequestOptions().transforms(
                                    new CenterCrop(),
                                    new RoundedCornersTransformation(DHCC_ScreenUtils.dp2px(context, corner), 0, RoundedCornersTransformation.CornerType.ALL)
                            ))
                            .skipMemoryCache(false)
                            .placeholder(placeholder)
                            .error(error)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(new SimpleTarget<Drawable>() {

                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    onImageSize(url, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                                    imageView.setImageDrawable(resource);
                                }
                            });
                }
            }
        } else {
            LogUtils.e(productName, ",load(), mContext is null!");
        }
    }

    /**
     * Decodes the URL as a Bitmap, sets it on the view and reports it to listener. On failure it
     * shows error with CENTER_CROP and notifies listener. The placeholder is set by hand before
     * the request because the Bitmap request below is given no placeholder.
     */
    @Override
    public void loadWithListenerAndSize(final Context context, final ImageView imageView, final String url, int placeHolder, int error, int width, int height, final DHCC_ImageLoader.ImageLoadListener listener) {
        if (context != null) {
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                if (placeHolder != 0 && imageView != null) {
                    imageView.setImageResource(placeHolder);
                }

                // Without a view, the URL is preloaded with both source and result cached on disk
                // (DiskCacheStrategy.ALL), and the listener is never called.
                if (imageView == null) {
                    getRequestManager(context).load(url)
                            .placeholder(placeHolder)
                            .error(error)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .preload();
                    return;
                }

                RequestBuilder<Bitmap> requestBuilder = getRequestManager(context).asBitmap();
                // Both sizes must be nonzero for an override to be requested. For example, 300 by
                // 0, or the 0 by 0 that loadWithListener passes, leaves the request without one.
                if (width != 0 && height != 0) {
                    requestBuilder.override(width, height);
                }
                requestBuilder.load(url).into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (context != null) {
                            onImageSize(url, resource.getWidth(), resource.getHeight(), 0);
                            imageView.setImageBitmap(resource);
                            if (listener != null) {
                                listener.onResourceReady(imageView, url, resource);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // An error id of 0 leaves the view as it was, for example still showing
                        // the placeholder set above, but the listener is still told of the
                        // failure.
                        if (error != 0) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setImageResource(error);
                        }
                        if (listener != null) {
                            listener.onLoadFailed(imageView, url);
                        }
                    }
                });
            }
        } else {
            LogUtils.e(productName, ",load(), mContext is null!");
        }
    }

    /**
     * Fetches the URL as a Bitmap and writes it to cachePath through
     * DHCC_ImageUtils.saveBitmapToFile with quality 100. Nothing is shown, and no caller is told
     * when the write finishes.
     */
    @Override
    public void downloadToCache(final Context context, final String imageUrl, final String cachePath) {
        if (context != null) {
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                getRequestManager(context)
                        .asBitmap()
                        .load(imageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                try {
                                    DHCC_ImageUtils.saveBitmapToFile(context, cachePath, resource, 100, false);
                                } catch (IOException e) {
                                    LogUtils.d(e.toString());
                                }
                            }
                        });
            }
        } else {
            LogUtils.e(productName, ",load(), mContext is null!");
        }
    }

    /**
     * Loads the URL at its original pixel size (Target.SIZE_ORIGINAL), with the memory cache on
     * and the transformed resource cached on disk. placeHolder and error are handed to a
     * view-bound target, so Glide itself shows them on the view.
     */
    @Override
    public void loadImage(final Context context, final ImageView imageView, final String url, int placeHolder, int error) {
        if (context != null) {
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                if (imageView == null) {
                    getRequestManager(context).load(url).preload();
                    return;
                }

                getRequestManager(context).load(url)
                        .skipMemoryCache(false)
                        .placeholder(placeHolder)
                        .error(error)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .override(Target.SIZE_ORIGINAL)
                        .into(new DrawableImageViewTarget(imageView) {

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                onImageSize(url, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                                // The super call sets the drawable on the view and runs any
                                // transition. Dropping it would leave the view on the placeholder.
                                super.onResourceReady(resource, transition);
                            }
                        });
            }
        } else {
            LogUtils.e(productName, ",load(), mContext is null!");
        }
    }

    /**
     * Delegates with width and height 0, so no size override is requested.
     */
    @Override
    public void loadWithListener(final Context context, final ImageView imageView, final String url, int placeHolder, int error, final DHCC_ImageLoader.ImageLoadListener listener) {
        loadWithListenerAndSize(context, imageView, url, placeHolder, error, 0, 0, listener);
    }

    /**
     * Delegates with corner 0, so the call takes loadWithOptions' unrounded branch.
     */
    @Override
    public void loadRounded(final Context context, final ImageView imageView, final String url, int placeholder, int error, int width, int height) {
        loadWithOptions(context, imageView, url, placeholder, error, width, height, 0);
    }

    /**
     * Clips a drawable resource to a circle, or only preloads it when there is no view. The id in
     * decimal form is the source string passed to onImageSize.
     */
    @Override
    public void loadCircleResource(final Context context, final ImageView imageView, final int resId) {
        if (context != null) {
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                if (imageView == null) {
                    getRequestManager(context).load(resId).preload();
                    return;
                }
                getRequestManager(context).load(resId)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(new SimpleTarget<Drawable>() {

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                onImageSize(resId + "", resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                                imageView.setImageDrawable(resource);
                            }
                        });
            }
        } else {
            LogUtils.e(productName, ",load(), mContext is null!");
        }
    }

    /**
     * Loads a local file unchanged. A null view makes this return without preloading, unlike the
     * URL loaders.
     */
    @Override
    public void loadFile(final Context context, final ImageView imageView, final File file) {
        if (context != null) {
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                if (imageView == null) {
                    return;
                }
                getRequestManager(context).load(file)
                        .into(new SimpleTarget<Drawable>() {

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                onImageSize(file.getAbsolutePath(), resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                                imageView.setImageDrawable(resource);
                            }
                        });
            }
        } else {
            LogUtils.e(productName, ",load(), mContext is null!");
        }
    }

    /**
     * Loads the URL as a Drawable in two steps. The first request's result is passed to listener
     * and also fed into a second Glide request, whose result is what the view finally shows. The
     * placeholder and error drawables are handled by hand, as in loadWithListenerAndSize.
     */
    @Override
    public void loadWithDrawableListener(final Context context, final ImageView imageView, final String url, int placeHolder, final int error, final DHCC_ImageLoader.ImageLoadDrawableListener listener) {
        if (context != null) {
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                if (placeHolder != 0 && imageView != null) {
                    imageView.setImageResource(placeHolder);
                }

                // Without a view, the URL is preloaded with DiskCacheStrategy.ALL and the listener
                // is never called.
                if (imageView == null) {
                    getRequestManager(context).load(url)
                            .placeholder(placeHolder)
                            .error(error)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .preload();
                    return;
                }

                getRequestManager(context).asDrawable().load(url).into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // An error id of 0 leaves the view unchanged, but the listener still hears
                        // of the failure.
                        if (error != 0) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setImageResource(error);
                        }
                        if (listener != null) {
                            listener.onLoadFailed(imageView, url);
                        }
                    }

                    @Override
                    public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {
                        if (context != null) {
                            // The second request takes the already decoded Drawable as its source.
                            // The listener is called right after that request starts, so it can
                            // run before the view shows the image.
                            getRequestManager(context).load(resource)
                                    .into(new SimpleTarget<Drawable>() {

                                        @Override
                                        public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                                            onImageSize(url, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), 0);
                                            imageView.setImageDrawable(drawable);
                                        }
                                    });
                            if (listener != null) {
                                listener.onResourceReady(imageView, url, resource);
                            }
                        }
                    }
                });

            }
        } else {
            LogUtils.e(productName, ",load(), mContext is null!");
        }
    }

    /**
     * Loads content from a Uri unchanged. The Uri's string form names the source for onImageSize,
     * and a null view returns without loading.
     */
    @Override
    public void loadUri(final Context context, final ImageView imageView, final Uri uri) {
        if (context != null) {
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                if (imageView == null) {
                    return;
                }
                getRequestManager(context).load(uri)
                        .into(new SimpleTarget<Drawable>() {

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                onImageSize(uri.toString(), resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                                imageView.setImageDrawable(resource);
                            }
                        });
            }
        } else {
            LogUtils.e(productName, ",load(), mContext is null!");
        }
    }

    /**
     * Attaches a cross-fade factory, with cross-fading turned on, to the request, then sets the
     * result on the view from a SimpleTarget. This loader makes no Context check of its own and
     * relies on requestManager's fallback for a null Context.
     */
    @Override
    public void loadCrossFade(final Context context, final ImageView imageView, final String url, int placeHolder) {
        DrawableCrossFadeFactory drawableCrossFadeFactory =
                new DrawableCrossFadeFactory.Builder()
                        .setCrossFadeEnabled(true)
                        .build();

        getRequestManager(context).load(url)
                .transition(DrawableTransitionOptions.withCrossFade(drawableCrossFadeFactory))
                .placeholder(placeHolder)
                .into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        onImageSize(url, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                        imageView.setImageDrawable(resource);
                    }
                });
    }

    /**
     * Shows placeHolder with CENTER_CROP first. It then center-crops the URL image, rounds its
     * corners by corner dp in pixels and applies BlurTransformation(8, 8), in that order, so
     * blurring runs on the already rounded bitmap.
     */
    @Override
    public void loadBlurred(final Context context, final ImageView imageView, final String url, final int corner, int error, final int placeHolder) {
        if (context != null) {
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                if (placeHolder != 0) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageResource(placeHolder);
                }

                getRequestManager(context).load(url)
                        .apply(new RequestOptions()
                                .transforms(new CenterCrop(),
                                        new RoundedCornersTransformation(DHCC_ScreenUtils.dp2px(context, corner), 0, RoundedCornersTransformation.CornerType.ALL),
                                        new BlurTransformation(8, 8)
                                )).into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        onImageSize(url, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                        imageView.setImageDrawable(resource);
                    }
                });
            }
        } else {
            LogUtils.e(productName, ",load(), mContext is null!");
        }
    }

    @Override
    public void loadGif(final Context context, final ImageView imageView, final int resId) {
        if (context != null) {
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                if (imageView == null) {
                    return;
                }
                // asGif forces GIF decoding. A resource that is not a GIF fails, and with no
                // failure hook the view stays unchanged.
                getRequestManager(context).asGif()
                        .load(resId)
                        .into(new SimpleTarget<GifDrawable>() {

                            @Override
                            public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                                // The decoded GifDrawable is measured, set on the view and started.
                                onImageSize(resId + "", resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 0);
                                imageView.setImageDrawable(resource);
                                // A GifDrawable set from a custom target is not started
                                // automatically; without this call it would stay on its first
                                // frame.
                                resource.start();
                            }
                        });
            }
        } else {
            LogUtils.e(productName, ",load(), mContext is null!");
        }
    }

}
