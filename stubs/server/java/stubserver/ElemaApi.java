package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Ele.me (data/elema.json): the shop types with their sub-types, the shops of a type within
 * {@link #RADIUS_M} of the position sent, nearest first and paged, and Meituan's provinces and
 * cities.
 */
public class ElemaApi implements StubServer.Area {

    public static final double RADIUS_M = 10000;

    @Override
    public void register(StubServer server) {
        server.route("/api/elema/types", req -> {
            JsonArray types = new JsonArray();
            for (JsonElement type : data(server).getAsJsonArray("types")) {
                if (req.param("material_id").isEmpty() || req.param("material_id").equals(id(type))) {
                    types.add(type);
                }
            }
            return list(types);
        });
        server.route("/api/elema/shops", req -> {
            String materialId = req.require("material_id");
            List<String> ids = new ArrayList<>();
            for (JsonElement type : data(server).getAsJsonArray("types")) {
                for (JsonElement child : type.getAsJsonObject().getAsJsonArray("child_list")) {
                    if (materialId.equals(id(type)) || materialId.equals(id(child))) {
                        ids.add(id(child));
                    }
                }
            }
            if (ids.isEmpty()) {
                throw new StubServer.ApiError(1001, "没有这个分类 " + materialId);
            }
            double lat = Double.parseDouble(req.require("latitude"));
            double lng = Double.parseDouble(req.require("longitude"));
            String keyword = req.param("keyword");
            List<JsonObject> near = new ArrayList<>();
            for (JsonElement e : data(server).getAsJsonArray("shops")) {
                JsonObject shop = e.getAsJsonObject().deepCopy();
                long distance = Math.round(distance(lat, lng, shop.get("lat").getAsDouble(), shop.get("lng").getAsDouble()));
                if (ids.contains(id(shop)) && distance <= RADIUS_M && shop.get("usable_shop_name").getAsString().contains(keyword)) {
                    shop.addProperty("distance", String.valueOf(distance));
                    near.add(shop);
                }
            }
            near.sort(Comparator.comparingLong(s -> Long.parseLong(s.get("distance").getAsString())));
            JsonObject data = list(StubServer.GSON.toJsonTree(StubServer.page(near, req, 10)).getAsJsonArray());
            String requestId = req.param("request_id");
            data.addProperty("request_id", requestId.isEmpty() ? UUID.randomUUID().toString() : requestId);
            return data;
        });
        server.route("/api/meituan/cityList", req -> list(data(server).getAsJsonArray("provinces")));
    }

    private static JsonObject data(StubServer server) throws java.io.IOException {
        return server.data("elema.json").getAsJsonObject();
    }

    private static String id(JsonElement item) {
        return item.getAsJsonObject().get("material_id").getAsString();
    }

    private static JsonObject list(JsonArray items) {
        JsonObject data = new JsonObject();
        data.add("list", items);
        return data;
    }

    /** Metres between two positions on the earth's surface (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
