/*
 * Shares links, mini-program cards and images to WeChat, QQ, Qzone, email or the system chooser,
 * and wraps each attempt in a Session that reports completion to a listener at most once. Each
 * public entry point first resolves a live Activity from the context and validates its input.
 * Glide then loads and compresses images on a two-thread executor, and the result is posted back
 * to the main handler, where Session.runIfActive hands the prepared request to the platform SDK.
 * WeChat results come back through onWxResp, which looks up the session by transaction id in the
 * shared sessions map. QQ results come through the listener from createQqListener, which needs the
 * host to forward activity results to onQqActivityResult. A session also ends after a two-minute
 * timeout, when the user returns to the activity after a send, or when the activity is destroyed.
 */
package com.belrovio.manager;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.belrovio.util.DHCC_ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class DHCC_NativeShareManager {
    /**
     * Session state changes and SDK calls in the share methods run on this handler; background
     * image loads post their results here.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Image loads can each block for up to 30 seconds, so they run here instead of on the main
     * thread; at most two run at once and the rest queue.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Keyed by Session.transactionId. Only sendWxMessage adds entries and Session.finish removes
     * them, so the map holds only WeChat sends that are still waiting for a result.
     */
    public static final Map<String, Session> sessions = new HashMap<>();
    /**
     * Zero means loadImageData falls back to the app's own icon from ApplicationInfo.icon when no
     * image source is given.
     */
    public static int defaultIconRes = 0;

    public static void setDefaultIconRes(int resId) {
        defaultIconRes = resId;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Map<String, Session> getSessions() {
        return sessions;
    }

    /**
     * The session is stored under the request's transaction id before sendReq, so a later response
     * can find it in onWxResp. A false return from sendReq fails the session at once. A true
     * return marks it sent, which lets the resume check end it when the user comes back.
     */
    public static void sendWxMessage(Session session, DHCC_ShareMedia platform, WXMediaMessage msg) {
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = session.transactionId;
        request.message = msg;
        // Only WEIXIN_MOMENTS posts to the timeline; every other platform value, including the
        // mini-program card path, goes to a chat.
        request.scene = platform == DHCC_ShareMedia.WEIXIN_MOMENTS ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        sessions.put(request.transaction, session);
        boolean result = createWxApi(session.activity).sendReq(request);
        if (!result) {
            session.fail("微信分享失败，请检查分享内容或微信版本");
        } else {
            session.sent = true;
        }
    }

    /**
     * Returns null when no live Activity can be found, and calls listener.onFinish first so the
     * caller still gets a completion callback; every caller must return as soon as it gets null.
     */
    public static Session createSession(Context context, DHCC_BaseShareManager.ShareActionListener listener) {
        Context current = context;
        // Unwraps ContextWrapper layers until an Activity appears. The loop stops when
        // getBaseContext returns the same object, and it also stops when it returns null, because
        // null is not a ContextWrapper.
        while (current instanceof android.content.ContextWrapper && !(current instanceof Activity)) {
            Context baseContext = ((android.content.ContextWrapper) current).getBaseContext();
            if (baseContext == current) {
                break;
            }
            current = baseContext;
        }
        if (!(current instanceof Activity) || ((Activity) current).isFinishing() || ((Activity) current).isDestroyed()) {
            if (listener != null) {
                listener.onFinish();
            }
            return null;
        }
        return new Session((Activity) current, listener);
    }

    /**
     * The checks run in a fixed order: an empty URL fails before anything else, system and email
     * sharing skip checkPlatform, QQ and WeChat load their cover in the background, and any other
     * platform fails with an unsupported message.
     */
    public static void shareLink(Context context, DHCC_ShareMedia platform, String title, String description,
                                 String targetUrl, String coverUrl, boolean videoBatchShare, DHCC_BaseShareManager.ShareActionListener listener) {
        Session session = createSession(context, listener);
        if (session == null) {
            return;
        }
        if (TextUtils.isEmpty(targetUrl)) {
            session.fail("分享地址不能为空");
            return;
        }
        // No platform result comes back for a chooser, so the session finishes right after the
        // chooser is started.
        if (platform == DHCC_ShareMedia.SYSTEM_OS || platform == DHCC_ShareMedia.EMAIL) {
            session.runIfActive(() -> {
                Intent intent = new Intent(platform == DHCC_ShareMedia.EMAIL ? Intent.ACTION_SENDTO : Intent.ACTION_SEND);
                if (platform == DHCC_ShareMedia.EMAIL) {
                    intent.setData(Uri.parse("mailto:"));
                } else {
                    intent.setType("text/plain");
                }
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, (TextUtils.isEmpty(description) ? "" : description + "\n") + targetUrl);
                session.activity.startActivity(Intent.createChooser(intent, "分享"));
                session.finish();
            });
            return;
        }
        // An unavailable platform ends the session through finish, so this method itself shows no
        // failure toast.
        if (!DHCC_BaseShareManager.checkPlatform(context, platform)) {
            session.finish();
            return;
        }
        if (platform == DHCC_ShareMedia.QQ || platform == DHCC_ShareMedia.QQZONE) {
            executor.execute(() -> {
                try {
                    // An empty cover is first saved as a cached icon file. That file path is not
                    // http, so it also takes the next branch and is loaded and saved again. Any
                    // local path becomes a cached JPEG, and http or https URLs pass through
                    // unchanged.
                    String localCoverUrl = coverUrl;
                    if (TextUtils.isEmpty(localCoverUrl)) {
                        localCoverUrl = saveImageToCache(context.getApplicationContext(), null);
                    }
                    if (!localCoverUrl.startsWith("http://") && !localCoverUrl.startsWith("https://")) {
                        localCoverUrl = saveImageToCache(context.getApplicationContext(), localCoverUrl);
                    }
                    String finalCoverUrl = localCoverUrl;
                    // runIfActive drops the send if the session ended or the activity closed while
                    // the image was loading.
                    mainHandler.post(() -> session.runIfActive(() -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", TextUtils.isEmpty(title) ? "分享" : title);
                        bundle.putString("summary", description);
                        bundle.putString("targetUrl", targetUrl);
                        Tencent tencent = createTencent(session.activity);
                        if (platform == DHCC_ShareMedia.QQ) {
                            // Both targets use req_type 1, but QQ takes the image as one string
                            // and Qzone takes it as a list.
                            bundle.putInt("req_type", 1);
                            bundle.putString("imageUrl", finalCoverUrl);
                            tencent.shareToQQ(session.activity, bundle, session.createQqListener());
                        } else {
                            bundle.putInt("req_type", 1);
                            ArrayList<String> images = new ArrayList<>();
                            images.add(finalCoverUrl);
                            bundle.putStringArrayList("imageUrl", images);
                            tencent.shareToQzone(session.activity, bundle, session.createQqListener());
                        }
                        // Marking the session as sent arms the resume check in onActivityResumed.
                        session.sent = true;
                    }));
                } catch (Exception exception) {
                    // Any failure in the loading block, including a Glide timeout or a failed
                    // save, is reported on the main thread.
                    mainHandler.post(() -> session.fail("分享图片加载失败，请重试"));
                }
            });
            return;
        }
        if (platform == DHCC_ShareMedia.WEIXIN_FRIENDS || platform == DHCC_ShareMedia.WEIXIN_MOMENTS) {
            executor.execute(() -> {
                try {
                    // With a 32 KB limit, the thumbnail is also capped at a 150 px edge by
                    // loadImageData.
                    ImageData imageData = loadImageData(context.getApplicationContext(), coverUrl, false, 32 * 1024);
                    // videoBatchShare switches the payload to a video object whose videoUrl is the
                    // target URL.
                    WXMediaMessage.IMediaObject mediaObject = videoBatchShare ? new WXVideoObject() : new WXWebpageObject();
                    if (videoBatchShare) {
                        ((WXVideoObject) mediaObject).videoUrl = targetUrl;
                    } else {
                        ((WXWebpageObject) mediaObject).webpageUrl = targetUrl;
                    }
                    WXMediaMessage message = buildWxMessage(mediaObject, title, description, imageData.thumbBytes);
                    mainHandler.post(() -> session.runIfActive(() -> sendWxMessage(session, platform, message)));
                } catch (Exception exception) {
                    mainHandler.post(() -> session.fail("分享图片加载失败，请重试"));
                }
            });
            return;
        }
        session.fail("该平台不支持此分享类型");
    }

    /**
     * WeChat availability is checked with WEIXIN_FRIENDS, and userName is required. The "test" and
     * "preview" types open the mini program directly, while any other type shares a mini-program
     * card.
     */
    public static void shareMiniProgram(Context context, String miniProgramType, String title, String description,
                                        String webpageUrl, String path, String userName, String coverUrl,
                                        DHCC_BaseShareManager.ShareActionListener listener) {
        Session session = createSession(context, listener);
        if (session == null) {
            return;
        }
        if (!DHCC_BaseShareManager.checkPlatform(context, DHCC_ShareMedia.WEIXIN_FRIENDS)) {
            session.finish();
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            session.fail("小程序原始ID不能为空");
            return;
        }
        if ("test".equals(miniProgramType) || "preview".equals(miniProgramType)) {
            session.runIfActive(() -> {
                WXLaunchMiniProgram.Req request = new WXLaunchMiniProgram.Req();
                request.userName = userName;
                request.path = path;
                // "test" maps to type 1 and "preview" to type 2.
                request.miniprogramType = "test".equals(miniProgramType) ? 1 : 2;
                // This launch request is never put in the sessions map, so onWxResp cannot match
                // it; the session finishes as soon as sendReq accepts the request.
                boolean sent = createWxApi(context).sendReq(request);
                if (!sent) {
                    session.fail("无法打开微信小程序");
                } else {
                    session.finish();
                }
            });
            return;
        }
        executor.execute(() -> {
            try {
                // The 128 KB limit is above 32 KB, so the thumbnail edge cap becomes 500 px
                // instead of 150.
                ImageData imageData = loadImageData(context.getApplicationContext(), coverUrl, false, 128 * 1024);
                WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                // A fixed fallback URL is used when webpageUrl is empty.
                miniProgramObject.webpageUrl = TextUtils.isEmpty(webpageUrl) ? "https://www.baidu.com" : webpageUrl;
                miniProgramObject.userName = userName;
                miniProgramObject.path = path;
                // Type 0 is sent for every card shared through this path.
                miniProgramObject.miniprogramType = 0;
                WXMediaMessage message = buildWxMessage(miniProgramObject, title, description, imageData.thumbBytes);
                mainHandler.post(() -> session.runIfActive(() -> sendWxMessage(session, DHCC_ShareMedia.WEIXIN_FRIENDS, message)));
            } catch (Exception exception) {
                mainHandler.post(() -> session.fail("小程序封面加载失败，请重试"));
            }
        });
    }

    /**
     * QQ, Qzone and email get every image saved as a cached local file. Any other platform that
     * passes checkPlatform sends only the first image as bytes through WeChat.
     */
    public static void shareImages(Context context, DHCC_ShareMedia platform, String title, String description,
                                   List<String> imagePaths, DHCC_BaseShareManager.ShareActionListener listener) {
        Session session = createSession(context, listener);
        if (session == null) {
            return;
        }
        if (imagePaths == null || imagePaths.isEmpty()) {
            session.fail("图片为空,不能分享");
            return;
        }
        if (!DHCC_BaseShareManager.checkPlatform(context, platform)) {
            session.finish();
            return;
        }
        executor.execute(() -> {
            try {
                if (platform == DHCC_ShareMedia.QQZONE || platform == DHCC_ShareMedia.QQ || platform == DHCC_ShareMedia.EMAIL) {
                    ArrayList<String> cachedPaths = new ArrayList<>();
                    for (String imagePath : imagePaths) {
                        cachedPaths.add(saveImageToCache(context.getApplicationContext(), imagePath));
                    }
                    mainHandler.post(() -> session.runIfActive(() -> {
                        if (platform == DHCC_ShareMedia.EMAIL) {
                            // ACTION_SEND_MULTIPLE is used only when there are two or more images.
                            Intent intent = new Intent(cachedPaths.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            intent.putExtra(Intent.EXTRA_SUBJECT, title);
                            intent.putExtra(Intent.EXTRA_TEXT, description);
                            ArrayList<Uri> uris = new ArrayList<>();
                            for (String cachedPath : cachedPaths) {
                                // The authority is packageName + ".fileprovider", the same one
                                // passed to Tencent.createInstance, so a provider with that
                                // authority must be declared for the app.
                                uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(cachedPath)));
                            }
                            if (uris.size() == 1) {
                                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                            } else {
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                            }
                            // The clip data lists every URI, so the read grant flag reaches the
                            // chosen app for all images and not just the first.
                            ClipData clipData = ClipData.newRawUri("分享图片", uris.get(0));
                            for (int index = 1; index < uris.size(); index++) {
                                clipData.addItem(new ClipData.Item(uris.get(index)));
                            }
                            intent.setClipData(clipData);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            session.activity.startActivity(Intent.createChooser(intent, "分享"));
                            session.finish();
                            return;
                        }
                        Bundle bundle = new Bundle();
                        Tencent tencent = createTencent(session.activity);
                        if (platform == DHCC_ShareMedia.QQZONE) {
                            // Qzone publishing uses req_type 3 with every cached path, while QQ
                            // uses req_type 5 with only the first path.
                            bundle.putInt("req_type", 3);
                            bundle.putString("summary", description);
                            bundle.putStringArrayList("imageUrl", cachedPaths);
                            tencent.publishToQzone(session.activity, bundle, session.createQqListener());
                        } else {
                            bundle.putInt("req_type", 5);
                            bundle.putString("imageLocalUrl", cachedPaths.get(0));
                            tencent.shareToQQ(session.activity, bundle, session.createQqListener());
                        }
                        session.sent = true;
                    }));
                    return;
                }
                // With includeFullImage set, the full image is limited to 10 MB and a 2048 px
                // edge, and the thumbnail to 32 KB and a 150 px edge.
                ImageData imageData = loadImageData(context.getApplicationContext(), imagePaths.get(0), true, 32 * 1024);
                WXImageObject imageObject = new WXImageObject();
                imageObject.imageData = imageData.fullImageBytes;
                WXMediaMessage message = buildWxMessage(imageObject, title, description, imageData.thumbBytes);
                mainHandler.post(() -> session.runIfActive(() -> sendWxMessage(session, platform, message)));
            } catch (Exception exception) {
                mainHandler.post(() -> session.fail("图片加载失败，请重试"));
            }
        });
    }

    /**
     * The host activity must forward its onActivityResult here, or the listeners from
     * createQqListener never get a QQ result.
     */
    public static void onQqActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }

    /**
     * Ids that are no longer in the map are ignored, such as sessions that already timed out or
     * finished. Success and user cancel both end the session quietly; any other error code shows a
     * failure toast.
     */
    public static void onWxResp(BaseResp response) {
        Session session = sessions.get(response.transaction);
        if (session == null) {
            return;
        }
        if (response.errCode == BaseResp.ErrCode.ERR_OK || response.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            session.finish();
        } else {
            session.fail("微信分享失败，请重试");
        }
    }

    /**
     * A new Tencent instance is created for each share, using the application context and the same
     * FileProvider authority as shareImages. Its IllegalStateException is thrown inside
     * runIfActive, which turns it into a failure toast.
     */
    public static Tencent createTencent(Activity activity) {
        if (TextUtils.isEmpty("YOUR_QQ_APP_ID")) {
            throw new IllegalStateException("未配置QQ App ID");
        }
        Tencent.setIsPermissionGranted(true);
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                activity.getApplicationContext(), activity.getPackageName() + ".fileprovider");
        if (tencent == null) {
            throw new IllegalStateException("QQ SDK初始化失败");
        }
        return tencent;
    }

    /**
     * The API object is created and registered with the app id again on each call.
     */
    public static IWXAPI createWxApi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        return api;
    }

    public static WXMediaMessage buildWxMessage(WXMediaMessage.IMediaObject mediaObject, String title,
                                                String description, byte[] thumbData) {
        WXMediaMessage message = new WXMediaMessage(mediaObject);
        message.title = title;
        message.description = description;
        message.thumbData = thumbData;
        return message;
    }

    /**
     * An empty source is replaced by a resource id: defaultIconRes, or the app icon when that is
     * zero. Glide decodes the image at 2048 px when the full image is wanted and at 512 px
     * otherwise. target.get blocks for up to 30 seconds and throws on timeout. The finally block
     * clears the target only after the bitmap has been compressed into byte arrays.
     */
    public static ImageData loadImageData(Context context, String source, boolean includeFullImage, int thumbLimit) throws Exception {
        Object request = source;
        if (TextUtils.isEmpty(source)) {
            request = defaultIconRes == 0 ? context.getApplicationInfo().icon : defaultIconRes;
        }
        int size = includeFullImage ? 2048 : 512;
        FutureTarget<Bitmap> target = Glide.with(context).asBitmap().load(request).submit(size, size);
        try {
            Bitmap bitmap = target.get(30, TimeUnit.SECONDS);
            ImageData imageData = new ImageData();
            if (includeFullImage) {
                imageData.fullImageBytes = compressBitmap(bitmap, 10 * 1024 * 1024, 2048);
            }
            // The edge cap depends on the byte limit: 128 KB gives 500 px, and 32 KB gives 150 px.
            imageData.thumbBytes = compressBitmap(bitmap, thumbLimit, thumbLimit > 32 * 1024 ? 500 : 150);
            return imageData;
        } finally {
            Glide.with(context).clear(target);
        }
    }

    public static byte[] compressBitmap(Bitmap bitmap, int maxBytes, int maxEdge) {
        // The ratio is capped at 1, so the image is never scaled up. For example, 4000x3000 with
        // maxEdge 2048 gives a ratio of 0.512 and a size of 2048x1536, while 800x600 stays the
        // same size.
        float ratio = Math.min(1F, maxEdge / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap resized = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
        try {
            // Lower the JPEG quality step by step; if still too large, halve the size and start again
            while (true) {
                // Tries quality 90, 75, 60, 45 and 30, and returns the first result that fits
                // within maxBytes.
                for (int quality = 90; quality >= 30; quality -= 15) {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    resized.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                    if (outputStream.size() <= maxBytes) {
                        return outputStream.toByteArray();
                    }
                }
                Bitmap smaller = Bitmap.createScaledBitmap(resized,
                        Math.max(1, resized.getWidth() / 2),
                        Math.max(1, resized.getHeight() / 2), true);
                // createScaledBitmap can return its input unchanged, for example at 1x1. The
                // intermediate is recycled only when it is neither the caller's bitmap nor the new
                // result.
                if (resized != bitmap && smaller != resized) {
                    resized.recycle();
                }
                resized = smaller;
            }
        } finally {
            // Recycles the last scaled copy but never the caller's bitmap. When the first scale
            // used a ratio of 1, resized may be the caller's bitmap itself.
            if (resized != bitmap) {
                resized.recycle();
            }
        }
    }

    /**
     * Writes the full-size JPEG bytes to app-specific external Pictures/native_share, or to the
     * internal cache directory when external storage is unavailable, and returns the absolute
     * path.
     */
    public static String saveImageToCache(Context context, String source) throws Exception {
        ImageData imageData = loadImageData(context, source, true, 32 * 1024);
        File pictureDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File baseDir = pictureDir == null ? context.getCacheDir() : pictureDir;
        File imageDir = new File(baseDir, "native_share");
        if (!imageDir.isDirectory() && !imageDir.mkdirs()) {
            throw new IOException("无法保存分享图片");
        }
        File[] files = imageDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Files modified more than 86,400,000 ms (24 hours) ago are deleted on every call,
                // before the new file is written.
                if (System.currentTimeMillis() - file.lastModified() > 24 * 60 * 60 * 1000L) {
                    file.delete();
                }
            }
        }
        // createTempFile adds a unique part to the name, so two concurrent saves from the
        // executor's two threads do not write to the same file.
        File imageFile = File.createTempFile("share_", ".jpg", imageDir);
        try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
            outputStream.write(imageData.fullImageBytes);
        }
        return imageFile.getAbsolutePath();
    }

    /**
     * fullImageBytes stays null unless loadImageData was called with includeFullImage set.
     */
    public static final class ImageData {
        public byte[] fullImageBytes;
        public byte[] thumbBytes;
    }

    /**
     * One share attempt; ends on a platform result, a timeout, or when the user returns to the activity.
     */
    public static final class Session implements Application.ActivityLifecycleCallbacks {
        /**
         * Toasts, SDK calls and the lifecycle filters all use this one activity.
         */
        public final Activity activity;
        /**
         * Sent as the WeChat transaction and used as the session's key in the sessions map.
         */
        public final String transactionId = UUID.randomUUID().toString();
        /**
         * Kept as fields so finish can pass the same Runnable instances to removeCallbacks; a new
         * method reference would not match the posted one.
         */
        public final Runnable timeoutTask = this::onTimeout;
        public final Runnable resumeCheckTask = this::finish;
        public DHCC_BaseShareManager.ShareActionListener listener;
        /**
         * Set when the activity is paused, which happens when another app's share screen opens
         * over it; it is never reset.
         */
        public boolean paused;
        public boolean sent;
        /**
         * Once set, fail, finish and runIfActive all return without doing anything.
         */
        public boolean finished;

        /**
         * Registers for application-wide lifecycle callbacks and starts a 120-second timeout; only
         * finish undoes both.
         */
        public Session(Activity activity, DHCC_BaseShareManager.ShareActionListener listener) {
            this.activity = activity;
            this.listener = listener;
            activity.getApplication().registerActivityLifecycleCallbacks(this);
            mainHandler.postDelayed(timeoutTask, 120000L);
        }

        /**
         * Exceptions from the task become a failure toast. If the activity is finishing or
         * destroyed, the listener is cleared and the session ends without a callback.
         */
        public void runIfActive(Runnable task) {
            if (finished) {
                return;
            }
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                try {
                    task.run();
                } catch (Exception exception) {
                    fail("分享失败，请检查平台配置或稍后重试");
                }
                return;
            }
            listener = null;
            finish();
        }

        /**
         * Shows the toast only while the activity is alive, then ends the session.
         */
        public void fail(String message) {
            if (finished) {
                return;
            }
            if (!activity.isDestroyed() && !activity.isFinishing()) {
               DHCC_ToastUtils.showShortToast(activity, message);
            }
            finish();
        }

        /**
         * finished is set first so that re-entrant calls exit at once. The listener is cleared
         * before it is called, so onFinish can run at most once.
         */
        public void finish() {
            if (finished) {
                return;
            }
            finished = true;
            mainHandler.removeCallbacks(timeoutTask);
            mainHandler.removeCallbacks(resumeCheckTask);
            sessions.remove(transactionId);
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            DHCC_BaseShareManager.ShareActionListener callback = listener;
            listener = null;
            // The callback is skipped when the activity is already finishing or destroyed.
            if (callback != null && !activity.isDestroyed() && !activity.isFinishing()) {
                callback.onFinish();
            }
        }

        /**
         * Runs when the 120-second timer from the constructor fires before any other ending.
         */
        public final void onTimeout() {
            fail("分享已超时，请重试");
        }

        /**
         * Completion and cancel end the session quietly, an error shows a toast, and warnings are
         * ignored.
         */
        public IUiListener createQqListener() {
            return new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    finish();
                }

                @Override
                public void onError(UiError error) {
                    fail("QQ分享失败，请重试");
                }

                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onWarning(int code) {
                }
            };
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        /**
         * Fires only after a send and a pause, that is, when the user comes back from the other
         * app. The 500 ms delay lets an error result that arrives right after the return show its
         * failure toast before the session ends quietly.
         */
        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == this.activity && sent && paused) {
                mainHandler.postDelayed(resumeCheckTask, 500L);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == this.activity) {
                paused = true;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == this.activity) {
                listener = null;
                finish();
            }
        }
    }
}
