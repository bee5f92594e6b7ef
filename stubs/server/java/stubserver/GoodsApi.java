package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Goods of each shop (data/goods.json): details by id, links converted from the request's own
 * values, share info, the filing (备案) check with each user's Taobao authorisation kept as it is
 * uploaded, the cash gift (淘礼金) state, the personalize config and the ReYun H5 text.
 */
public class GoodsApi implements StubServer.Area {

    private static final String[] SHOPS = {"taobao", "jd", "pdd", "vip", "kaola", "suning", "kuaishou", "douyin"};

    /** Taobao authorisations by the token of the user who uploaded them. */
    private final Map<String, Map<String, String>> taobaoAuth = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        for (String shop : SHOPS) {
            server.route("/api/goods/" + shop, req -> {
                JsonObject item = find(server, shop, req.require("id")).deepCopy();
                item.remove("tlj_status");
                return item;
            });
            server.route("/api/link/" + shop, req -> {
                find(server, shop, req.require("id"));
                JsonElement link = fill(server.data("goods.json").getAsJsonObject().getAsJsonObject("links").get(shop), req);
                if (shop.equals("pdd")) {
                    link.getAsJsonObject().addProperty("need_beian", beian(server, "4", req).get("need_beian").getAsInt());
                }
                return link;
            });
        }
        server.route("/api/goods/shareInfo", req -> {
            String shop = shopOf(req.intParam("type", 0));
            find(server, shop, req.require("id"));
            JsonObject data = new JsonObject();
            data.add("share_url", fill(server.data("goods.json").getAsJsonObject().get("share_url"), req));
            return data;
        });
        server.route("/api/beian/check", req -> beian(server, req.require("shop_type"), req));
        server.route("/api/beian/uploadTaobaoAuth", req -> {
            String token = req.header("token");
            if (token.isEmpty()) {
                throw new StubServer.ApiError(401, "请先登录");
            }
            req.require("open_id");
            taobaoAuth.put(token, req.params);
            return req.params;
        });
        server.route("/api/taolijin/info", req -> {
            JsonObject data = new JsonObject();
            data.add("status", find(server, "taobao", req.require("item_id")).get("tlj_status"));
            return data;
        });
        server.route("/api/taolijin/config", req -> server.data("goods.json").getAsJsonObject().get("taolijin"));
        server.route("/api/config/personalize", req -> {
            JsonObject data = new JsonObject();
            data.add("config", server.data("goods.json").getAsJsonObject().get("personalize"));
            return data;
        });
        server.route("/api/reyun/h5Text", req -> new StubServer.Raw("text/plain;charset=UTF-8",
                StubServer.GSON.toJson(server.data("goods.json").getAsJsonObject().get("reyun_h5")).getBytes(StandardCharsets.UTF_8)));
    }

    private static String shopOf(int type) throws StubServer.ApiError {
        switch (type) {
            case 1: case 2: return "taobao";
            case 3: case 1003: return "jd";
            case 4: return "pdd";
            case 9: return "vip";
            case 11: return "kaola";
            case 12: return "suning";
            case 22: return "kuaishou";
            case 25: return "douyin";
            default: throw new StubServer.ApiError(1001, "不支持的商品类型 " + type);
        }
    }

    private static JsonObject find(StubServer server, String shop, String id) throws Exception {
        for (JsonElement item : server.data("goods.json").getAsJsonObject().getAsJsonObject("goods").getAsJsonArray(shop)) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(0, "商品不存在或已下架");
    }

    /** The shop's filing state; Taobao's is done once the user's authorisation is uploaded. */
    private JsonObject beian(StubServer server, String shopType, StubServer.Req req) throws Exception {
        JsonElement state = server.data("goods.json").getAsJsonObject().getAsJsonObject("beian").get(shopType);
        if (state == null) {
            throw new StubServer.ApiError(1001, "不支持的备案类型 " + shopType);
        }
        JsonObject data = state.getAsJsonObject();
        if (shopType.equals("1") && taobaoAuth.containsKey(req.header("token"))) {
            data.addProperty("need_beian", 0);
        }
        return data;
    }

    /** The template with each {name} replaced by the request's value of that name. */
    private static JsonElement fill(JsonElement template, StubServer.Req req) {
        if (template.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : template.getAsJsonObject().entrySet()) {
                out.add(e.getKey(), fill(e.getValue(), req));
            }
            return out;
        }
        String text = template.getAsString();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{(\\w+)\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(req.param(m.group(1))));
        }
        m.appendTail(sb);
        return new JsonPrimitive(sb.toString());
    }
}
