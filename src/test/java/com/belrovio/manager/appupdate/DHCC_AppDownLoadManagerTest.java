/*
 * Checks the in-app update download run by the DHCC_AppDownLoadManager singleton.
 * showDownloadDialog asks for storage permission where needed, shows a progress dialog and fetches
 * the APK into the download folder as downLoad.apk. It then starts the installer through the app's
 * FileProvider, going through the unknown-sources setting first when installs are not allowed. The
 * tests reach each branch by shadowing the package manager and SDK level, answering permission
 * requests by hand, and cancelling against a slow local server.
 */
package com.belrovio.manager.appupdate;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.belrovio.R;
import com.belrovio.TestDHCC_BaseApplication;
import com.belrovio.base.DHCC_BaseAbActivity;
import com.belrovio.manager.DHCC_FilePathManager;
import com.belrovio.widget.DHCC_AppDownLoadDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DHCC_AppDownLoadManagerTest {

    /**
     * A subclass for Robolectric to build; its permission results are fed by hand below.
     */
    public static class HostActivity extends DHCC_BaseAbActivity {
    }

    private final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    private final DHCC_AppDownLoadManager manager = DHCC_AppDownLoadManager.getInstance();
    private final String apkUrl = TestDHCC_BaseApplication.backend.url() + "files/drasavio-update.apk";

    @Before
    public void setUp() {
        // the manager and FileProvider's roots outlive the test's files folder, which each test gets anew
        ReflectionHelpers.setStaticField(DHCC_AppDownLoadManager.class, "downloadDir", DHCC_FilePathManager.getInstance().getDownloadPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    /**
     * Expects a view intent for an APK given as a FileProvider URI, and the downloaded file to
     * match the stub server's copy byte for byte.
     */
    private static void assertInstallStarted(Activity activity) throws Exception {
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.drasavio.fileprovider", install.getData().getAuthority());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/drasavio-update.apk").toPath()),
                Files.readAllBytes(new File(DHCC_AppDownLoadManager.getDownloadDir(), "downLoad.apk").toPath()));
    }

    @Test
    public void downloadShowsProgressThenInstallsOnceUnknownSourcesAreAllowed() throws Exception {
        // Installs from unknown sources start out disallowed, so finishing the download must go
        // through the settings screen.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        manager.showDownloadDialog(false, activity, apkUrl, "好物联盟", "");
        DHCC_AppDownLoadDialog dialog = (DHCC_AppDownLoadDialog) ShadowDialog.getLatestDialog();
        // The app name passed in is shown in the dialog at once.
        assertEquals("好物联盟", dialog.appNameView.getText().toString());

        // done: the dialog closes, and install asks for the unknown-sources setting first
        await(() -> ShadowDialog.getLatestDialog() != dialog);
        // The last progress text before closing is 100%.
        assertEquals("下载中100%", dialog.progressText.getText().toString());
        assertFalse(dialog.isShowing());
        // The newest dialog is now the confirmation; its positive button opens the setting.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        // The setting is opened for this app's own package.
        assertEquals("package:com.drasavio", settings.intent.getDataString());

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Once the setting allows installs, the returned result alone starts the install.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertInstallStarted(activity);
    }

    @Test
    public void closingTheDialogCancelsTheDownload() throws Exception {
        // Held until the test is done, so the response stays open with only part of it sent.
        CountDownLatch closed = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", ex -> {
            // The length is declared as 4096 but only 1024 bytes go out, a quarter of the file,
            // before the handler blocks.
            ex.sendResponseHeaders(200, 4096);
            OutputStream out = ex.getResponseBody();
            out.write(new byte[1024]);
            out.flush();
            try {
                // A bounded wait, so a failed test cannot hold the server thread for good.
                closed.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            ex.close();
        });
        slow.start();
        try {
            manager.showDownloadDialog(false, activity, "http://127.0.0.1:" + slow.getAddress().getPort() + "/app.apk", "好物联盟", "");
            DHCC_AppDownLoadDialog dialog = (DHCC_AppDownLoadDialog) ShadowDialog.getLatestDialog();
            // a quarter of the file is 50 + 25 / 2
            await(() -> dialog.progressText.getText().toString().equals("下载中62%"));
            // The close button ends the download mid-file: a toast, a closed dialog and no
            // installer.
            dialog.closeView.performClick();
            await(() -> ShadowToast.getLatestToast() != null);
            assertEquals("下载已取消", toast());
            assertFalse(dialog.isShowing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // Released in finally, so the handler returns and stop(0) can shut the server at once
            // even when an assertion fails.
            closed.countDown();
            slow.stop(0);
        }
    }

    @Test
    public void withoutStoragePermissionNothingDownloadsUntilItIsGiven() throws Exception {
        // Kept so the real SDK level is put back in finally, since the field is static and seen by
        // later tests.
        int sdk = Build.VERSION.SDK_INT;
        // below Android 13, where storage is a permission to ask for
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
            manager.showDownloadDialog(false, activity, apkUrl, "好物联盟", "");
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // Only write access to external storage is requested, and a tip dialog stays up while
            // the request is open.
            assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
            Dialog tip = ShadowDialog.getLatestDialog();
            assertTrue(tip.isShowing());

            // A denial closes the tip, shows a toast and opens no download dialog, as the latest
            // dialog is still the tip.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            assertFalse(tip.isShowing());
            assertEquals("未获得存储权限，无法下载", toast());
            assertSame(tip, ShadowDialog.getLatestDialog());

            // a screen whose request the system has not yet answered
            HostActivity other = Robolectric.buildActivity(HostActivity.class).setup().get();
            manager.showDownloadDialog(false, other, apkUrl, "好物联盟", "");
            request = shadowOf(other).getLastRequestedPermission();
            // A grant lets the download go on for this screen.
            other.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            // Drops launches recorded before the download, so the wait below catches the installer
            // only.
            shadowOf(other).clearNextStartedActivities();
            assertTrue(ShadowDialog.getLatestDialog() instanceof DHCC_AppDownLoadDialog);
            await(() -> shadowOf(other).peekNextStartedActivity() != null);
            assertInstallStarted(other);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
