package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * App update: the releases in data/app_update.json against the version header the app sends.
 * The answer is the newest release above it (status 1), forced when it or any release it skips
 * is forced; a relative source_url is a file this server serves (data/files).
 */
public class AppUpdateApi implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.route("/api/app/updateInfo", req -> {
            String installed = req.header("version");
            JsonObject newest = null;
            int force = 0;
            for (JsonElement e : server.data("app_update.json").getAsJsonArray()) {
                JsonObject release = e.getAsJsonObject();
                String version = release.get("version").getAsString();
                if (compare(version, installed) > 0) {
                    force = Math.max(force, release.get("force").getAsInt());
                    if (newest == null || compare(version, newest.get("version").getAsString()) > 0) {
                        newest = release;
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", newest == null ? 0 : 1);
            if (newest != null) {
                String url = newest.get("source_url").getAsString();
                data.put("version", newest.get("version").getAsString());
                data.put("force", force);
                data.put("content", newest.get("content").getAsString());
                data.put("update_type", newest.get("update_type").getAsString());
                data.put("source_url", url.startsWith("http") ? url : server.url() + url);
            }
            return data;
        });
    }

    /** Dotted versions compared part by part as numbers; a missing part is 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
