/*
 * Checks that small objects survive a restart. DHCC_DataCacheUtils stores one list per element
 * class through the application context. DHCC_AppConfigManager reads back, through a fresh
 * instance, the config and template set on another.
 */
package com.belrovio.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.belrovio.entity.DHCC_AppCfgEntity;
import com.belrovio.entity.DHCC_AppTemplateEntity;
import com.belrovio.entity.DHCC_UserEntity;
import com.belrovio.util.DHCC_DataCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DHCC_AppConfigManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dataCacheKeepsOneListPerClass() {
        DHCC_AppCfgEntity cfg = new DHCC_AppCfgEntity();
        cfg.setApp_name("shop");
        // The two lists are stored under their element classes, so saving users does not replace
        // the config list.
        DHCC_DataCacheUtils.saveCache(context, Arrays.asList(cfg));
        DHCC_DataCacheUtils.saveCache(context, Arrays.asList(new DHCC_UserEntity(), new DHCC_UserEntity()));

        ArrayList<DHCC_AppCfgEntity> read = DHCC_DataCacheUtils.getCache(context, DHCC_AppCfgEntity.class);
        assertEquals("shop", read.get(0).getApp_name());
        assertEquals(2, DHCC_DataCacheUtils.getCache(context, DHCC_UserEntity.class).size());

        DHCC_DataCacheUtils.clearCache(context, DHCC_UserEntity.class);
        // Clearing one class yields null for it rather than an empty list, and leaves the other
        // class in place.
        assertNull(DHCC_DataCacheUtils.getCache(context, DHCC_UserEntity.class));
        assertNotNull(DHCC_DataCacheUtils.getCache(context, DHCC_AppCfgEntity.class));
    }

    @Test
    public void configAndTemplateAreReadBackAfterARestart() {
        DHCC_AppConfigManager fresh = new DHCC_AppConfigManager();
        // Before anything is set, the captcha id reads as an empty string and the template as
        // null, not as failures.
        assertEquals("", fresh.getAppConfig().getSmsCaptchaId());
        assertNull(fresh.getAppTemplate().getTemplate());

        DHCC_AppCfgEntity.GeetestConfigBean geetest = new DHCC_AppCfgEntity.GeetestConfigBean();
        // The spaces around the id are gone when read back below, so the value is trimmed on its
        // way through.
        geetest.setGeetest_android_id(" cap-1 ");
        DHCC_AppCfgEntity cfg = new DHCC_AppCfgEntity();
        cfg.setGeetest_config(geetest);
        fresh.setAppConfig(cfg);
        DHCC_AppTemplateEntity.Template template = new DHCC_AppTemplateEntity.Template();
        template.setColor_start("#FF4400");
        DHCC_AppTemplateEntity templateEntity = new DHCC_AppTemplateEntity();
        templateEntity.setTemplate(template);
        fresh.setAppTemplate(templateEntity);

        // Read through a new instance, as after a restart of the app.
        DHCC_AppConfigManager restarted = new DHCC_AppConfigManager();
        assertEquals("cap-1", restarted.getAppConfig().getSmsCaptchaId());
        assertEquals("#FF4400", restarted.getAppTemplate().getTemplate().getColor_start());
    }
}
