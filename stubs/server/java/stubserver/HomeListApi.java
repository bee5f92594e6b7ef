package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The home page's lists (data/home_lists.json): the rankings of each platform, within a category
 * and ordered by the figure that the rank code ranks by; their categories; the 钉钉抢 rounds of the
 * asked time's day, with the goods of the round running at that time; and the 爆料 goods whose
 * title holds the keyword, a page at a time.
 */
public class HomeListApi implements StubServer.Area {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(StubServer server) {
        server.route("/api/rank/list", req -> {
            JsonObject all = server.data("home_lists.json").getAsJsonObject();
            String platform = req.require("platform");
            String cat = req.param("cat_id");
            JsonElement sortBy = all.getAsJsonObject("rank_sort").get(req.param("rank"));
            String key = sortBy == null ? "sales_num" : sortBy.getAsString();
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement e : all.getAsJsonArray("rank")) {
                JsonObject item = e.getAsJsonObject();
                if (item.get("platform").getAsString().equals(platform)
                        && (cat.isEmpty() || item.has("cat") && item.get("cat").getAsString().equals(cat))) {
                    goods.add(item);
                }
            }
            goods.sort(Comparator.comparingDouble((JsonObject item) -> item.has(key) ? item.get(key).getAsDouble() : 0).reversed());
            return list(StubServer.page(goods, req, 20));
        });
        server.route("/api/rank/categories", req -> {
            JsonElement cats = server.data("home_lists.json").getAsJsonObject()
                    .getAsJsonObject("rank_categories").get(req.require("platform"));
            return list(cats == null ? new JsonArray() : cats);
        });
        server.route("/api/ddq/rounds", req -> {
            JsonObject ddq = server.data("home_lists.json").getAsJsonObject().getAsJsonObject("ddq");
            LocalDateTime at;
            try {
                at = req.param("ddq_time").isEmpty() ? LocalDateTime.now() : LocalDateTime.parse(req.param("ddq_time"), TIME);
            } catch (DateTimeParseException e) {
                throw new StubServer.ApiError(1001, "时间格式不对");
            }
            LocalDate day = at.toLocalDate();
            JsonArray rounds = new JsonArray();
            int current = -1;
            for (JsonElement hour : ddq.getAsJsonArray("hours")) {
                LocalDateTime start = day.atTime(hour.getAsInt(), 0);
                JsonObject round = new JsonObject();
                round.addProperty("ddqTime", start.format(TIME));
                rounds.add(round);
                if (!start.isAfter(at)) {
                    current = hour.getAsInt();
                }
            }
            if (current < 0) {
                current = ddq.getAsJsonArray("hours").get(0).getAsInt();
            }
            JsonArray goods = new JsonArray();
            for (JsonElement item : ddq.getAsJsonArray("goods")) {
                if (item.getAsJsonObject().get("hour").getAsInt() == current) {
                    goods.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("ddqTime", day.atTime(current, 0).format(TIME));
            data.add("roundsList", rounds);
            data.add("goodsList", goods);
            return data;
        });
        server.route("/api/disclosure/search", req -> {
            String keyword = req.require("keyword");
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement item : server.data("home_lists.json").getAsJsonObject().getAsJsonArray("disclosure")) {
                if (item.getAsJsonObject().get("title").getAsString().contains(keyword)) {
                    found.add(item);
                }
            }
            return list(StubServer.page(found, req, 20));
        });
    }

    private static JsonObject list(Object items) {
        JsonObject data = new JsonObject();
        data.add("list", StubServer.GSON.toJsonTree(items));
        return data;
    }
}
