package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;

/**
 * The ad union's config, from ad.json: each provider's app (media) id and slot ids, the slot
 * switches, and the provider a slot prefers (media type 1 Tencent, 3 Kuaishou).
 */
public class AdApi implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.route("/api/ad/tencentAdId", req -> config(server).get("tencent"));
        server.route("/api/ad/kuaishouAdId", req -> config(server).get("kuaishou"));
        server.route("/api/ad/switch", req -> Collections.singletonMap("list", config(server).get("switch")));
        server.route("/api/ad/showType", req -> {
            String key = req.require("key");
            JsonElement type = config(server).getAsJsonObject("show_type").get(key);
            if (type == null) {
                throw new StubServer.ApiError(0, "没有这个广告位 " + key);
            }
            return Collections.singletonMap("media_type", type.getAsInt());
        });
    }

    private static JsonObject config(StubServer server) throws java.io.IOException {
        return server.data("ad.json").getAsJsonObject();
    }
}
