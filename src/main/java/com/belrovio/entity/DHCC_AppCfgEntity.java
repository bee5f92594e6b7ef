package com.belrovio.entity;

import java.io.Serializable;

/**
 * Flat holder for app-wide settings. Int fields read as 0 and String or object fields as null when
 * no value was ever set, so the latter need null checks.
 */
public class DHCC_AppCfgEntity extends DHCC_BaseEntity {
    /**
     * Java serialization checks this id. Changing it makes previously serialized instances fail to
     * read back with InvalidClassException.
     */
    private static final long serialVersionUID = 2226226397092489816L;

    /**
     * app_login_mode, app_set_grey, mobile_reg_switch and taobao_search_mode are ints. All other
     * settings are Strings, including the *_switch fields, so those compare as text, not numbers.
     */
    private int app_login_mode;
    private String ad_message_push_status;
    private String amap_android_key;
    private String amap_ios_key;
    private String app_desc;
    private String app_downurl_android;
    private String app_downurl_ios;
    private String app_force_update;
    private String app_logo_image;
    private String app_name;
    private String app_schema;
    private int app_set_grey;
    private String app_sharetitle;
    private String baidu_android_appkey;
    private String baidu_ios_appkey;
    private String baidu_tongji_switch;
    private String bd_map_android_appkey;
    private String bd_map_ios_appkey;
    private String beian_code; //备案号
    private String beian_url; //备案地址
    private String disable_hook;
    private String fans_more_switch;
    private String first_tbauth_switch;
    private GeetestConfigBean geetest_config;
    private String ios_bind_version;
    private String keyword_direct;
    private String loading_style;
    private int mobile_reg_switch;
    private String order_profit;
    private String share_switch;
    private String taobao_goods_search;
    private int taobao_search_mode;
    private String team_order_profit_status;
    private String team_order_status;
    private String umeng_appkey;
    private String umeng_appkey_ios;
    private String upgrade_earn;
    private String native_top_content;
    private String search_box_words;
    private String app_wx_bind_mobile;
    private String app_tencenturl;
    private DHCC_CertEntity cert_config;

    public int getApp_login_mode() {
        return app_login_mode;
    }

    public void setApp_login_mode(int app_login_mode) {
        this.app_login_mode = app_login_mode;
    }

    public String getAd_message_push_status() {
        return ad_message_push_status;
    }

    public void setAd_message_push_status(String ad_message_push_status) {
        this.ad_message_push_status = ad_message_push_status;
    }

    public String getAmap_android_key() {
        return amap_android_key;
    }

    public void setAmap_android_key(String amap_android_key) {
        this.amap_android_key = amap_android_key;
    }

    public String getAmap_ios_key() {
        return amap_ios_key;
    }

    public void setAmap_ios_key(String amap_ios_key) {
        this.amap_ios_key = amap_ios_key;
    }

    public String getApp_desc() {
        return app_desc;
    }

    public void setApp_desc(String app_desc) {
        this.app_desc = app_desc;
    }

    public String getApp_downurl_android() {
        return app_downurl_android;
    }

    public void setApp_downurl_android(String app_downurl_android) {
        this.app_downurl_android = app_downurl_android;
    }

    public String getApp_downurl_ios() {
        return app_downurl_ios;
    }

    public void setApp_downurl_ios(String app_downurl_ios) {
        this.app_downurl_ios = app_downurl_ios;
    }

    public String getApp_force_update() {
        return app_force_update;
    }

    public void setApp_force_update(String app_force_update) {
        this.app_force_update = app_force_update;
    }

    public String getApp_logo_image() {
        return app_logo_image;
    }

