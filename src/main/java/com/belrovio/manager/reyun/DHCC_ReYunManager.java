/*
 * Forwards app analytics events to DHCC_BaseReYunManager through one shared instance and works out
 * which device id to report. initSdk sets the sdkInitialized flag and starts an asynchronous read
 * of the H5 page config, which H5TextListener parses into h5Entity; exitSdk clears the flag. Most
 * report methods log, return early while the flag is false, and otherwise pass an event, page
 * duration or user field on. Goods page timing keeps its start in a field between the start and
 * end calls, while H5 page timing hands the start value back to the caller.
 */
package com.belrovio.manager.reyun;

import android.app.Application;
import android.text.TextUtils;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.DHCC_CommonConstant;
import com.belrovio.entity.DHCC_ReYunH5Entity;
import com.belrovio.entity.DHCC_UserEntity;
import com.belrovio.manager.DHCC_SPManager;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.util.DHCC_DeviceUtils;
import com.belrovio.util.DHCC_JsonUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.galderel.baselib.LogUtils;
import com.galderel.module.reyun.DHCC_BaseReYunManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 热云统计管理类
 */
public class DHCC_ReYunManager {

    /**
     * The static field is created when the holder class is first loaded, so getInstance returns
     * the same object on every call.
     */
    public static class InstanceFactory {
        public static DHCC_ReYunManager instance = new DHCC_ReYunManager();

        public static DHCC_ReYunManager getInstance() {
            return instance;
        }
    }

    public static DHCC_ReYunManager getInstance() {
        return DHCC_ReYunManager.InstanceFactory.getInstance();
    }

    public static final String TAG = "ReYunManager";

    /**
     * H5页面配置文本
     */
    public static final String H5_TEXT_URL = "api/reyun/h5Text";

    /**
     * SDK 是否已初始化
     */
    public boolean sdkInitialized = false;

    public long startTime;

    /**
     * Set by the network callback once the read started in initSdk succeeds, and reset by
     * clearH5Entity; a failed read leaves it as it was.
     */
    public DHCC_ReYunH5Entity h5Entity;

    /**
     * This is static so the network callback in H5TextListener can store the parsed entity.
     */
    public static void setH5Entity(DHCC_ReYunManager manager, DHCC_ReYunH5Entity entity) {
        manager.h5Entity = entity;
    }

    /**
     * SDK 是否已初始化
     */
    public boolean isInitialized() {
        return sdkInitialized;
    }

