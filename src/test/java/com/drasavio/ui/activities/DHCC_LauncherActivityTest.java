/*
 * Starts DHCC_LauncherActivity from the package's launch intent and checks the splash. It loads
 * the server's app config and template before the splash ad shows, sizes the ad container from the
 * bottom image's ratio, and finishes once the ad is over or when there is no ad. The @After method
 * puts back the no-ad flag and empty config and template, so no test sees another's state.
 */
package com.drasavio.ui.activities;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import com.belrovio.entity.DHCC_AppCfgEntity;
import com.belrovio.entity.DHCC_AppTemplateEntity;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.util.DHCC_ScreenUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DHCC_LauncherActivityTest {

    private DHCC_LauncherActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // This confirms the launcher is the launch intent's target before the activity is built
        // from that intent.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(DHCC_LauncherActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DHCC_LauncherActivity.class, intent).setup().get();
    }

    @After
    public void adsBack() {
        GDTAdSdk.setNoAd(false);
        DHCC_AppConfigManager.getInstance().setAppConfig(new DHCC_AppCfgEntity());
        DHCC_AppConfigManager.getInstance().setAppTemplate(new DHCC_AppTemplateEntity());
    }

    /** Before the splash shows, the server's app config and template are what the app reads. */
    @Test
    public void launcherLoadsTheServersConfigAndTemplateBeforeTheSplash() {
        DHCC_LauncherActivity launcher = launch();
        // The ad container gets a child only once the splash shows, and by then config and
        // template are loaded.
        await(() -> launcher.adContainer.getChildCount() > 0);
        DHCC_AppCfgEntity config = DHCC_AppConfigManager.getInstance().getAppConfig();
        assertEquals("预估收益", config.getFan_price_text());
        assertEquals(3, config.getAdunion_insert_ad_num());
        assertEquals("captcha-android-1", config.getSmsCaptchaId());
        // The theme color is read from the loaded template as a parsed hex color.
        assertEquals(Color.parseColor("#E8380D"), DHCC_AppConfigManager.getInstance().getThemeColor());
    }

    /** The splash ad fills a container as tall as the bottom image's ratio gives, the bottom image shows, and the splash leaves when the ad is over. */
    @Test
    public void launcherShowsTheSplashAdThenLeaves() {
        DHCC_LauncherActivity launcher = launch();
        await(() -> launcher.adContainer.getChildCount() > 0);

        Drawable bottom = launcher.getResources().getDrawable(com.belrovio.R.mipmap.ic_ad_layout_bottom);
        // height = screen width × image height ÷ image width, in integer math; a 1080-px-wide
        // screen and a 720×240 image give 1080*240/720 = 360.
        int expected = DHCC_ScreenUtils.getScreenWidth(launcher) * bottom.getIntrinsicHeight() / bottom.getIntrinsicWidth();
        assertEquals(expected, launcher.adContainer.getLayoutParams().height);
        assertEquals(View.VISIBLE, launcher.adBottomImage.getVisibility());
        assertFalse(launcher.isFinishing());

        // Running the looper for SplashAD.SHOW_MILLIS ends the ad, and the launcher finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashAD.SHOW_MILLIS));
        assertTrue(launcher.isFinishing());
    }

    /** With no ad to show, the splash still leaves, without the bottom image. */
    @Test
    public void withNoAdTheSplashStillLeaves() {
        // With no ad, the launcher finishes with an empty container and the bottom image GONE.
        GDTAdSdk.setNoAd(true);
        DHCC_LauncherActivity launcher = launch();
        await(launcher::isFinishing);
        assertEquals(0, launcher.adContainer.getChildCount());
        assertEquals(View.GONE, launcher.adBottomImage.getVisibility());
    }
}
