/*
 * Checks the permission settings screen under Robolectric. A permission row shows its title and,
 * when tapped, opens the system's app-details settings for this package. The tip text holds a
 * clickable span that opens the privacy agreement page on the configured host. Both checks use one
 * activity, and its started intents are read off the shadow in the order they were started.
 */
package com.drasavio.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.belrovio.manager.DHCC_HostManager;
import com.drasavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DHCC_PermissionSettingActivityTest {

    @Test
    public void eachRowOpensTheAppsSettingsAndTheTipThePrivacyPolicy() {
        DHCC_PermissionSettingActivity screen = Robolectric.buildActivity(DHCC_PermissionSettingActivity.class).setup().get();
        View row = screen.findViewById(R.id.view_camera);
        assertEquals("访问摄像头权限", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        // peek leaves the intent queued, so the get on the next line reads this same intent and
        // removes it; the later get then sees only the link's intent.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).peekNextStartedActivity().getAction());
        assertEquals("package:com.drasavio", shadowOf(screen).getNextStartedActivity().getDataString());

        Spanned tip = (Spanned) screen.settingTipView.getText();
        // Index 0 needs the tip to hold at least one clickable span; with none, the array is empty
        // and this throws.
        ClickableSpan link = tip.getSpans(0, tip.length(), ClickableSpan.class)[0];
        assertEquals("《Drasavio隐私政策》", tip.subSequence(tip.getSpanStart(link), tip.getSpanEnd(link)).toString());
        link.onClick(screen.settingTipView);
        // The expected URL is the host read from the system property named by HOST_KEY plus the
        // agreement path, so it follows whatever host the test run sets; with the property unset,
        // the concatenation starts with "null".
        assertEquals(System.getProperty(DHCC_HostManager.HOST_KEY) + "h5/agreement?type=privacy", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
