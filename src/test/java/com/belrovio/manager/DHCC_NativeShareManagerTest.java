/*
 * Drives DHCC_NativeShareManager from a bare DHCC_BaseAbActivity and records what it launches.
 * System and email shares are read from the chooser intent. WeChat and QQ shares need their
 * packages installed in the shadow package manager first, and are read from the extras their SDKs
 * put on the launched intent. The listener counts finished shares: a system share or a failure
 * counts at once, a WeChat or QQ share only on that app's answer.
 */
package com.belrovio.manager;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.belrovio.base.DHCC_BaseAbActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DHCC_NativeShareManagerTest {

    /**
     * A subclass declared here for Robolectric to build, standing for any screen that shares.
     */
    public static class ShareActivity extends DHCC_BaseAbActivity {
    }

    /** WeChat's side of a mini program launch: the query the SDK makes. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test reads the selection
         * arguments the SDK last passed.
         */
        public static List<String> lastQuery;

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] args, String o) { lastQuery = Arrays.asList(args); return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(activity);
    private final AtomicInteger finished = new AtomicInteger();
    /**
     * Each completion reported to the listener increments finished, so its value is the number of
     * shares ended so far.
     */
    private final DHCC_BaseShareManager.ShareActionListener listener = finished::incrementAndGet;

    public static void install(Context context, String pkg, String signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // A null signature installs the package unsigned, which is enough for QQ below.
        info.signatures = signature == null ? null : new Signature[]{new Signature(signature)};
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** WeChat, signed as its SDK checks. */
    public static void installWeChat(Context context) throws Exception {
        // Reads the signature the WeChat SDK expects from its own class, so the installed package
        // passes the SDK's check; the field is private, hence setAccessible.
        java.lang.reflect.Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        install(context, "com.tencent.mm", (String) sign.get(null));
    }

    private String image(String name, int color) throws Exception {
        File file = tmp.newFile(name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The text of the last toast shown. */
    public static String toast() {
        // Toasts here use a custom layout, so the text is found by the message id inside the
        // toast's view.
        return ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(com.belrovio.R.id.message)).getText().toString();
    }

    private Intent started() {
        // Launches may follow background work, so this polls until an activity is started, then
        // pops it.
        await(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void linkGoesToTheChooserAndEmailAndNeedsATarget() {
        DHCC_NativeShareManager.shareLink(activity, DHCC_ShareMedia.SYSTEM_OS, "标题", "描述", "https://s.example.com/1", null, false, listener);
        // The started activity is a chooser; the send intent it wraps sits in EXTRA_INTENT.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is description, newline and link; the title goes to the subject.
        assertEquals("描述\nhttps://s.example.com/1", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("标题", send.getStringExtra(Intent.EXTRA_SUBJECT));

        DHCC_NativeShareManager.shareLink(activity, DHCC_ShareMedia.EMAIL, "标题", "", "https://s.example.com/2", null, false, listener);
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        // With an empty description the text is just the link, with no leading newline.
        assertEquals("https://s.example.com/2", mail.getStringExtra(Intent.EXTRA_TEXT));
        // Both system shares count as done as soon as they launch.
        assertEquals(2, finished.get());

        DHCC_NativeShareManager.shareLink(activity, DHCC_ShareMedia.SYSTEM_OS, "标题", "描述", "", null, false, listener);
        // An empty link only raises the toast, and the share is still reported finished.
        assertEquals("分享地址不能为空", toast());
        assertEquals(3, finished.get());
    }

    @Test
    public void linkAndImageReachWeChatAndTheShareEndsOnItsAnswer() throws Exception {
        DHCC_NativeShareManager.shareLink(activity, DHCC_ShareMedia.WEIXIN_FRIENDS, "t", "d", "https://s.example.com/1", null, false, listener);
        // Without WeChat installed the share ends at once with a toast.
        assertEquals("请先安装微信", toast());
        assertEquals(1, finished.get());

        installWeChat(activity);
        DHCC_NativeShareManager.shareLink(activity, DHCC_ShareMedia.WEIXIN_MOMENTS, "t", "d", "https://s.example.com/1", null, false, listener);
        Intent wx = started();
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        Bundle req = wx.getExtras();
        // Moments maps to WXSceneTimeline, and the thumbnail sent stays within 32 KB.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertEquals("https://s.example.com/1", req.getString("_wxwebpageobject_webpageUrl"));
        assertTrue(req.getByteArray("_wxobject_thumbdata").length <= 32 * 1024);
        // Still 1: a WeChat share is not finished on launch.
        assertEquals(1, finished.get());
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // The reply carries the request's transaction, which is how onWxResp matches it to the
        // pending share and ends it.
        resp.transaction = req.getString("_wxapi_basereq_transaction");
        DHCC_NativeShareManager.onWxResp(resp);
        assertEquals(2, finished.get());

        DHCC_NativeShareManager.shareImages(activity, DHCC_ShareMedia.WEIXIN_FRIENDS, "t", "d", Arrays.asList(image("a.png", 0xFF3366CC)), listener);
        Bundle image = started().getExtras();
        assertEquals(SendMessageToWX.Req.WXSceneSession, image.getInt("_wxapi_sendmessagetowx_req_scene"));
        // Images go to friends as image data with WXSceneSession.
        assertTrue(image.getByteArray("_wximageobject_imageData").length > 0);
    }

    @Test
    public void miniProgramOpensInWeChatOrGoesAsACard() throws Exception {
        installWeChat(activity);
        // Registers the test provider under the authority the WeChat SDK queries when launching a
        // mini program.
        Robolectric.buildContentProvider(WeChatProvider.class).create("com.tencent.mm.sdk.comm.provider");
        // The "preview" type opens the mini program through that query instead of starting an
        // activity; its arguments include the id, the path and "2".
        DHCC_NativeShareManager.shareMiniProgram(activity, "preview", "t", "d", "", "pages/a", "gh_1", null, listener);
        assertTrue(WeChatProvider.lastQuery.containsAll(Arrays.asList("gh_1", "pages/a", "2")));
        // Opening through the provider finishes the share at once.
        assertEquals(1, finished.get());

        // The "release" type instead sends a mini program card to a chat.
        DHCC_NativeShareManager.shareMiniProgram(activity, "release", "t", "d", "", "pages/b", "gh_2", null, listener);
        Bundle card = started().getExtras();
        assertEquals("gh_2", card.getString("_wxminiprogram_username"));
        assertEquals("pages/b", card.getString("_wxminiprogram_path"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, card.getInt("_wxapi_sendmessagetowx_req_scene"));
    }

    @Test
    public void linkAndImagesReachQqAndTheShareEndsOnQqsResult() throws Exception {
        // QQ is installed without a signature, which is enough for this share.
        install(activity, "com.tencent.mobileqq", null);
        DHCC_NativeShareManager.shareLink(activity, DHCC_ShareMedia.QQ, "t", "d", "https://s.example.com/1", null, false, listener);
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult qq = shadow.getNextStartedActivityForResult();
        assertEquals("com.tencent.tauth.shareToQQ", qq.intent.getAction());
        assertEquals("https://s.example.com/1", qq.intent.getStringExtra("targetUrl"));
        // imageUrl names a local file that already exists when QQ starts.
        assertTrue(new File(qq.intent.getStringExtra("imageUrl")).isFile());
        // The share is finished only when the activity result comes back.
        shadow.receiveResult(qq.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, finished.get());

        DHCC_NativeShareManager.shareImages(activity, DHCC_ShareMedia.QQZONE, "t", "d",
                Arrays.asList(image("a.png", 0xFF3366CC), image("b.png", 0xFFCC3366)), listener);
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent qzone = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.tauth.publishToQzone", qzone.getAction());
        // Both paths go in one list to the Qzone publish action.
        assertEquals(2, qzone.getStringArrayListExtra("imageUrl").size());
    }

    @Test
    public void imagesByEmailGoAsSharedFiles() throws Exception {
        DHCC_NativeShareManager.shareImages(activity, DHCC_ShareMedia.EMAIL, "t", "d",
                Arrays.asList(image("a.png", 0xFF3366CC), image("b.png", 0xFFCC3366)), listener);
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // Files are shared as content URIs under the app's FileProvider authority.
        assertEquals("com.drasavio.fileprovider", uris.get(0).getAuthority());
        // The type is image/jpeg even though the files written here are PNG.
        assertArrayEquals(new String[]{"image/jpeg"}, new String[]{send.getType()});
        assertEquals(1, finished.get());
    }
}
