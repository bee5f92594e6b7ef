/*
 * Checks that three map screens are declared and open with latitude, longitude and address extras,
 * using DHCC_MapNavigationActivity's keys for all three. For each screen, the package manager must
 * resolve the intent, and setup() must leave the activity still running with a content view
 * inflated. The address extra must also remain readable from the activity's intent.
 */
package com.galderel.modulemapsuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DHCC_LocationScreensTest {

    @Test
    public void theThreeLocationScreensOpenWithTheirExtras() {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Activity> screen : Arrays.asList(DHCC_LocationActivity.class,
                DHCC_MeituanCheckLocationActivity.class, DHCC_MapNavigationActivity.class)) {
            Intent intent = new Intent(app, screen).putExtra(DHCC_MapNavigationActivity.LAT, 30.2741)
                    .putExtra(DHCC_MapNavigationActivity.LON, 120.1551).putExtra(DHCC_MapNavigationActivity.ADDRESS, "西湖");
            // resolveActivity returns null when the manifest does not declare the activity for
            // this intent.
            assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
            Activity shown = Robolectric.buildActivity(screen, intent).setup().get();
            assertFalse(shown.isFinishing());
            // The first child of android.R.id.content is the layout set by the activity, so null
            // means no view was inflated.
            assertNotNull(((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0));
            assertEquals("西湖", shown.getIntent().getStringExtra(DHCC_MapNavigationActivity.ADDRESS));
        }
    }
}
