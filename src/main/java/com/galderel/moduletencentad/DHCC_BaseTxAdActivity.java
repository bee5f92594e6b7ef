/*
 * Shows a splash ad whose height is scaled from a bottom-banner drawable's aspect ratio. When the
 * ad loads, it reveals the bottom image; when the ad finishes, it calls next(). On destroy, it
 * empties the ad container.
 */
package com.galderel.moduletencentad;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrovio.act.DHCC_BaseLauncherActivity;
import com.belrovio.ad.DHCC_AD_TYPE;
import com.belrovio.ad.listener.DHCC_AppAdSplashListener;
import com.belrovio.util.DHCC_ScreenUtils;

public abstract class DHCC_BaseTxAdActivity extends DHCC_BaseLauncherActivity {

    @Override
    public void onDestroy() {
        super.onDestroy();

        ViewGroup container = adContainer;
        // The container may be null, so it is only cleared when present.
        if (container != null) {
            container.removeAllViews();
        }

    }

    public void showAd() {
        Drawable testad = getResources().getDrawable(com.belrovio.R.mipmap.ic_ad_layout_bottom);
        //这里需要判断当前广告的宽高，然后来动态设置广告的高度。
        int adWidth = testad.getIntrinsicWidth();
        int imageHeight = testad.getIntrinsicHeight();
        //根据图片的比例。来动态适配。
        int adHeight = DHCC_ScreenUtils.getScreenWidth(mContext) * imageHeight / adWidth;
        DHCC_AppUnionAdManager.showSplashAd(DHCC_BaseTxAdActivity.this, adContainer, adHeight, new DHCC_AppAdSplashListener() {
            @Override
            public void onFinish() {
                // next() runs once the ad reports it has finished.
                next();
            }

            @Override
            public void onAdLoaded(DHCC_AD_TYPE type ) {
                //广告曝光。
                ImageView bottomImage = adBottomImage;
                bottomImage.setVisibility(View.VISIBLE);
            }
        });

    }

}
