package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Search by image: the image must be one stored by the file upload (kept there, and checked again
 * for every page); the answer is the Taobao goods of data/imgsearch.json, filtered by category
 * and final price range when given, page by page.
 */
public class ImageSearchApi implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.route("/api/search/image", req -> {
            String prefix = server.url() + "files/uploads/";
            String image = req.require("img_url");
            if (!image.startsWith(prefix) || image.contains("..") || !new File(server.uploadDir(), image.substring(prefix.length())).isFile()) {
                throw new StubServer.ApiError(1002, "图片不存在，请重新上传");
            }
            String category = req.param("category");
            float from = price(req.param("start_price"), 0);
            float to = price(req.param("end_price"), Float.MAX_VALUE);
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement item : server.data("imgsearch.json").getAsJsonObject().getAsJsonArray("goods")) {
                JsonObject goods = item.getAsJsonObject();
                float price = price(goods.get("final_price").getAsString(), 0);
                if ((category.isEmpty() || category.equals(goods.get("category_name").getAsString())) && price >= from && price <= to) {
                    found.add(goods);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", StubServer.page(found, req, 20));
            return data;
        });
    }

    private static float price(String text, float def) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
