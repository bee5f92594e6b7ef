/*
 * An Html.ImageGetter that returns a placeholder drawable at once and swaps in the real image when
 * the image loader finishes loading the source. A LevelListDrawable holds the placeholder at level
 * 0 and the loaded image at level 1. Changing the level and bounds on load changes what the
 * already returned drawable shows, and the optional OnLoadListener is notified afterwards.
 */
package com.belrovio.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belrovio.R;
import com.belrovio.image.DHCC_ImageLoader;

public class DHCC_EasyImageGetter2 implements Html.ImageGetter {

    public Context context;

    public OnLoadListener onLoadListener;
    


    public DHCC_EasyImageGetter2(Context context) {
        this.context = context;

    }

    @Override
    public Drawable getDrawable(final String source) {

        // 填充本地图片
        final LevelListDrawable levelDrawable = new LevelListDrawable();
        Drawable defaultDrawable = context.getResources().getDrawable(R.drawable.ic_pic_default);
        levelDrawable.addLevel(0, 0, defaultDrawable);
        // The starting bounds are the placeholder's intrinsic size, so that much space is taken
        // until the image arrives.
        levelDrawable.setBounds(0, 0, defaultDrawable.getIntrinsicWidth(),
                defaultDrawable.getIntrinsicHeight());

        if (context != null) {
            DHCC_ImageLoader.requestManager(context).asDrawable().load(source).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                    // This level range covers only the value 1; setLevel(1) below makes it the
                    // visible layer.
                    levelDrawable.addLevel(1, 1, resource);
                    if(resource != null){
                        int height2 = resource.getIntrinsicHeight();
                        int width2 = resource.getIntrinsicWidth();
                        // The bounds change to the loaded image's intrinsic size, and onFinish
                        // fires only after both the bounds and the level are updated.
                        levelDrawable.setBounds(0, 0, width2, height2);
                        levelDrawable.setLevel(1);
                        if(onLoadListener != null){
                            onLoadListener.onFinish();
                        }

                    }
                }

            });
        }
        return levelDrawable;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        // Must be set before the load completes; a listener set later misses the callback.
        this.onLoadListener = onLoadListener;
    }

    public interface OnLoadListener{
        public void onFinish();
    }

}
