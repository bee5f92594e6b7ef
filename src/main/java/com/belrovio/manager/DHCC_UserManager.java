/*
 * Keeps the current user's entity and token in memory and persists them: the token through
 * DHCC_SPManager and the entity through DHCC_DataCacheUtils. The constructor reloads both, so the
 * eager singleton in InstanceFactory starts from the last saved state. setUserEntity stores a
 * login result, and logout wipes the stored data. A user counts as logged in when the entity
 * exists and has non-null userinfo. Login and logout events go out through a proxied IUserManager
 * that must be set first.
 */
package com.belrovio.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.annotation.DHCC_LoginCallback;
import com.belrovio.base.DHCC_BaseAbActivity;
import com.belrovio.entity.DHCC_UserEntity;
import com.belrovio.util.DHCC_DataCacheUtils;
import com.belrovio.util.DHCC_ToastUtils;
import com.galderel.baselib.LogUtils;

import java.util.ArrayList;

public class DHCC_UserManager {

    public static final int DEFAULT_STATUS = 0;

    public DHCC_UserEntity userEntity;
    /**
     * In-memory copy of the stored token; getToken hands it out only while isLoggedIn is true.
     */
    public String token;
    public IUserManager userCallback;

    /**
     * SharedPreferences-style key under which the token is saved and cleared.
     */
    public final String tokenKey = "token_key";

    public DHCC_UserManager() {
        loadToken();
        loadUserEntity();
    }

    public static DHCC_UserManager getInstance() {
        return InstanceFactory.getInstance();
    }

    /**
     * Calls on userCallback go through the proxy made by DHCC_ProxyHandler. It must be set before
     * notifyLogout, logoutWithContext or processLoginUserInfo, which use userCallback without a
     * null check.
     */
    public void setUserManager(IUserManager manager) {
        DHCC_ProxyHandler handler = new DHCC_ProxyHandler();
        this.userCallback = (IUserManager) handler.createProxy(manager);
    }

    /**
     * 清理Token
     */
    public final void clearToken() {
        DHCC_SPManager.getInstance().putString(tokenKey, "");
    }

    /**
     * The token field is not reset, but getToken still returns "" afterwards because userEntity is
     * null and isLoggedIn is false. The observers are not notified here; notifyLogout does that
     * separately.
     */
    public void logout() {
        userEntity = null;
        clearToken();
        clearUserCache();
    }

    /**
     * 清除用户数据缓存
     */
    public final void clearUserCache() {
        DHCC_DataCacheUtils.clearCache(DHCC_BaseApplication.getInstance(), DHCC_UserEntity.class);
    }

    /**
     * 获取对象
     */
    public DHCC_UserEntity getUserEntity() {
        // This method never returns null, but it stores the empty entity, so afterwards
        // hasUserInfo and isLoggedIn see a non-null entity and decide only by its userinfo.
        if (userEntity == null) {
            userEntity = new DHCC_UserEntity();
        }
        return userEntity;
    }

    /**
     * 获取用户UserId
     */
    public String getUserId() {
        // The fallback UserInfo is not stored, so each call without userinfo builds a new one.
        DHCC_UserEntity.UserInfo userInfo = getUserEntity().getUserinfo();
        if (userInfo == null) {
            userInfo = new DHCC_UserEntity.UserInfo();
        }
        return userInfo.getUser_id();
    }

    public DHCC_UserEntity.UserInfo getUserInfo() {
        DHCC_UserEntity.UserInfo userInfo = getUserEntity().getUserinfo();
        if (userInfo == null) {
            userInfo = new DHCC_UserEntity.UserInfo();
        }
        return userInfo;
    }

    public String getToken() {
        String temp = "";
        // For example, after logout userEntity is null, so the result is "" even though the token
        // field still holds the old value.
        if (isLoggedIn()) {
            temp = token;
        }
        return temp;
    }

    public final void loadToken() {
        token = DHCC_SPManager.getInstance().getString(tokenKey, "");
    }

