/*
 * Drives real Retrofit calls through DHCC_NewSimpleHttpCallback and checks what the callback does
 * with each kind of answer: typed entities, encrypted data, error codes with or without a toast, a
 * login-expired code, a jump config that starts an activity, and transport failures. Each test
 * enqueues a call with a Result, which records whatever reaches onReady or showErrorToast. run
 * then blocks until one of the two has been set. Calls go either to the test backend through
 * DHCC_NetManager's APIs or to a local HttpServer built by fixedServer, which answers fixed paths
 * and is stopped after every test.
 */
package com.belrovio.util.net;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.belrovio.TestDHCC_BaseApplication;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.DHCC_UserEntity;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.R;
import com.belrovio.util.DHCC_Base64Utils;
import com.didi.drouter.annotation.Router;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

@RunWith(RobolectricTestRunner.class)
public class DHCC_NewSimpleHttpCallbackTest {

    public interface TestApi {
        @GET("api/error/list")
        Call<String> errorLogs(@Query("page") int page, @Query("size") int size);

        @GET
        Call<String> get(@Url String url);
    }

    /**
     * Small entities the callback can parse into: an id for a created record, and a list of string
     * maps kept under data.
     */
    public static class IdEntity extends DHCC_BaseEntity {
        int id;
    }

    public static class LogListEntity extends DHCC_BaseEntity {
        List<Map<String, String>> data;
    }

    /**
     * Registered under the route path that the jump test's page name, TestRoutePage, is expected
     * to resolve to.
     */
    @Router(path = "/android/TestRoutePage")
    public static class RoutedActivity extends Activity {
    }

    /** What reached the callback: the entity, or the error's code and message. */
    static class Result<T extends DHCC_BaseEntity> extends DHCC_NewSimpleHttpCallback<T> {
        T entity;
        Integer code;
        String msg;

        Result() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onReady(T baseEntity) {
            entity = baseEntity;
        }

        /**
         * Records the error and still calls the base method, so a test can check both the stored
         * code and message and the toast that ShadowToast saw.
         */
        @Override
        public void showErrorToast(int code, String msg) {
            this.code = code;
            this.msg = msg;
            super.showErrorToast(code, msg);
        }