    public void setApp_logo_image(String app_logo_image) {
        this.app_logo_image = app_logo_image;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_schema() {
        return app_schema;
    }

    public void setApp_schema(String app_schema) {
        this.app_schema = app_schema;
    }

    /**
     * Returns 0 both when set to 0 and when never set; the two cases can't be told apart.
     */
    public int getApp_set_grey() {
        return app_set_grey;
    }

    public void setApp_set_grey(int app_set_grey) {
        this.app_set_grey = app_set_grey;
    }

    public String getApp_sharetitle() {
        return app_sharetitle;
    }

    public void setApp_sharetitle(String app_sharetitle) {
        this.app_sharetitle = app_sharetitle;
    }

    public String getBaidu_android_appkey() {
        return baidu_android_appkey;
    }

    public void setBaidu_android_appkey(String baidu_android_appkey) {
        this.baidu_android_appkey = baidu_android_appkey;
    }

    public String getBaidu_ios_appkey() {
        return baidu_ios_appkey;
    }

    public void setBaidu_ios_appkey(String baidu_ios_appkey) {
        this.baidu_ios_appkey = baidu_ios_appkey;
    }

    public String getBaidu_tongji_switch() {
        return baidu_tongji_switch;
    }

    public void setBaidu_tongji_switch(String baidu_tongji_switch) {
        this.baidu_tongji_switch = baidu_tongji_switch;
    }

    public String getBd_map_android_appkey() {
        return bd_map_android_appkey;
    }

    public void setBd_map_android_appkey(String bd_map_android_appkey) {
        this.bd_map_android_appkey = bd_map_android_appkey;
    }

    public String getBd_map_ios_appkey() {
        return bd_map_ios_appkey;
    }

    public void setBd_map_ios_appkey(String bd_map_ios_appkey) {
        this.bd_map_ios_appkey = bd_map_ios_appkey;
    }

    public String getBeian_code() {
        return beian_code;
    }

    public void setBeian_code(String beian_code) {
        this.beian_code = beian_code;
    }

    public String getBeian_url() {
        return beian_url;
    }

    public void setBeian_url(String beian_url) {
        this.beian_url = beian_url;
    }

    public String getDisable_hook() {
        return disable_hook;
    }

    public void setDisable_hook(String disable_hook) {
        this.disable_hook = disable_hook;
    }

    public String getFans_more_switch() {
        return fans_more_switch;
    }

    public void setFans_more_switch(String fans_more_switch) {
        this.fans_more_switch = fans_more_switch;
    }

    public String getFirst_tbauth_switch() {
        return first_tbauth_switch;
    }

    public void setFirst_tbauth_switch(String first_tbauth_switch) {
        this.first_tbauth_switch = first_tbauth_switch;
    }

    /**
     * Returns the raw object, which can be null. Reading the Android id through getSmsCaptchaId
     * avoids a NullPointerException.
     */
    public GeetestConfigBean getGeetest_config() {
        return geetest_config;
    }

    public void setGeetest_config(GeetestConfigBean geetest_config) {
        this.geetest_config = geetest_config;
    }

    public String getIos_bind_version() {
        return ios_bind_version;
    }

    public void setIos_bind_version(String ios_bind_version) {
        this.ios_bind_version = ios_bind_version;
    }

    public String getKeyword_direct() {
        return keyword_direct;
    }

    public void setKeyword_direct(String keyword_direct) {
        this.keyword_direct = keyword_direct;
    }

    public String getLoading_style() {
        return loading_style;
    }

    public void setLoading_style(String loading_style) {
        this.loading_style = loading_style;
    }

    public int getMobile_reg_switch() {
        return mobile_reg_switch;
    }

    public void setMobile_reg_switch(int mobile_reg_switch) {
        this.mobile_reg_switch = mobile_reg_switch;
    }

    public String getOrder_profit() {
        return order_profit;
    }

    public void setOrder_profit(String order_profit) {
        this.order_profit = order_profit;
    }

    public String getShare_switch() {
        return share_switch;
    }

    public void setShare_switch(String share_switch) {
        this.share_switch = share_switch;
    }

    public String getTaobao_goods_search() {
        return taobao_goods_search;
    }

    public void setTaobao_goods_search(String taobao_goods_search) {
        this.taobao_goods_search = taobao_goods_search;
    }

    public int getTaobao_search_mode() {
        return taobao_search_mode;
    }

    public void setTaobao_search_mode(int taobao_search_mode) {
        this.taobao_search_mode = taobao_search_mode;
    }

    public String getTeam_order_profit_status() {
        return team_order_profit_status;
    }

    public void setTeam_order_profit_status(String team_order_profit_status) {
        this.team_order_profit_status = team_order_profit_status;
    }

    public String getTeam_order_status() {
        return team_order_status;
    }

    public void setTeam_order_status(String team_order_status) {
        this.team_order_status = team_order_status;
    }

    public String getUmeng_appkey() {
        return umeng_appkey;
    }

    public void setUmeng_appkey(String umeng_appkey) {
        this.umeng_appkey = umeng_appkey;
    }

    public String getUmeng_appkey_ios() {
        return umeng_appkey_ios;
    }

    public void setUmeng_appkey_ios(String umeng_appkey_ios) {
        this.umeng_appkey_ios = umeng_appkey_ios;
    }

    public String getUpgrade_earn() {
        return upgrade_earn;
    }

    public void setUpgrade_earn(String upgrade_earn) {
        this.upgrade_earn = upgrade_earn;
    }

    /**
     * Static, so it can be created without an enclosing DHCC_AppCfgEntity instance, as reflective
     * deserializers require. Serializable, so Java serialization can write it out as part of the
     * entity instead of throwing NotSerializableException.
     */
    public static class GeetestConfigBean implements Serializable {
        /**
         * Own fixed id. Changing it breaks reading back any entity saved while carrying this
         * nested object.
         */
        private static final long serialVersionUID = 1L;
        private String geetest_android_id;
        private String geetest_ios_id;

        /**
         * Returned as stored, possibly null or with surrounding spaces; getSmsCaptchaId normalizes
         * both.
         */
        public String getGeetest_android_id() {
            return geetest_android_id;
        }

        public void setGeetest_android_id(String geetest_android_id) {
            this.geetest_android_id = geetest_android_id;
        }

        public String getGeetest_ios_id() {
            return geetest_ios_id;
        }

        public void setGeetest_ios_id(String geetest_ios_id) {
            this.geetest_ios_id = geetest_ios_id;
        }
    }

    public String getNative_top_content() {
        return native_top_content;
    }

    public void setNative_top_content(String native_top_content) {
        this.native_top_content = native_top_content;
    }

    public String getSearch_box_words() {
        return search_box_words;
    }

    public void setSearch_box_words(String search_box_words) {
        this.search_box_words = search_box_words;
    }

    public String getApp_wx_bind_mobile() {
        return app_wx_bind_mobile;
    }

    public void setApp_wx_bind_mobile(String app_wx_bind_mobile) {
        this.app_wx_bind_mobile = app_wx_bind_mobile;
    }

    /**
     * 获取验证码 Android id，去除首尾空格，未配置时返回空串
     */
    public String getSmsCaptchaId() {
        // A missing geetest_config and a missing id both yield null here, so the next line handles
        // them as one case.
        String id = geetest_config == null ? null : geetest_config.getGeetest_android_id();
        // Never returns null. Null becomes "", trim turns " abc " into "abc", and a
        // whitespace-only id becomes "", so callers can rely on isEmpty alone.
        return id == null ? "" : id.trim();
    }

    public String getApp_tencenturl() {
        return app_tencenturl;
    }

    public void setApp_tencenturl(String app_tencenturl) {
        this.app_tencenturl = app_tencenturl;
    }

    public DHCC_CertEntity getCert_config() {
        return cert_config;
    }

    public void setCert_config(DHCC_CertEntity cert_config) {
        this.cert_config = cert_config;
    }

    // goods jumps and share texts: the PDD link type, Taobao as web page ("1"), and each shop's share text template
    private int goodsinfo_pdd_type;
    private String jump_taobao_web;
    private String taobao_share_diy;
    private String jd_share_diy;
    private String pdd_share_diy;
    private String vip_share_diy;
    private String sn_share_diy;
    private String kaola_share_diy;
    private String kuaishou_share_diy;
    private String douyin_share_diy;

    public int getGoodsinfo_pdd_type() {
        return goodsinfo_pdd_type;
    }

    public String getJump_taobao_web() {
        return jump_taobao_web;
    }

    public String getTaobao_share_diy() {
        return taobao_share_diy;
    }

    public String getJd_share_diy() {
        return jd_share_diy;
    }

    public String getPdd_share_diy() {
        return pdd_share_diy;
    }

    public String getVip_share_diy() {
        return vip_share_diy;
    }

    public String getSn_share_diy() {
        return sn_share_diy;
    }

    public String getKaola_share_diy() {
        return kaola_share_diy;
    }

    public String getKuaishou_share_diy() {
        return kuaishou_share_diy;
    }

    public String getDouyin_share_diy() {
        return douyin_share_diy;
    }

    /** The label before a goods item's commission (返利). */
    private String fan_price_text;

    public String getFan_price_text() {
        return fan_price_text;
    }
}
