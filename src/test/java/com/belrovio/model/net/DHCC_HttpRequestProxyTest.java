/*
 * Sends requests through DHCC_HttpRequestProxy and checks the callbacks. The shared test backend
 * serves normal answers, while small JDK HttpServer instances on free local ports give slow,
 * failing or jump answers. Each request goes through send, which hands the params to the proxy as
 * a supplier and awaits Result.done, so a test goes on only once a success or a failure callback
 * has fired. The failure codes asserted are -1 for a cancelled call, -4 for an HTTP 500 and -40000
 * for a jump answer.
 */
package com.belrovio.model.net;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.belrovio.TestDHCC_BaseApplication;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.common.DHCC_RouteInfoBean;
import com.belrovio.model.net.callback.DHCC_SimpleHttpCallback;
import com.belrovio.util.DHCC_Base64Utils;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallbackTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DHCC_HttpRequestProxyTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    public static class ListEntity extends DHCC_BaseEntity {
        /**
         * Both the data and the list arrays of an answer are read as lists of string maps, so a
         * test can use whichever one an endpoint fills.
         */
        List<Map<String, String>> data, list;
    }

    public static class UploadEntity extends DHCC_BaseEntity {
        String url;
    }

    /**
     * Each use is an anonymous subclass, which keeps the concrete entity type in the class
     * signature where reflection can read it.
     */
    static class Result<T extends DHCC_BaseEntity> extends DHCC_SimpleHttpCallback<T> {
        T entity;
        /**
         * An Integer rather than an int, so null means no failure has arrived yet; done relies on
         * that.
         */
        Integer code;

        Result() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onSuccessData(T e) {
            entity = e;
        }

        @Override
        public void onFailure(int code, T data, String msg, DHCC_RouteInfoBean route) {
            this.code = code;
            // The base failure handling still runs, which is what starts the routed activity in
            // the jump test.
            super.onFailure(code, data, msg, route);
        }

        boolean done() {
            return entity != null || code != null;
        }
    }

    private final String base = TestDHCC_BaseApplication.backend.url();

    private static <T extends DHCC_BaseEntity> Result<T> send(DHCC_HttpRequestParams params, Result<T> result) {
        DHCC_HttpRequestProxy.request(() -> params, result);
        // The answer arrives asynchronously, so send blocks here until either callback has
        // recorded something.
        await(result::done);
        return result;
    }

    @Test
    public void actionsAreSentAsGetPostOrUpload() throws Exception {
        Map<String, Object> form = new HashMap<>();
        // The text is posted Base64-encoded and comes back as plain text from the list endpoint
        // below.
        form.put("error_text", DHCC_Base64Utils.encode("from proxy"));
        form.put("url", "/proxy");
        assertEquals(1, send(new DHCC_HttpRequestParams(DHCC_HttpRequestParams.RequestMethod.POST, base + "api/error/addAppErrorLog", form),
                new Result<DHCC_BaseEntity>() { }).entity.getRsp_code());

        // size=1 asks for a single log, and the assertion expects it to be the one just posted.
        Result<ListEntity> list = send(new DHCC_HttpRequestParams(DHCC_HttpRequestParams.RequestMethod.GET, base + "api/error/list?size=1", null),
                new Result<ListEntity>() { });
        assertEquals("from proxy", list.entity.data.get(0).get("error_text"));
        Map<String, Object> query = new HashMap<>();
        query.put("platform", 4);
        // The categories answer carries its rows under list rather than data, and its second row
        // is checked.
        Result<ListEntity> cats = send(new DHCC_HttpRequestParams(DHCC_HttpRequestParams.RequestMethod.GET, base + "api/rank/categories", query),
                new Result<ListEntity>() { });
        assertEquals("美妆", cats.entity.list.get(1).get("title"));

        File photo = tmp.newFile("a.png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Map<String, Object> parts = new HashMap<>();
        // A File value in an UPLOAD_POST map is sent beside the plain fromtype field. The URL
        // returned by the backend ends with the original file name after an underscore.
        parts.put("file", photo);
        parts.put("fromtype", "3");
        Result<UploadEntity> uploaded = send(new DHCC_HttpRequestParams(DHCC_HttpRequestParams.RequestMethod.UPLOAD_POST, base + "api/file/upload", parts),
                new Result<UploadEntity>() { });
        assertTrue(uploaded.entity.url.endsWith("_a.png"));
    }

    @Test
    public void aTaggedRequestIsCancelledByItsTag() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", ex -> {
            try {
                // The handler holds the call for five seconds before a 500, so a -1 code shows the
                // call ended through cancellation instead.
                Thread.sleep(5000);
            } catch (InterruptedException ignored) {
            }
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        slow.start();
        try {
            DHCC_HttpRequestParams params = new DHCC_HttpRequestParams(DHCC_HttpRequestParams.RequestMethod.GET,
                    "http://127.0.0.1:" + slow.getAddress().getPort() + "/slow", null);
            params.setTag("page-1");
            Result<ListEntity> result = new Result<ListEntity>() { };
            DHCC_HttpRequestProxy.request(() -> params, result);
            // Cancelled right after being queued, by the tag set on the params.
            DHCC_HttpRequestProxy.cancelRequest("page-1");
            await(result::done);
            assertEquals(-1, (int) result.code);
        } finally {
            slow.stop(0);
        }
    }

    /** A 500 answer fails the call, and its error log (with no text) is stored at the backend. */
    @Test
    public void aServerErrorIsLoggedAtTheBackend() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", ex -> {
            // Declares a 4-byte body matching "boom", so the exchange completes with a 500.
            ex.sendResponseHeaders(500, 4);
            ex.getResponseBody().write("boom".getBytes(StandardCharsets.UTF_8));
            ex.close();
        });
        failing.start();
        String url = "http://127.0.0.1:" + failing.getAddress().getPort() + "/broken";
        try {
            assertEquals(-4, (int) send(new DHCC_HttpRequestParams(DHCC_HttpRequestParams.RequestMethod.GET, url, null), new Result<ListEntity>() { }).code);
        } finally {
            failing.stop(0);
        }
        // The error log is stored in the background after the failure, so the list is fetched
        // repeatedly until an entry for this URL with an empty error_text appears.
        await(() -> send(new DHCC_HttpRequestParams(DHCC_HttpRequestParams.RequestMethod.GET, base + "api/error/list", null), new Result<ListEntity>() { })
                .entity.data.stream().anyMatch(log -> url.equals(log.get("url")) && log.get("error_text").isEmpty()));
    }

    @Test
    public void aJumpAnswerRoutesThroughTheRouterService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the routed activity so starting it resolves in the shadow package manager.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app, DHCC_NewSimpleHttpCallbackTest.RoutedActivity.class));
        // Code 0 with a jump_config in data is reported as failure -40000, and the routed activity
        // is started for the page it names.
        byte[] body = "{\"code\":0,\"msg\":\"请去看看\",\"data\":{\"jump_config\":{\"page\":\"TestRoutePage\",\"wait\":0}}}".getBytes(StandardCharsets.UTF_8);
        HttpServer fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixed.createContext("/", ex -> {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        fixed.start();
        try {
            Result<ListEntity> result = send(new DHCC_HttpRequestParams(DHCC_HttpRequestParams.RequestMethod.GET,
                    "http://127.0.0.1:" + fixed.getAddress().getPort() + "/jump", null), new Result<ListEntity>() { });
            assertEquals(-40000, (int) result.code);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(DHCC_NewSimpleHttpCallbackTest.RoutedActivity.class.getName(), started.getComponent().getClassName());
        } finally {
            fixed.stop(0);
        }
    }
}
