package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Live rooms and videos (data/live.json): a room's info (its push address and IM login only for
 * its anchor, known by the token), its goods and the one explained, its robot viewers coming and
 * going on a timetable, recordings that become playbacks, the end of a live, following anchors,
 * video details and reports. Changes are kept in memory for later reads.
 */
public class LiveApi implements StubServer.Area {

    private JsonArray anchors;
    private JsonArray rooms;
    private JsonArray goods;
    private JsonArray videos;
    /** The goods explained now, by room. */
    private final Map<String, String> explained = new HashMap<>();
    /** "token/anchor id" of each follow. */
    private final Set<String> follows = new HashSet<>();
    /** Recording tasks by id. */
    private final Map<String, JsonObject> records = new LinkedHashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    /** When each room's robot timetable began, in seconds. */
    private final Map<String, Long> robotStarts = new HashMap<>();
    private int guests;

    @Override
    public void register(StubServer server) {
        route(server, "/api/live/roomInfo", this::roomInfo);
        route(server, "/api/live/imSign", this::imSign);
        route(server, "/api/live/goodsList", this::goodsList);
        route(server, "/api/live/deleteGoods", this::deleteGoods);
        route(server, "/api/live/explainGoods", this::explainGoods);
        route(server, "/api/live/robotList", this::robotList);
        route(server, "/api/live/startRecord", this::startRecord);
        route(server, "/api/live/stopRecord", this::stopRecord);
        route(server, "/api/live/end", this::endLive);
        route(server, "/api/live/anchorInfo", this::anchorInfo);
        route(server, "/api/live/follow", req -> follow(req, true));
        route(server, "/api/live/cancelFollow", req -> follow(req, false));
        route(server, "/api/live/videoDetails", this::videoDetails);
        route(server, "/api/live/report", this::report);
        try {
            JsonObject data = server.data("live.json").getAsJsonObject();
            anchors = data.getAsJsonArray("anchors");
            rooms = data.getAsJsonArray("rooms");
            goods = data.getAsJsonArray("goods");
            videos = data.getAsJsonArray("videos");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One call at a time: the handlers share this area's data. */
    private void route(StubServer server, String path, StubServer.Handler handler) {
        server.route(path, req -> {
            synchronized (this) {
                return handler.handle(req);
            }
        });
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (value != null && value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject room(String roomNid) throws StubServer.ApiError {
        JsonObject room = find(rooms, "room_nid", roomNid);
        if (room == null) {
            throw new StubServer.ApiError(1101, "直播间不存在");
        }
        return room;
    }

    /** The anchor that the request's token signs in, or null. */
    private JsonObject anchorOf(StubServer.Req req) {
        String token = req.header("token");
        return token.isEmpty() ? null : find(anchors, "token", token);
    }

    /** The room of the anchor that makes the request. */
    private JsonObject ownRoom(StubServer.Req req) throws StubServer.ApiError {
        JsonObject anchor = anchorOf(req);
        JsonObject room = anchor == null ? null : find(rooms, "anchor_user_id", anchor.get("user_id").getAsString());
        if (room == null) {
            throw new StubServer.ApiError(401, "请先登录主播账号");
        }
        return room;
    }

    private static String imAccountSig(String account) throws Exception {
        return StubServer.md5("im:" + account);
    }

    private Object roomInfo(StubServer.Req req) throws Exception {
        JsonObject room = room(req.require("room_id"));
        JsonObject info = new JsonObject();
        for (String field : new String[]{"room_nid", "group_id", "live_bulletin", "play_urls", "live_record_switch"}) {
            info.add(field, room.get(field));
        }
        info.addProperty("status", room.has("status") ? room.get("status").getAsInt() : 1);
        JsonObject anchor = anchorOf(req);
        if (anchor != null && anchor.get("user_id").equals(room.get("anchor_user_id"))) {
            String account = "anchor_" + anchor.get("user_id").getAsString();
            info.add("push_url", room.get("push_url"));
            info.addProperty("account_id", account);
            info.addProperty("gen_sig", imAccountSig(account));
        }
        return info;
    }

    /** An empty account is the caller's: an anchor's, a signed-in user's (by token) or a new guest's. */
    private Object imSign(StubServer.Req req) throws Exception {
        String account = req.param("account_id");
        if (account.isEmpty()) {
            JsonObject anchor = anchorOf(req);
            String token = req.header("token");
            account = anchor != null ? "anchor_" + anchor.get("user_id").getAsString()
                    : !token.isEmpty() ? "user_" + StubServer.md5(token).substring(0, 8) : "guest_" + (++guests);
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("account_id", account);
        sign.addProperty("gen_sig", imAccountSig(account));
        return sign;
    }

    private Object goodsList(StubServer.Req req) throws Exception {
        String roomNid = room(req.require("room_nid")).get("room_nid").getAsString();
        JsonArray list = new JsonArray();
        JsonElement explain = JsonNull.INSTANCE;
        for (JsonElement e : goods) {
            if (roomNid.equals(e.getAsJsonObject().get("room_nid").getAsString())) {
                list.add(e);
                if (e.getAsJsonObject().get("id").getAsString().equals(explained.get(roomNid))) {
                    explain = e;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("explainGoods", explain);
        return data;
    }

    /** The row of the anchor's room with the goods id and type. */
    private JsonObject ownGoods(JsonObject room, String id, String type) {
        for (JsonElement e : goods) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("room_nid").equals(room.get("room_nid")) && row.get("id").getAsString().equals(id)
                    && row.get("live_goods_type").getAsString().equals(type)) {
                return row;
            }
        }
        return null;
    }

    private Object deleteGoods(StubServer.Req req) throws Exception {
        JsonObject room = ownRoom(req);
        int deleted = 0;
        for (JsonElement e : JsonParser.parseString(req.require("goods")).getAsJsonArray()) {
            JsonObject one = e.getAsJsonObject();
            JsonObject row = ownGoods(room, one.get("goods_id").getAsString(), one.get("type").getAsString());
            if (row != null) {
                goods.remove(row);
                explained.remove(room.get("room_nid").getAsString(), row.get("id").getAsString());
                deleted++;
            }
        }
        if (deleted == 0) {
            throw new StubServer.ApiError(1102, "商品不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("deleted", deleted);
        return data;
    }

    private Object explainGoods(StubServer.Req req) throws Exception {
        JsonObject room = ownRoom(req);
        JsonObject row = ownGoods(room, req.require("goods_id"), req.require("type"));
        if (row == null) {
            throw new StubServer.ApiError(1102, "商品不存在");
        }
        explained.put(room.get("room_nid").getAsString(), row.get("id").getAsString());
        return row;
    }

    /**
     * The room's robots come in one by one, each robot_interval seconds, then leave in the same
     * order, over and over from the room's first request: those in now, and the rest of the round
     * (type 1 in, 2 out, at exec_time in seconds).
     */
    private Object robotList(StubServer.Req req) throws Exception {
        JsonObject room = room(req.require("room_nid"));
        JsonArray names = room.getAsJsonArray("robots");
        long interval = room.get("robot_interval").getAsLong();
        int n = names.size();
        long now = System.currentTimeMillis() / 1000;
        long start = robotStarts.computeIfAbsent(room.get("room_nid").getAsString(), k -> now);
        long round = 2L * n * interval;
        long roundStart = round == 0 ? now : start + (now - start) / round * round;
        int inRoom = 0;
        JsonArray list = new JsonArray();
        for (int k = 0; k < 2 * n; k++) {
            long at = roundStart + (k + 1) * interval;
            if (at <= now) {
                inRoom += k < n ? 1 : -1;
            } else {
                JsonObject event = new JsonObject();
                event.add("name", names.get(k % n));
                event.addProperty("type", k < n ? 1 : 2);
                event.addProperty("exec_time", at);
                list.add(event);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("current_total", inRoom);
        data.add("list", list);
        return data;
    }

    private Object startRecord(StubServer.Req req) throws Exception {
        JsonObject room = ownRoom(req);
        if (room.get("live_record_switch").getAsInt() != 1) {
            throw new StubServer.ApiError(1103, "直播间未开启录制回放");
        }
        long now = System.currentTimeMillis() / 1000;
        long start = req.param("start_time").isEmpty() ? now : Long.parseLong(req.param("start_time"));
        JsonObject task = new JsonObject();
        task.addProperty("taskId", "task_" + (records.size() + 1));
        task.add("room_nid", room.get("room_nid"));
        task.addProperty("start_time", start);
        task.addProperty("end_time", req.param("end_time").isEmpty() ? start + 1800 : Long.parseLong(req.param("end_time")));
        task.addProperty("status", 1);
        records.put(task.get("taskId").getAsString(), task);
        return task;
    }

    /** A stopped recording becomes a playback (type 2) with the room's goods. */
    private JsonObject stop(JsonObject task, JsonObject room, String name, String cover) {
        task.addProperty("status", 0);
        String fileId = "rec_" + task.get("taskId").getAsString();
        JsonObject vod = new JsonObject();
        vod.addProperty("url", "http://vod.live.stub/" + fileId + ".mp4");
        vod.addProperty("cover_image", cover.isEmpty() ? room.get("cover_image").getAsString() : cover);
        vod.addProperty("name", name.isEmpty() ? room.get("title").getAsString() + " 回放" : name);
        JsonObject size = new JsonObject();
        size.addProperty("width", 720);
        size.addProperty("height", 1280);
        JsonArray list = new JsonArray();
        for (JsonElement e : goods) {
            if (e.getAsJsonObject().get("room_nid").equals(room.get("room_nid"))) {
                list.add(e);
            }
        }
        JsonObject video = new JsonObject();
        video.addProperty("file_id", fileId);
        video.addProperty("type", 2);
        video.add("user_id", room.get("anchor_user_id"));
        video.add("vod_info", vod);
        video.add("original_vod_info", size);
        video.add("goods_list", list);
        videos.add(video);
        return video;
    }

    private Object stopRecord(StubServer.Req req) throws Exception {
        JsonObject room = ownRoom(req);
        JsonObject task = records.get(req.require("task_id"));
        if (task == null || !task.get("room_nid").equals(room.get("room_nid")) || task.get("status").getAsInt() != 1) {
            throw new StubServer.ApiError(1104, "录制任务不存在");
        }
        JsonObject video = stop(task, room, req.param("name"), req.param("cover_image"));
        JsonObject data = new JsonObject();
        data.add("file_id", video.get("file_id"));
        return data;
    }

    /** Ends the live and any recording of it. */
    private Object endLive(StubServer.Req req) throws Exception {
        JsonObject room = ownRoom(req);
        if (!req.param("room_nid").isEmpty() && !req.param("room_nid").equals(room.get("room_nid").getAsString())) {
            throw new StubServer.ApiError(1105, "不是您的直播间");
        }
        room.addProperty("status", 0);
        for (JsonObject task : records.values()) {
            if (task.get("room_nid").equals(room.get("room_nid")) && task.get("status").getAsInt() == 1) {
                stop(task, room, "", "");
            }
        }
        JsonObject data = new JsonObject();
        data.add("room_nid", room.get("room_nid"));
        data.add("status", room.get("status"));
        return data;
    }

    private Object anchorInfo(StubServer.Req req) throws Exception {
        JsonObject anchor = find(anchors, "user_id", req.require("anchor_id"));
        if (anchor == null) {
            throw new StubServer.ApiError(1106, "主播不存在");
        }
        JsonObject info = new JsonObject();
        for (String field : new String[]{"user_id", "nickname", "avatar"}) {
            info.add(field, anchor.get(field));
        }
        info.addProperty("is_follow", follows.contains(req.header("token") + "/" + anchor.get("user_id").getAsString()));
        return info;
    }

    private Object follow(StubServer.Req req, boolean follow) throws Exception {
        if (req.header("token").isEmpty()) {
            throw new StubServer.ApiError(401, "请先登录");
        }
        JsonObject info = (JsonObject) anchorInfo(req);
        String key = req.header("token") + "/" + info.get("user_id").getAsString();
        if (follow) {
            follows.add(key);
        } else {
            follows.remove(key);
        }
        info.addProperty("is_follow", follow);
        return info;
    }

    private Object videoDetails(StubServer.Req req) throws Exception {
        String fileId = req.require("file_id");
        for (JsonElement e : videos) {
            JsonObject video = e.getAsJsonObject();
            if (video.get("file_id").getAsString().equals(fileId) && video.get("type").getAsString().equals(req.param("type"))) {
                return video;
            }
        }
        throw new StubServer.ApiError(1107, "视频不存在");
    }

    private Object report(StubServer.Req req) throws Exception {
        Map<String, String> report = new LinkedHashMap<>();
        for (String field : new String[]{"type", "id", "reason"}) {
            report.put(field, req.require(field));
        }
        report.put("anchor_id", req.param("anchor_id"));
        report.put("token", req.header("token"));
        reports.add(report);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("report_id", reports.size());
        return data;
    }
}
