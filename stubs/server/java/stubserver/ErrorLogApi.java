package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's error logs: kept as they are posted (the Base64 error text decoded) and listed
 * newest first, a page at a time.
 */
public class ErrorLogApi implements StubServer.Area {

    private final List<Map<String, String>> logs = new ArrayList<>();

    @Override
    public void register(StubServer server) {
        server.route("/api/error/addAppErrorLog", req -> {
            Map<String, String> log = new LinkedHashMap<>(req.params);
            log.put("error_text", new String(Base64.getDecoder().decode(req.param("error_text")), "UTF-8"));
            synchronized (logs) {
                log.put("id", String.valueOf(logs.size() + 1));
                logs.add(0, log);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", Integer.parseInt(log.get("id")));
            return data;
        });
        server.route("/api/error/list", req -> {
            synchronized (logs) {
                return StubServer.page(logs, req, 20);
            }
        });
    }
}