        /**
         * True once either callback path has run; run waits on this condition.
         */
        boolean done() {
            return entity != null || code != null;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by fixedServer and stopped after each test; stop(0) closes it without waiting for open
     * exchanges.
     */
    private HttpServer fixed;

    @After
    public void stopFixed() {
        if (fixed != null) {
            fixed.stop(0);
        }
    }

    private TestApi api() {
        return DHCC_NetManager.getInstance().createApi(TestApi.class);
    }

    /** A server that answers each path with a fixed status and body. */
    private String fixedServer(Object... pathStatusBody) throws Exception {
        // Arguments come in triples of path, status and body, so a count that is not a multiple of
        // three, or a wrong type, fails with an index or cast exception. Port 0 lets the system
        // pick a free port, which is read back for the returned base URL.
        fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (int i = 0; i < pathStatusBody.length; i += 3) {
            int status = (Integer) pathStatusBody[i + 1];
            byte[] body = ((String) pathStatusBody[i + 2]).getBytes(StandardCharsets.UTF_8);
            // status and body are fresh locals for each triple, so each handler keeps its own
            // values. An empty body sends length -1, which tells HttpServer there is no body, and
            // writing the empty array then adds nothing.
            fixed.createContext((String) pathStatusBody[i], ex -> {
                ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            });
        }
        fixed.start();
        return "http://127.0.0.1:" + fixed.getAddress().getPort();
    }

    /**
     * Uses the Result as the Retrofit callback, blocks the test until done reports an outcome, and
     * returns the same Result so a field can be read straight off the call.
     */
    private static <T extends DHCC_BaseEntity> Result<T> run(Call<String> call, Result<T> result) {
        call.enqueue(result);
        await(result::done);
        return result;
    }

    @Test
    public void anAnswerReachesOnReadyAsItsTypedEntityAndAListIsWrapped() {
        // The empty braces make an anonymous subclass, so IdEntity stays readable from its generic
        // superclass at run time; a plain new Result<IdEntity>() would lose it to erasure.
        Result<IdEntity> posted = new Result<IdEntity>() { };
        run(DHCC_NetManager.getInstance().getApi().addAppErrorLog("1", "", "crash", "", "", "", "", "", "false", "", "",
                "android", "", "", "", "/x", "GET", DHCC_Base64Utils.encode("boom"), "500"), posted);
        assertTrue(posted.entity.id > 0);
        assertEquals(1, posted.entity.getRsp_code());

        // Reads back one log. The text was sent Base64-encoded and is expected back as plain text
        // in the first map of data.
        Result<LogListEntity> listed = run(api().errorLogs(1, 1), new Result<LogListEntity>() { });
        assertEquals(1, listed.entity.data.size());
        assertEquals("boom", listed.entity.data.get(0).get("error_text"));
    }

    @Test
    public void encryptedDataIsDecrypted() {
        // Switches on encryption in the test backend. The read-back is still expected in plain
        // text, so the data must be decrypted before it reaches onReady.
        TestDHCC_BaseApplication.backend.encrypt = true;
        run(DHCC_NetManager.getInstance().getApi().addAppErrorLog("", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "/y", "", DHCC_Base64Utils.encode("secret"), ""), new Result<IdEntity>() { });
        Result<LogListEntity> listed = run(api().errorLogs(1, 1), new Result<LogListEntity>() { });
        assertEquals("secret", listed.entity.data.get(0).get("error_text"));
    }

    @Test
    public void anErrorCodeIsToastedUnlessItIsOneOfTheIgnoredCodes() throws Exception {
        // The backend answers a missing platform parameter with code 1001, and the toast's message
        // view must carry the server's message unchanged.
        Result<IdEntity> missing = run(api().get("api/rank/categories"), new Result<IdEntity>() { });
        assertEquals(1001, (int) missing.code);
        assertEquals("缺少参数 platform",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());

        String base = fixedServer("/silent", 200, "{\"code\":10000,\"msg\":\"静默\",\"data\":null}",
                "/refused", 200, "{\"code\":1002,\"msg\":\"库存不足\",\"data\":\"\"}");
        // The toast count is taken before the call, so an unchanged count proves that code 10000
        // reached showErrorToast without a toast being shown.
        int shown = ShadowToast.shownToastCount();
        Result<IdEntity> silent = run(api().get(base + "/silent"), new Result<IdEntity>() { });
        assertEquals(10000, (int) silent.code);
        assertEquals(shown, ShadowToast.shownToastCount());

        // an error answer whose data is no object still gives its own code and message
        Result<IdEntity> refused = run(api().get(base + "/refused"), new Result<IdEntity>() { });
        assertEquals(1002, (int) refused.code);
        assertEquals("库存不足", refused.msg);
    }

    @Test
    public void aLoginExpiredAnswerClearsTheSavedLogin() throws Exception {
        DHCC_UserEntity.UserInfo info = new DHCC_UserEntity.UserInfo();
        info.setUser_id("9");
        DHCC_UserEntity user = new DHCC_UserEntity();
        user.setUserinfo(info);
        DHCC_UserManager.getInstance().setUserEntity(user);

        // Code 401 arrives inside an HTTP 200 answer, so the login is cleared because of the
        // body's code, not the HTTP status.
        String base = fixedServer("/expired", 200, "{\"code\":401,\"msg\":\"请先登录\",\"data\":null}");
        Result<IdEntity> expired = run(api().get(base + "/expired"), new Result<IdEntity>() { });
        assertEquals(401, (int) expired.code);
        assertFalse(DHCC_UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void jumpConfigRoutesThroughTheRouterService() throws Exception {
        // Lets the package manager resolve RoutedActivity, so starting it through the router gives
        // an intent that Robolectric records.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app, RoutedActivity.class));
        String base = fixedServer("/jump", 200,
                "{\"code\":0,\"msg\":\"去看看\",\"data\":{\"jump_config\":{\"type\":\"native_center\",\"page\":\"TestRoutePage\",\"ext_data\":\"{}\",\"wait\":0}}}");
        List<Intent> started = new ArrayList<>();
        // run is not used here; the wait is on the started activity rather than on the Result.
        api().get(base + "/jump").enqueue(new Result<IdEntity>() { });
        // getNextStartedActivity removes each intent from the queue as it returns it, so any
        // intent seen is kept in started rather than asked for again.
        await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        assertEquals(RoutedActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals("{}", started.get(0).getStringExtra("ext_data"));
    }

    @Test
    public void aServerErrorOrAnEmptyBodyIsTheNetworkError() throws Exception {
        // A 500 status and a 200 with an empty body are both expected to end as code -4 with the
        // same network-error message.
        String base = fixedServer("/boom", 500, "server error", "/empty", 200, "");
        Result<IdEntity> boom = run(api().get(base + "/boom"), new Result<IdEntity>() { });
        assertEquals(-4, (int) boom.code);
        assertEquals("网络请求异常", boom.msg);
        // and its error log reaches the backend
        await(() -> {
            List<Map<String, String>> logs = run(api().errorLogs(1, 50), new Result<LogListEntity>() { }).entity.data;
            return logs != null && logs.stream().anyMatch(log -> (base + "/boom").equals(log.get("url")) && "500".equals(log.get("source_code")));
        });
        Result<IdEntity> empty = run(api().get(base + "/empty"), new Result<IdEntity>() { });
        assertEquals(-4, (int) empty.code);
        // With an empty body only the error path ran, so entity stays null.
        assertNull(empty.entity);
    }
}
