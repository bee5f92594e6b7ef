/*
 * Drives one empty-state view through several error codes and checks its title, its message, its
 * option button and where a tap on that button leads. The nested activity is registered with the
 * shadow package manager, and the user is logged out first, so that codes needing a login can
 * start that activity. A reload listener records taps on the option button. Its count staying at
 * one after the last tap shows that the login tap opened the login activity instead of reloading.
 */
package com.belrovio.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.util.DHCC_LoginCheckUtil;
import com.didi.drouter.annotation.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHCC_EmptyViewTest {
    /** The app has no login screen of its own here; this one stands at the login route. */
    @Router(path = DHCC_LoginCheckUtil.LOGIN_PAGE)
    public static class LoginPage extends Activity {
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void emptyPageStylesEachCodeReloadsAndSendsALoggedOutUserToLogin() {
        // The nested activity has to be known to the shadow package manager before a start request
        // aimed at it can resolve by class name.
        ActivityInfo login = new ActivityInfo();
        login.name = LoginPage.class.getName();
        login.packageName = activity.getPackageName();
        shadowOf(activity.getPackageManager()).addOrUpdateActivity(login);
        DHCC_UserManager.getInstance().logout();
        DHCC_EmptyView page = new DHCC_EmptyView(activity);
        // Starting from GONE shows that setting a code is what makes the page visible.
        page.setVisibility(View.GONE);
        List<String> reloads = new ArrayList<>();
        page.setOnReloadListener(() -> reloads.add("reload"));

        page.setErrorCode(-4, "网络请求异常");
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("网络请求异常", page.msgView.getText().toString());
        page.getOptionButton().performClick();
        assertEquals(1, reloads.size());

        // With an empty message the view shows its own text for this code and hides the option
        // button.
        page.setErrorCode(6007, "");
        assertEquals("没有找到相关商品", page.msgView.getText().toString());
        assertEquals(View.GONE, page.getOptionButton().getVisibility());

        page.setErrorCode(-401, null);
        assertEquals("当前未登录", page.titleView.getText().toString());
        assertEquals("登陆后可展示商品数据", page.msgView.getText().toString());
        // This tap is expected to start the login activity rather than the reload listener, which
        // is why the count below is still one.
        page.setErrorCode(401, "");
        assertEquals(View.GONE, page.titleView.getVisibility());
        assertEquals("请登录后操作", page.msgView.getText().toString());
        assertEquals("前往登录", page.option1.getText().toString());
        page.getOptionButton().performClick();
        assertEquals(LoginPage.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, reloads.size());
    }
}