    /**
     * 获取合规之后的 deviceId
     */
    public String getDeviceId(String deviceId) {
        // A supplied id is recorded as the original before it is checked. An id made only of
        // zeros, dashes and surrounding spaces counts as missing; for example 0000-0000 strips to
        // an empty string.
        if (!TextUtils.isEmpty(deviceId)) {
            DHCC_CommonConstant.originalDeviceId = deviceId;
            String myDeviceId = deviceId.replace("0", "").replace("-", "").trim();
            if (myDeviceId.length() == 0) {
                deviceId = "";
            }
        } else {
            deviceId = "";
        }
        // Fallbacks are tried in order: the cached id, the id read from the device, the fallback
        // constant, and last a stored UUID.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DHCC_CommonConstant.cachedDeviceId;
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DHCC_DeviceUtils.getDeviceId(DHCC_BaseApplication.getInstance());
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DHCC_CommonConstant.fallbackDeviceId;
        }
        if (TextUtils.isEmpty(deviceId)) {
            // The UUID is generated once and saved under UUID_KEY, so later calls return the same
            // value while the stored preferences persist.
            String uuid = DHCC_SPManager.getInstance().getString("UUID_KEY", "");
            if (!TextUtils.isEmpty(uuid))
                return uuid;
            uuid = UUID.randomUUID().toString();
            DHCC_SPManager.getInstance().putString("UUID_KEY", uuid);
            return uuid;
        }
        return deviceId;
    }

    /**
     * 初始化 SDK
     */
    public void initSdk(Application application, String deviceId, String androidId) {
        LogUtils.d(TAG + "init>>>==" + deviceId + "==" + androidId);

        TextUtils.isEmpty("");
        // The flag is set before the config read finishes, so report methods run even if that read
        // fails.
        sdkInitialized = true;
        // 读取H5页面配置
        DHCC_NetManager.getInstance().readText(H5_TEXT_URL, new H5TextListener(this));
    }

    public boolean isReYunAvailable() {
        return false;
    }

    public DHCC_ReYunH5Entity.ListBean getListBean(String url) {
        if (!TextUtils.isEmpty(url)) {

        }
        return null;
    }

    /**
     * 清理集合
     */
    public void clearH5Entity() {
        this.h5Entity = null;
    }

    /**
     * Registers with DHCC_BaseReYunManager without checking or changing sdkInitialized.
     */
    public void startSdk(Application application) {
        DHCC_BaseReYunManager.register(application, "");
    }

    public void exitSdk() {
        LogUtils.d(TAG + "exitSdk>>>");
        // Returns while not initialized, so a repeated exit reaches DHCC_BaseReYunManager only
        // once per init.
        if (!sdkInitialized) {
            return;
        }
        sdkInitialized = false;

        DHCC_BaseReYunManager.init();
    }

    /**
     * 主页面onResume
     */
    public void onAppResume() {

    }

    /**
     * 主页面onPause
     */
    public void onAppPause() {

    }

    public long mainPageStartTime;

    /**
     * 主页面第一次onResume
     */
    public void reportMainPageStart() {
        LogUtils.d(TAG + "setMainPageStart>>>");
        if (!sdkInitialized) {
            return;
        }
        mainPageStartTime = DHCC_BaseReYunManager.getSessionTime();
    }

    /**
     * 主页最后一次onPause
     */
    public void reportMainPageEnd() {
        LogUtils.d(TAG + "setMainPageEnd>>>");
    }

    public long goodsPageStartTime;

    /**
     * 页面统计 - 记录onStart的时间
     */
    public void reportGoodsPageStart() {
        LogUtils.d(TAG + "setGoodsPageStart>>>");
        if (!sdkInitialized) {
            return;
        }
        goodsPageStartTime = DHCC_BaseReYunManager.getSessionTime();
    }

    /**
     * 页面统计 - 记录onStop的时间
     */
    public void reportGoodsPageEnd() {
        LogUtils.d(TAG + "setGoodsPageEnd>>>");
        if (!sdkInitialized) {
            return;
        }
        // Duration is the session time now minus the value saved by reportGoodsPageStart; the
        // start is then reset to 0, so an end with no new start reports the full session time.
        DHCC_BaseReYunManager.trackProductPage(DHCC_BaseReYunManager.getSessionTime() - goodsPageStartTime);
        goodsPageStartTime = 0;
    }

    /**
     * 页面统计 - 记录onStart的时间
     */
    public long reportH5PageStart() {
        // The start is returned to the caller rather than stored, so several H5 pages can be timed
        // at once; it is 0 while not initialized.
        LogUtils.d(TAG + "setH5PageStart>>>");
        if (!sdkInitialized) {
            return 0;
        }
        long start = DHCC_BaseReYunManager.getSessionTime();
        return start;
    }

    /**
     * 页面统计 - 记录onStop的时间
     */
    public void reportH5PageEnd(String pageName, long startTime) {
        LogUtils.d(TAG + "setH5PageEnd>>>");
        if (!sdkInitialized) {
            return;
        }
        // Duration is measured from the start value the caller got from reportH5PageStart.
        DHCC_BaseReYunManager.trackPage(pageName, DHCC_BaseReYunManager.getSessionTime() - startTime);
    }

    /**
     * 设置惟一标识登录账号的字段 登录成功后调用
     */
    public void reportLoginSuccess(RegType regType) {
        LogUtils.d(TAG + "setLoginSuccessBusiness>>>");

        if (!sdkInitialized) {
            return;
        }
        String userId = "";
        DHCC_UserEntity.UserInfo userInfo = DHCC_UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            userId = userInfo.getUser_id();
        }
        // Nothing is sent when no user is logged in or the user id is empty.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        LogUtils.d(TAG + "setLoginSuccessBusiness>>>" + userId);
        // The property key is the name of RegType.NORMAL, that is NORMAL, with the user id as
        // value.
        DHCC_BaseReYunManager.setUserProperty(RegType.NORMAL.name(), userId);
    }

    /**
     * 设置惟一标识注册帐号的字段 注册成功后调用
     */
    public void reportRegister(RegType regType) {
        LogUtils.d(TAG + "setRegisterWithAccountID>>>");
        if (!sdkInitialized) {
            return;
        }
        String userId = "";
        DHCC_UserEntity.UserInfo userInfo = DHCC_UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            userId = userInfo.getUser_id();
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        LogUtils.d(TAG + "setRegisterWithAccountID>>>" + userId);
        // Same user lookup as reportLoginSuccess, but records a user tag instead of a user
        // property.
        DHCC_BaseReYunManager.setUserTag(RegType.NORMAL.name(), userId);
    }


    /**
     * APP 搜索行为
     */
    public void reportSearchEvent(String keyword) {
        LogUtils.d(TAG + "setSearchEvent>>>");
        if (!sdkInitialized) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        DHCC_BaseReYunManager.trackEvent("search", params);
    }

    /**
     * H5切换链接时回调
     */
    public void reportChangeUrlEvent() {
        LogUtils.d(TAG + "setChangeUrlEvent>>>");
        if (!sdkInitialized) {
            return;
        }
        DHCC_BaseReYunManager.trackChangeUrlEvent();
    }

    /**
     * APP 自定义事件
     */
    public void reportCustomEvent(int type, String title, String payStatus) {
    }

    /**
     * 备案号展示事件
     */
    public void reportBeiAnEvent() {
        LogUtils.d(TAG + "setBeiAnEvent>>>");
        if (!sdkInitialized) {
            return;
        }
        DHCC_BaseReYunManager.trackBeiAnEvent();
    }

    /**
     * 商品转链事件
     */
    public void trackEvent() {
        LogUtils.d(TAG + "trackEvent>>>");
        if (!sdkInitialized) {
            return;
        }
        DHCC_BaseReYunManager.trackEvent2();
    }

    /**
     * 商品购买跳转：平台、商品id、佣金
     */
    public void trackGoods(int type, String goodsId, String commission) {
        LogUtils.d(TAG + "trackGoods>>>" + type + "==" + goodsId);
        if (!sdkInitialized) {
            return;
        }
        // Sent as event goods, with the commission carried under the money key.
        DHCC_BaseReYunManager.trackEvent("goods", goodsParams(type, goodsId, commission));
    }

    /**
     * 分享事件
     */
    public void startShare() {
        LogUtils.d(TAG + "startShare>>>");
        if (!sdkInitialized) {
            return;
        }
        DHCC_BaseReYunManager.trackEvent3();
    }

    /**
     * 商品分享：平台、商品id、返利金额
     */
    public void shareGoods(int type, String goodsId, String price) {
        LogUtils.d(TAG + "shareGoods>>>" + type + "==" + goodsId);
        if (!sdkInitialized) {
            return;
        }
        // Sent as event share_goods, with the price carried under the money key.
        DHCC_BaseReYunManager.trackEvent("share_goods", goodsParams(type, goodsId, price));
    }

    /**
     * Builds the map used by trackGoods and shareGoods. Example: type 1, goods id A12 and money
     * 3.5 give {type=1, goods_id=A12, money=3.5}, with type boxed as an Integer.
     */
    public static Map<String, Object> goodsParams(int type, String goodsId, String money) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("goods_id", goodsId);
        params.put("money", money);
        return params;
    }

    /**
     * 注册/登录方式
     */
    public enum RegType {
        NORMAL
    }

    /**
     * Holds its manager explicitly, so the parsed entity is stored on the instance that started
     * the read.
     */
    static class H5TextListener implements DHCC_NetManager.ReadTextListener {
        public final DHCC_ReYunManager reYunManager;

        public H5TextListener(DHCC_ReYunManager reYunManager) {
            this.reYunManager = reYunManager;
        }

        @Override
        public void onSuccess(List<String> urlList, String txt) {
            // The response text is parsed as JSON into the H5 entity and replaces any earlier one.
            DHCC_ReYunManager.setH5Entity(reYunManager, DHCC_JsonUtils.fromJson(txt, DHCC_ReYunH5Entity.class));
        }

        /**
         * A failed read leaves h5Entity unchanged.
         */
        @Override
        public void onError(int e) {
        }
    }
}
