package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The custom shop (data/custom_shop.json): its goods and shops ten a page, narrowed to the
 * custom_params category; the limited-time sale's goods of a type, on sale or still to start by
 * the server's clock, narrowed by keyword; and, for a logged-in user, the group buys (paged), the
 * order counts by state and the store settings.
 */
public class CustomShopApi implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.route("/api/customShop/myShopGoods", req -> pageOf(server, "goods", req));
        server.route("/api/customShop/shopList", req -> pageOf(server, "shops", req));
        server.route("/api/customShop/preSaleList", req -> {
            long now = System.currentTimeMillis() / 1000;
            boolean onSale = req.require("status").equals("1");
            String type = req.require("type");
            String keyword = req.param("keyword").trim();
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement e : list(server, "goods")) {
                JsonObject goods = e.getAsJsonObject();
                if (goods.has("sale_type") && goods.get("sale_type").getAsString().equals(type)
                        && (goods.get("start_time").getAsLong() <= now) == onSale
                        && goods.get("title").getAsString().contains(keyword)) {
                    found.add(goods);
                }
            }
            return StubServer.page(found, req, 10);
        });
        server.route("/api/customShop/myGroupList", req -> {
            loggedIn(req);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", StubServer.page(list(server, "groups"), req, 10));
            return data;
        });
        server.route("/api/customShop/orderNum", req -> {
            loggedIn(req);
            int[] counts = new int[4];
            for (JsonElement order : list(server, "orders")) {
                int status = order.getAsJsonObject().get("status").getAsInt();
                if (status < counts.length) {
                    counts[status]++;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            for (int i = 0; i < counts.length; i++) {
                data.put("order_num" + i, String.valueOf(counts[i]));
            }
            return data;
        });
        server.route("/api/customShop/storeCfg", req -> {
            loggedIn(req);
            return server.data("custom_shop.json").getAsJsonObject().get("store_cfg");
        });
    }

    private static void loggedIn(StubServer.Req req) throws StubServer.ApiError {
        if (req.header("token").isEmpty()) {
            throw new StubServer.ApiError(401, "请先登录");
        }
    }

    private static List<JsonElement> list(StubServer server, String name) throws Exception {
        JsonArray array = server.data("custom_shop.json").getAsJsonObject().getAsJsonArray(name);
        List<JsonElement> all = new ArrayList<>();
        array.forEach(all::add);
        return all;
    }

    /** The page of the list (ten a page) in the custom_params category, or in any when empty. */
    private static List<JsonElement> pageOf(StubServer server, String name, StubServer.Req req) throws Exception {
        String cate = req.param("custom_params");
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : list(server, name)) {
            if (cate.isEmpty() || e.getAsJsonObject().get("cate").getAsString().equals(cate)) {
                found.add(e);
            }
        }
        return StubServer.page(found, req, 10);
    }
}
