/*
 * A process-wide singleton holding two server-sent objects, the app config and the colour
 * template. Each is loaded lazily from the data cache on first read, and a fresh empty object
 * stands in when the cache has none. The setters replace the held object and write it to the
 * cache; setting the config also reconfigures certificate pinning on both HTTP clients. Derived
 * answers read through the getters, so they work before any server answer.
 */
package com.belrovio.manager;

import android.graphics.Color;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.entity.DHCC_AppCfgEntity;
import com.belrovio.entity.DHCC_AppTemplateEntity;
import com.belrovio.entity.DHCC_CSActSettingEntity;
import com.belrovio.entity.DHCC_CertEntity;
import com.belrovio.model.net.DHCC_OkBaseHttpImpl;
import com.belrovio.util.DHCC_ColorUtils;
import com.belrovio.util.DHCC_DataCacheUtils;
import com.belrovio.util.net.DHCC_NetManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The app config and colour template that the server sends; both are kept in the data cache, so
 * the last ones are read back after a restart. Never returns null.
 */
public class DHCC_AppConfigManager {

    private static DHCC_AppConfigManager instance;

    private DHCC_AppCfgEntity appConfig;
    private DHCC_AppTemplateEntity appTemplate;

    public static synchronized DHCC_AppConfigManager getInstance() {
        if (instance == null) {
            instance = new DHCC_AppConfigManager();
        }
        return instance;
    }

    public DHCC_AppCfgEntity getAppConfig() {
        if (appConfig == null) {
            // Read from the cache once per process. Later calls return the held object even if the
            // cache changes.
            appConfig = readCache(DHCC_AppCfgEntity.class);
            if (appConfig == null) {
                // The empty config keeps its default field values until the server answers.
                appConfig = new DHCC_AppCfgEntity();
            }
        }
        return appConfig;
    }

    /**
     * Keeps the config and applies its certificate pins to the HTTP clients.
     */
    public void setAppConfig(DHCC_AppCfgEntity appConfig) {
        this.appConfig = appConfig;
        // getCache is queried by class and returns a list, so the config is written as a one-item
        // list and readCache takes item 0 back.
        DHCC_DataCacheUtils.saveCache(DHCC_BaseApplication.getInstance(), Collections.singletonList(appConfig));
        // appConfig is assigned first, so anything the two clients read from this manager while
        // reconfiguring already sees the new config.
        DHCC_NetManager.getInstance().configureCertPinning();
        DHCC_OkBaseHttpImpl.getInstance().configureCertPinning();
    }

    public DHCC_CertEntity getCertConfig() {
        return getAppConfig().getCert_config();
    }

    public DHCC_AppTemplateEntity getAppTemplate() {
        if (appTemplate == null) {
            appTemplate = readCache(DHCC_AppTemplateEntity.class);
            if (appTemplate == null) {
                appTemplate = new DHCC_AppTemplateEntity();
            }
        }
        return appTemplate;
    }

    public void setAppTemplate(DHCC_AppTemplateEntity appTemplate) {
        this.appTemplate = appTemplate;
        DHCC_DataCacheUtils.saveCache(DHCC_BaseApplication.getInstance(), Collections.singletonList(appTemplate));
    }

    private static <T> T readCache(Class<T> cls) {
        ArrayList<T> list = DHCC_DataCacheUtils.getCache(DHCC_BaseApplication.getInstance(), cls);
        // Null for a missing or empty cache; when there are several items, only the first counts.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * Whether Taobao goods open as a web page when the Taobao app is missing.
     */
    public boolean isJumpTaobaoWeb() {
        // Only the exact string "1" turns this on; null or any other value means off.
        return "1".equals(getAppConfig().getJump_taobao_web());
    }

    /**
     * Whether the config turns every ad slot off.
     */
    public boolean isAdDisabled() {
        // The flag is an int, and only the value 1 disables the ads.
        return getAppConfig().getAdunion_disable() == 1;
    }

    /**
     * The custom shop's activity-page settings the server sent for the app (kept in the data
     * cache), or null when none were kept.
     */
    public DHCC_CSActSettingEntity getCSActSetting(String packageName) {
        return readCache(DHCC_CSActSettingEntity.class);
    }

    /**
     * The template's start colour, the app's theme colour; #D0021B while the template has none.
     */
    public int getThemeColor() {
        DHCC_AppTemplateEntity.Template template = getAppTemplate().getTemplate();
        // Color.parseColor turns the fallback into an ARGB int with full alpha, 0xFFD0021B.
        return DHCC_ColorUtils.parseColorOr(template == null ? null : template.getColor_start(), Color.parseColor("#D0021B"));
    }
}
