/*
 * Tests DHCC_NetManager and related network helpers against the backend that
 * TestDHCC_BaseApplication runs, whose root URL is base. Uploads, downloads, text reads and JS
 * bridge requests all finish asynchronously through callbacks. Each test therefore stores the
 * callback's result in an atomic holder and polls it with await. Further cases cover error log
 * uploading, the logging interceptor's rules for SMS calls, and certificate pins taken from the
 * app config. The pins are counted by reading OkHttp's CertificatePinner through reflection.
 */
package com.belrovio.util.net;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belrovio.TestDHCC_BaseApplication;
import com.belrovio.entity.DHCC_AppCfgEntity;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.DHCC_CertEntity;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class DHCC_NetManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The upload reply's shape: its fields are named after the reply's JSON keys, and the common
     * fields come from DHCC_BaseEntity.
     */
    public static class UploadEntity extends DHCC_BaseEntity {
        String url_full;
        String fromtype;
    }

    /**
     * Paths such as files/notice.txt are appended directly, so this root URL must end with a
     * slash.
     */
    private final String base = TestDHCC_BaseApplication.backend.url();

    private UploadEntity upload(File file) {
        AtomicReference<UploadEntity> done = new AtomicReference<>();
        // The first argument is the upload's from-type, which the server echoes back as fromtype.
        DHCC_NetManager.getInstance().uploadFile("13", file, new DHCC_NewSimpleHttpCallback<UploadEntity>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onReady(UploadEntity entity) {
                done.set(entity);
            }
        });
        await(() -> done.get() != null);
        return done.get();
    }

    @Test
    public void anUploadIsStoredAndServedBack() throws Exception {
        File photo = tmp.newFile("photo.png");
        // A few bytes starting with the PNG signature are enough, since the content is compared
        // byte for byte after the round trip.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        UploadEntity uploaded = upload(photo);
        assertEquals("13", uploaded.fromtype);

        // A plain OkHttpClient fetches the returned url_full, which checks that the file is stored
        // and served unchanged.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(uploaded.url_full).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(photo.toPath()), served);
    }

    /** Writes the download to a file and reports progress; a cancelled download fails. */
    @Test
    public void aDownloadReportsProgressToTheFileAndCanBeCancelled() throws Exception {
        File dir = tmp.newFolder("dl");
        AtomicLong progress = new AtomicLong();
        AtomicReference<String> outcome = new AtomicReference<>();
        DHCC_NetManager.getInstance().downloadFile(base + "files/notice.txt", "notice.txt", dir.getPath(), new DHCC_NetManager.ReqProgressCallBack() {
            public void onProgress(Call<ResponseBody> call, long total, long current) {
                // current * 100 / total gives a whole percentage. The final value must be 100,
                // which happens only when current equals total.
                progress.set(current * 100 / total);
            }

            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                outcome.set("done");
            }

            public void onFailure(Call<ResponseBody> call, Throwable t) {
                outcome.set("failed");
            }
        });
        await(() -> outcome.get() != null);
        assertEquals("done", outcome.get());
        assertEquals(100, progress.get());
        // The saved file must match, byte for byte, the data file that the backend serves.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/notice.txt").toPath()),
                Files.readAllBytes(new File(dir, "notice.txt").toPath()));

        // A download that stalls half way, so it is surely still running when it is cancelled.
        HttpServer stalling = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        stalling.createContext("/", ex -> {
            // The response announces 2048 bytes but sends 1024 and then waits 5 s, so the download
            // is mid-body when it is cancelled.
            ex.sendResponseHeaders(200, 2048);
            ex.getResponseBody().write(new byte[1024]);
            ex.getResponseBody().flush();
            try {
                Thread.sleep(5000);
            } catch (InterruptedException ignored) {
            }
            ex.close();
        });
        stalling.start();
        String bigUrl = "http://127.0.0.1:" + stalling.getAddress().getPort() + "/big.bin";
        AtomicReference<String> cancelled = new AtomicReference<>();
        DHCC_NetManager.getInstance().downloadFile(bigUrl, "big.bin", dir.getPath(), new DHCC_NetManager.ReqProgressCallBack() {
            public void onProgress(Call<ResponseBody> call, long total, long current) {
            }

            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                cancelled.set("done");
            }

            public void onFailure(Call<ResponseBody> call, Throwable t) {
                cancelled.set("failed");
            }
        });
        // Cancelling every call on the manager's client dispatcher is expected to end the stalled
        // download through onFailure.
        DHCC_NetManager.getInstance().getHttpClient().dispatcher().cancelAll();
        await(() -> cancelled.get() != null);
        // The server is stopped only after the outcome is known, so the cancel ends the call and
        // not a closed connection.
        stalling.stop(0);
        assertEquals("failed", cancelled.get());
    }

    /** A missing file's error page is not saved: the download fails with the status. */
    @Test
    public void aMissingFileFailsItsDownload() throws Exception {
        File dir = tmp.newFolder("missing");
        AtomicReference<String> outcome = new AtomicReference<>();
        // downloadFileAsync gives its callback OkHttp's own call and response types, unlike
        // downloadFile's Retrofit ones.
        DHCC_NetManager.getInstance().downloadFileAsync(base + "files/missing.apk", "missing.apk", dir.getPath(), new DHCC_NetManager.NewReqProgressCallBack() {
            public void onProgress(okhttp3.Call call, long total, long current) {
            }

            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                outcome.set("done");
            }

            public void onFailure(okhttp3.Call call, java.io.IOException e) {
                outcome.set(e.getMessage());
            }
        });
        await(() -> outcome.get() != null);
        // The failure message is the status code and the reason joined by ==, and no file is left
        // behind.
        assertEquals("404==Not Found", outcome.get());
        assertFalse(new File(dir, "missing.apk").exists());
    }

    @Test
    public void aTextIsReadAsItsTrimmedNonBlankLines() {
        AtomicReference<List<String>> lines = new AtomicReference<>();
        AtomicReference<String> joined = new AtomicReference<>();
        List<Integer> errors = new ArrayList<>();
        DHCC_NetManager.ReadTextListener listener = new DHCC_NetManager.ReadTextListener() {
            public void onSuccess(List<String> stringList, String strContent) {
                lines.set(stringList);
                joined.set(strContent);
            }

            public void onError(int code) {
                errors.add(code);
            }
        };
        // Each line is trimmed and blank lines are dropped. The joined text puts the kept lines
        // together with no separator.
        DHCC_NetManager.getInstance().readText(base + "files/notice.txt", listener);
        await(() -> lines.get() != null);
        assertEquals("[Welcome to the shop, Daily deals at ten, Free shipping over 99]", lines.get().toString());
        assertEquals("Welcome to the shopDaily deals at tenFree shipping over 99", joined.get());

        DHCC_NetManager.getInstance().readText(base + "files/missing.txt", listener);
        // An empty URL reports -1 and a missing file reports its HTTP status. The two callbacks
        // may arrive in either order, so only membership is checked.
        DHCC_NetManager.getInstance().readText("", listener);
        await(() -> errors.size() == 2);
        assertTrue(errors.contains(-1) && errors.contains(404));
    }

    /**
     * Sends a JSON request description through the JS bridge and returns the body on success, or
     * "error <code> <content>" on failure.
     */
    private static String js(String json) {
        AtomicReference<String> result = new AtomicReference<>();
        DHCC_NetManager.startJsRequest(json, new DHCC_NetManager.StartJsListener() {
            public void onSuccess(String content) {
                result.set(content);
            }

            public void onError(int code, String content) {
                result.set("error " + code + " " + content);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void theJsBridgeSendsGetJsonFormAndOctetStreamRequestsWithThePagesHeaders() {
        String url = base + "api/js/request";
        // headers and params are JSON strings nested inside the request JSON, which is why their
        // quotes are escaped twice.
        String headers = "{\\\"X-Page\\\":\\\"goods\\\"}";
        // Type 0 sends a GET, and the backend echoes the method, the X-Page header as page_header,
        // and the params.
        String get = js("{\"url\":\"" + url + "\",\"type\":\"0\",\"headers\":\"" + headers + "\",\"params\":\"{\\\"q\\\":\\\"鞋\\\"}\"}");
        assertTrue(get, get.contains("\"method\":\"GET\"") && get.contains("\"page_header\":\"goods\"") && get.contains("\"q\":\"鞋\""));

        String json = js("{\"url\":\"" + url + "\",\"type\":\"1\",\"isJsonBody\":true,\"headers\":\"" + headers + "\",\"params\":\"{\\\"n\\\":1}\"}");
        // With isJsonBody the params go as a JSON body, and the number 1 comes back as the string
        // "1".
        assertTrue(json, json.contains("\"method\":\"POST\"") && json.contains("application/json") && json.contains("\"n\":\"1\""));

        String form = js("{\"url\":\"" + url + "\",\"type\":\"1\",\"headers\":\"{}\",\"params\":\"{\\\"a\\\":[2]}\"}");
        // Without isJsonBody the params go as a form, and the array value is sent as its text [2].
        assertTrue(form, form.contains("x-www-form-urlencoded") && form.contains("\"a\":\"[2]\""));

        String octet = js("{\"url\":\"" + url + "\",\"type\":\"1\",\"headers\":\"{\\\"Content-Type\\\":\\\"application/octet-stream\\\"}\",\"params\":\"AQID\"}");
        // With an octet-stream content type the params are sent as the raw body, and only that
        // body is echoed.
        assertEquals("AQID", octet);
    }

    @Test
    public void errorLogsAreUploadedExceptForTheErrorLogCallItself() throws Exception {
        // A call whose URL is the error log endpoint itself is expected not to be uploaded, while
        // the second call is.
        DHCC_AppErrorUploadManager.uploadAppError("", "", "", "http://x/api/error/addAppErrorLog", "", "loop", "");
        DHCC_AppErrorUploadManager.uploadAppError("2", "", "title", "http://x/api/goods", "POST", "kept", "500");
        // Uploads are asynchronous, so the backend's error list is polled until the kept entry
        // appears. The loop entry must then be absent.
        String list = await200(base + "api/error/list?size=50", "kept");
        assertFalse(list.contains("loop"));
        assertTrue(list.contains("\"url\":\"http://x/api/goods\""));
    }

    /**
     * Fetches the url again and again until the body contains expected, then returns that body. A
     * failed fetch ends the test at once through an AssertionError.
     */
    private static String await200(String url, String expected) {
        AtomicReference<String> body = new AtomicReference<>("");
        await(() -> {
            try {
                body.set(new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return body.get().contains(expected);
        });
        return body.get();
    }

    @Test
    public void theLoggerWritesBodiesButOnlyHeadersForSmsCalls() throws Exception {
        StringBuilder log = new StringBuilder();
        // The interceptor's logger appends each message line to log for inspection.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new DHCC_SafeHttpLoggingInterceptor(message -> log.append(message).append('\n'))).build();
        client.newCall(new Request.Builder().url(base + "files/notice.txt").build()).execute().close();
        assertTrue(log.toString().contains("Daily deals at ten"));

        log.setLength(0);
        // For an SMS call the request path is logged, but the response body text is not.
        client.newCall(new Request.Builder().url(base + "api/sms/send?mobile=13800000000").build()).execute().close();
        assertTrue(log.toString().contains("/api/sms/send"));
        assertFalse(log.toString().contains("no such call"));
    }

    /**
     * CertificatePinner keeps its pins in a private field, which is read here by reflection so
     * they can be counted.
     */
    private static Collection<?> pins(OkHttpClient client) throws Exception {
        Field f = CertificatePinner.class.getDeclaredField("pins");
        f.setAccessible(true);
        return (Collection<?>) f.get(client.certificatePinner());
    }

    @Test
    public void certificatePinsFromTheAppConfigApplyOnlyWhenTheSwitchIsOn() throws Exception {
        DHCC_AppCfgEntity off = new DHCC_AppCfgEntity();
        // With switch 0 the listed pin is ignored and the client carries no pins.
        off.setCert_config(new Gson().fromJson("{\"switch\":0,\"list\":[{\"domain\":\"shop.example.com\",\"hash\":\"AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=\"}]}", DHCC_CertEntity.class));
        DHCC_AppConfigManager.getInstance().setAppConfig(off);
        assertTrue(pins(DHCC_NetManager.getInstance().getHttpClient()).isEmpty());
        // Retrofit must use the same client that the manager exposes, so a pin set on one applies
        // to both.
        assertSame(DHCC_NetManager.getInstance().getHttpClient(), DHCC_NetManager.getInstance().retrofit.callFactory());

        DHCC_AppCfgEntity on = new DHCC_AppCfgEntity();
        // With switch 1, the entry with an empty hash is skipped, leaving one pin.
        on.setCert_config(new Gson().fromJson("{\"switch\":1,\"list\":[{\"domain\":\"shop.example.com\",\"hash\":\"AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=\"},{\"domain\":\"x.example.com\",\"hash\":\"\"}]}", DHCC_CertEntity.class));
        DHCC_AppConfigManager.getInstance().setAppConfig(on);
        assertEquals(1, pins(DHCC_NetManager.getInstance().getHttpClient()).size());
        assertEquals(1, pins((OkHttpClient) DHCC_NetManager.getInstance().retrofit.callFactory()).size());
        // The same pin is also applied to the client of DHCC_OkBaseHttpImpl.
        assertEquals(1, pins(com.belrovio.model.net.DHCC_OkBaseHttpImpl.getInstance().getClient()).size());
        assertNotNull(DHCC_AppConfigManager.getInstance().getCertConfig());
        // A new config entity has no cert config until one is set.
        assertNull(new DHCC_AppCfgEntity().getCert_config());
    }
}
