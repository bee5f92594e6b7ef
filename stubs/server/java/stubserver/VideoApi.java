package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The video SDK's calls: the back cover after a video (recommended videos and favourite items, as
 * the filter asks) and the Taoke records of items added to the cart, kept as posted and listed
 * newest first.
 */
public class VideoApi implements StubServer.Area {

    private final List<Map<String, String>> records = new ArrayList<>();

    @Override
    public void register(StubServer server) {
        server.route("/api/video/backCover", req -> {
            JsonObject all = server.data("video.json").getAsJsonObject();
            JsonObject data = new JsonObject();
            if (!req.param("includeRecommendVideo").isEmpty() && !"0".equals(req.param("includeRecommendVideo"))) {
                JsonArray videos = all.getAsJsonArray("recommendVideos");
                JsonArray page = new JsonArray();
                for (int i = 0; i < Math.min(videos.size(), req.intParam("recommendVideoPageSize", 6)); i++) {
                    page.add(videos.get(i));
                }
                data.add("recommendVideos", page);
            }
            if ("1".equals(req.param("includeFavorItem"))) {
                data.add("favorItems", all.getAsJsonArray("favorItems"));
            }
            return data;
        });
        server.route("/api/video/addTaokeRecord", req -> {
            req.require("itemId");
            Map<String, String> record = new LinkedHashMap<>(req.params);
            synchronized (records) {
                record.put("id", String.valueOf(records.size() + 1));
                records.add(0, record);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", Integer.parseInt(record.get("id")));
            return data;
        });
        server.route("/api/video/taokeRecords", req -> {
            synchronized (records) {
                return StubServer.page(records, req, 20);
            }
        });
    }
}
