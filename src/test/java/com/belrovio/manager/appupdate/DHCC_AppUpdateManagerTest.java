/*
 * Drives the app update flow under Robolectric against the shared test backend. Each test sets the
 * installed versionName through the shadow package manager and runs the manager's check from a
 * host activity. It then inspects the update dialog, the started intents or the listener calls.
 * The check and the download finish asynchronously, so every assertion that depends on them comes
 * after an await on a condition. The manager is a singleton and its download folder is a static
 * field, so setUp repoints that field and clears FileProvider's cached roots before each test.
 */
package com.belrovio.manager.appupdate;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.belrovio.R;
import com.belrovio.TestDHCC_BaseApplication;
import com.belrovio.base.DHCC_BaseAbActivity;
import com.belrovio.entity.DHCC_AppCfgEntity;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.manager.DHCC_FilePathManager;
import com.belrovio.widget.DHCC_AppUpdateDialog;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHCC_AppUpdateManagerTest {

    /**
     * Gives Robolectric a concrete activity built on DHCC_BaseAbActivity, which hosts the dialog
     * and records the intents the manager starts.
     */
    public static class HostActivity extends DHCC_BaseAbActivity {
    }

    private final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    private final DHCC_AppUpdateManager manager = DHCC_AppUpdateManager.getInstance();

    @Before
    public void setUp() {
        // the manager and FileProvider's roots outlive the test's files folder, which each test gets anew
        ReflectionHelpers.setStaticField(DHCC_AppUpdateManager.class, "downloadDir", DHCC_FilePathManager.getInstance().getUpdateApkPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private void installedVersion(String version) {
        // Writes into the package info Robolectric returns for this package, so the manager's
        // version comparison reads the given string as the installed version.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = version;
    }

    private static String text(DHCC_AppUpdateDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The update check as a screen runs it, handing Update on to the download. */
    private DHCC_AppUpdateDialog check(String version) {
        installedVersion(version);
        manager.checkAndDownloadUpdate(activity, manager::downloadUpdate);
        // The dialog appears only after the version answer arrives, so the test polls until the
        // latest dialog is an update dialog rather than reading it at once.
        await(() -> ShadowDialog.getLatestDialog() instanceof DHCC_AppUpdateDialog);
        return (DHCC_AppUpdateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionShowsTheDialogAndUpdateDownloadsThenInstalls() throws Exception {
        // The config gives the dialog a banner image URL on the test backend, which the later
        // await on iv_update_head waits to load.
        DHCC_AppConfigManager.getInstance().setAppConfig(new Gson().fromJson("{'cert_config':{},'version_upgrade_banner':'"
                + TestDHCC_BaseApplication.backend.url() + "files/dhcc_goods.png'}", DHCC_AppCfgEntity.class));
        // Allows package installs in the shadow package manager, so the download can end in the
        // install intent this test expects.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        DHCC_AppUpdateDialog dialog = check("8.2.0");
        assertEquals("版本更新", text(dialog, R.id.dialog_update_tittle));
        assertEquals("1. 首页改版\n2. 搜索更快", text(dialog, R.id.dialog_update_content));
        assertEquals(View.VISIBLE, dialog.cancelView.getVisibility());
        await(() -> ((ImageView) dialog.findViewById(R.id.iv_update_head)).getDrawable() != null);

        // Update hands the release on to downloadUpdate, and the install activity is started only
        // after the download, so the test waits for it before reading it.
        dialog.executeView.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.drasavio.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // On completion the execute button shows the final percentage and the cancel button is
        // hidden.
        assertEquals("100%,开始安装", dialog.executeView.getText().toString());
        assertEquals(View.GONE, dialog.cancelView.getVisibility());
        // The saved wq.apk must match the backend's file byte for byte, which shows the whole body
        // was written to the download directory.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/drasavio-update.apk").toPath()),
                Files.readAllBytes(new File(DHCC_AppUpdateManager.getDownloadDir(), "wq.apk").toPath()));
    }

    @Test
    public void skippingAForcedReleaseForcesTheUpdate() {
        // 8.1.6 is treated as a forced update: the cancel button is hidden and back leaves the
        // dialog showing.
        DHCC_AppUpdateDialog dialog = check("8.1.6");
        assertEquals(View.GONE, dialog.cancelView.getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void checkForUpdateTellsWhetherANewerVersionIsOut() {
        List<String> heard = new ArrayList<>();
        DHCC_AppUpdateManager.OnAppUpdateListener listener = new DHCC_AppUpdateManager.OnAppUpdateListener() {
            @Override
            public void onUpdateFound(String s) {
                heard.add(s);
            }

            @Override
            public void onUpdateNotFound(String s) {
                heard.add(s);
            }
        };
        // 8.3.0 yields the not-found message and 8.2.10 the found one, so the served release lies
        // between them, while 8.2.0 and 8.1.6 in the other tests are older.
        installedVersion("8.3.0");
        manager.checkForUpdate(activity, listener);
        await(() -> heard.size() == 1);
        installedVersion("8.2.10");
        manager.checkForUpdate(activity, listener);
        await(() -> heard.size() == 2);
        assertEquals(Arrays.asList("暂无更新", "有新版本"), heard);
    }

    @Test
    public void storeReleaseOpensTheStorePage() {
        DHCC_AppUpdateDialog dialog = check("8.2.0");
        // A store page URL passed with "2" as the second argument is opened with ACTION_VIEW
        // instead of being downloaded.
        String store = "https://app.qq.com/o/simple.jsp?pkgname=com.drasavio";
        manager.downloadUpdate(store, "2");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(store), open.getData());
        // The cancel button stays visible because no download took place.
        assertEquals(View.VISIBLE, dialog.cancelView.getVisibility());
    }
}
