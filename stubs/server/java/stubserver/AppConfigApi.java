package stubserver;

import com.google.gson.JsonObject;

/**
 * The app config and the colour template, from app_config.json; a relative upgrade banner is a
 * file this server serves (data/files).
 */
public class AppConfigApi implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.route("/api/config/app", req -> {
            JsonObject config = server.data("app_config.json").getAsJsonObject().getAsJsonObject("config");
            String banner = config.get("version_upgrade_banner").getAsString();
            if (!banner.startsWith("http")) {
                config.addProperty("version_upgrade_banner", server.url() + banner);
            }
            return config;
        });
        server.route("/api/config/template", req -> server.data("app_config.json").getAsJsonObject().get("template"));
    }
}
