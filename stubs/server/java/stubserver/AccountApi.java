package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accounts: SMS codes (one issued and kept per mobile and type; after the security check the four
 * fields of its result must come along), each device's push binding (the account that last
 * claimed its push id, by token, unbinds the others) and the agreements' pages
 * (data/agreement.json).
 */
public class AccountApi implements StubServer.Area {

    /** The last code issued, by mobile and type. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The token of the account bound to each push id. */
    private final Map<String, String> pushBindings = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(StubServer server) {
        server.route("/api/sms/send", this::sendSms);
        server.route("/api/sms/sendWithCaptcha", req -> {
            // Only the presence of the four captcha fields is checked; their values are never
            // verified, as a real captcha check would do.
            for (String field : new String[]{"lot_number", "captcha_output", "pass_token", "gen_time"}) {
                req.require(field);
            }
            return sendSms(req);
        });
        server.route("/api/push/cleanOtherAlias", req -> {
            String token = req.header("token");
            if (token.isEmpty()) {
                throw new StubServer.ApiError(401, "请先登录");
            }
            String previous = pushBindings.put(req.require("registration_id"), token);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("unbound", previous == null || previous.equals(token) ? 0 : 1);
            return data;
        });
        server.route("/h5/agreement", req -> {
            JsonObject page = server.data("agreement.json").getAsJsonObject().getAsJsonObject(req.require("type"));
            if (page == null) {
                throw new StubServer.ApiError(404, "没有该协议");
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + page.get("title").getAsString() + "</title></head><body><h1>"
                    + page.get("title").getAsString() + "</h1><p>" + page.get("content").getAsString() + "</p></body></html>";
            return new StubServer.Raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    private Object sendSms(StubServer.Req req) throws StubServer.ApiError {
        String mobile = req.require("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new StubServer.ApiError(1002, "手机号格式不正确");
        }
        String type = req.require("type");
        // The code is only stored here and no text message is sent, unlike a real SMS endpoint,
        // which sends it to the mobile.
        smsCodes.put(mobile + "/" + type, String.format("%06d", random.nextInt(1_000_000)));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mobile", mobile);
        data.put("type", type);
        data.put("verified", !req.param("lot_number").isEmpty());
        return data;
    }
}
