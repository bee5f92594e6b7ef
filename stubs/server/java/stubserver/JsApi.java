package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The call that web pages make through the app's JS bridge: it answers with what it was sent
 * (method, the page's own headers, parameters), or the raw bytes back for an octet-stream body.
 */
public class JsApi implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.route("/api/js/request", req -> {
            if (req.header("Content-Type").startsWith("application/octet-stream")) {
                return new StubServer.Raw("application/octet-stream", java.util.Base64.getDecoder().decode(req.param("body")));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("method", req.method);
            data.put("content_type", req.header("Content-Type"));
            data.put("page_header", req.header("X-Page"));
            data.put("params", req.params);
            return data;
        });
    }
}