    public final void loadUserEntity() {
        // Only the first cached entry is used, which matches saveUserEntity writing a
        // single-element list.
        ArrayList<DHCC_UserEntity> dataList = DHCC_DataCacheUtils.getCache(DHCC_BaseApplication.getInstance(), DHCC_UserEntity.class);
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        userEntity = dataList.get(0);
    }

    public boolean hasUserInfo() {
        if (userEntity == null) {
            return false;
        }

        if (userEntity.getUserinfo() == null) {
            return false;
        }

        return true;
    }

    /**
     * Login state is decided only by the entity and its userinfo; the token is not consulted.
     */
    public boolean isLoggedIn() {
        if (userEntity == null) {
            return false;
        } else if (userEntity.getUserinfo() == null) {
            return false;
        }

        return true;
    }

    /**
     * 通知所有观察者，退出登录
     */
    public void notifyLogout() {
        userCallback.onLogout();
    }

    /**
     * 退出登录
     */
    public synchronized void logoutWithContext(Context mContext) {
        // Returns without notifying anyone when there is no user info. Otherwise onLogout then
        // onExit run in that order; stored data is not cleared here.
        if (!hasUserInfo()) {
            return;
        }

        notifyLogout();
        userCallback.onExit(mContext);
    }

    /**
     * 登录界面使用
     */
    public void processLoginUserInfo(DHCC_BaseAbActivity activity, DHCC_UserEntity userEntity) {
        // A null entity shows a toast and closes the progress dialog without touching stored data
        // or userCallback.
        if (userEntity == null) {
            LogUtils.d("processLoginUserInfo(), UserEntity is null");
            DHCC_ToastUtils.showShortToast(activity, "数据异常，请重试");
            activity.dismissProgressDialog();
            return;
        }

        // The user is stored before the callbacks run, so onLoginStart and handleLogin already see
        // the new login state.
        setUserEntity(userEntity);
        userCallback.onLoginStart(activity);
        boolean handleLogin = userCallback.handleLogin(activity, userEntity);
        // handleLogin returning false means the callback did not take over, and loginCallback runs
        // instead.
        if (handleLogin == false) {
            loginCallback();
        }
    }

    /**
     * 当更新用户信息时，调用 用于通知观察登录状态
     */
    public void onUserRefresh() {
        // This is the only use of userCallback here that checks for null, so it is a no-op before
        // setUserManager is called.
        if (userCallback != null) {
            userCallback.onRefresh();
        }
    }

    public final void saveToken(String token) {
        DHCC_SPManager.getInstance().putString(tokenKey, token);
    }

    public final void saveUserEntity(DHCC_UserEntity userEntity) {
        ArrayList<DHCC_UserEntity> dataList = new ArrayList<>();
        dataList.add(userEntity);
        DHCC_DataCacheUtils.saveCache(DHCC_BaseApplication.getInstance(), dataList);
    }

    /**
     * 存储用户信息
     */
    public synchronized void setUserEntity(DHCC_UserEntity userEntity) {
        DHCC_UserEntity.UserInfo userInfo = userEntity.getUserinfo();
        // The token is replaced only when the new userinfo carries a non-empty one; otherwise the
        // previous token stays in memory and in storage.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
            token = userInfo.getToken();
            saveToken(token);
        }

        // The entity is stored even when its userinfo is null, in which case isLoggedIn stays
        // false.
        this.userEntity = userEntity;
        saveUserEntity(userEntity);
    }

    public static class InstanceFactory {
        /**
         * Created eagerly when InstanceFactory is first initialized, which runs the constructor's
         * storage reads at that moment.
         */
        public static DHCC_UserManager instance = new DHCC_UserManager();

        public static DHCC_UserManager getInstance() {
            return instance;
        }
    }

    public interface IUserManager {

        void onRefresh();// 刷新用户信息

        void onLogout();

        boolean handleLogin(DHCC_BaseAbActivity activity, DHCC_UserEntity userEntity);

        void onActivityResume(Activity activity);

        void onLoginStart(DHCC_BaseAbActivity activity);

        void onRestart(Context mContext);

        void onExit(Context mContext);
    }


    @DHCC_LoginCallback
    private void loginCallback() {

    }
}
