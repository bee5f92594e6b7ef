/*
 * Fixes the launcher's layout and looks up its two ad views, leaving initData to the subclass.
 * next() only finishes the screen, so anything else that must happen on leaving has to come from
 * an override.
 */
package com.belrovio.act;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrovio.DHCC_BaseActivity;
import com.belrovio.R;

/**
 * Base of the launcher: the splash screen with its ad container and the bottom image shown under
 * the ad. next() leaves the splash.
 */
public abstract class DHCC_BaseLauncherActivity extends DHCC_BaseActivity {

    public ViewGroup adContainer;
    public ImageView adBottomImage;

    @Override
    public int getLayoutId() {
        return R.layout.dhcc_activity_launcher;
    }

    @Override
    public void initView() {
        // Runs from the base onCreate after setContentView; if the layout lacks either id, that
        // field is null.
        adContainer = findViewById(R.id.ad_container);
        adBottomImage = findViewById(R.id.ad_bottom_image);
    }

    /**
     * Leaves the splash.
     */
    public void next() {
        finish();
    }
}
