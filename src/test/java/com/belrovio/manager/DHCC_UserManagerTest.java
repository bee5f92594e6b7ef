/*
 * Checks that DHCC_UserManager keeps the logged-in user in storage that a new instance reads back.
 * It also checks that login, refresh and logout reach the IUserManager set on the manager in a
 * fixed order.
 */
package com.belrovio.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.belrovio.base.DHCC_BaseAbActivity;
import com.belrovio.entity.DHCC_UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHCC_UserManagerTest {

    /**
     * Builds a user whose info holds just the id and token; everything else is left unset.
     */
    private static DHCC_UserEntity user(String id, String token) {
        DHCC_UserEntity.UserInfo info = new DHCC_UserEntity.UserInfo();
        info.setUser_id(id);
        info.setToken(token);
        DHCC_UserEntity entity = new DHCC_UserEntity();
        entity.setUserinfo(info);
        return entity;
    }

    @Test
    public void loginIsKeptAcrossANewInstanceAndLogoutClearsIt() {
        DHCC_UserManager manager = new DHCC_UserManager();
        assertFalse(manager.isLoggedIn());
        assertEquals("", manager.getToken());

        manager.setUserEntity(user("42", "tok-1"));
        // A new manager, as after a restart, sees the user set on the old one.
        DHCC_UserManager restarted = new DHCC_UserManager();
        assertTrue(restarted.isLoggedIn());
        assertEquals("42", restarted.getUserId());
        assertEquals("tok-1", restarted.getToken());

        // An update with an empty token keeps the stored token rather than wiping it.
        restarted.setUserEntity(user("42", ""));
        assertEquals("tok-1", new DHCC_UserManager().getToken());

        restarted.logout();
        DHCC_UserManager afterLogout = new DHCC_UserManager();
        assertFalse(afterLogout.isLoggedIn());
        // After logout the token field itself is empty, not only getToken's result.
        assertEquals("", afterLogout.token);
    }

    @Test
    public void callbacksAreReachedThroughTheProxy() {
        List<String> calls = new ArrayList<>();
        DHCC_UserManager manager = new DHCC_UserManager();
        manager.setUserManager(new DHCC_UserManager.IUserManager() {
            public void onRefresh() { calls.add("refresh"); }
            public void onLogout() { calls.add("logout"); }
            public boolean handleLogin(DHCC_BaseAbActivity activity, DHCC_UserEntity entity) {
                calls.add("handle " + entity.getUserinfo().getUser_id());
                return false;
            }
            public void onActivityResume(Activity activity) { }
            public void onLoginStart(DHCC_BaseAbActivity activity) { calls.add("start"); }
            public void onRestart(Context context) { }
            public void onExit(Context context) { calls.add("exit"); }
        });

        // No activity is needed for this path; onLoginStart comes before handleLogin, which gets
        // the entity passed in.
        manager.processLoginUserInfo(null, user("7", "t7"));
        manager.onUserRefresh();
        manager.logoutWithContext(RuntimeEnvironment.getApplication());

        // Refresh reaches onRefresh, and logoutWithContext reaches onLogout then onExit, in that
        // order.
        assertEquals("[start, handle 7, refresh, logout, exit]", calls.toString());
        // The login from processLoginUserInfo is still in place after logoutWithContext.
        assertTrue(manager.isLoggedIn());
    }
}
