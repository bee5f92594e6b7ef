package com.drasavio.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.TextView;

import com.belrovio.entity.DHCC_UserEntity;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.manager.DHCC_EventBusManager;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.util.DHCC_LoginCheckUtil;
import com.drasavio.manager.DHCC_CbPushManager;
import com.didi.drouter.annotation.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DHCC_ShareableActivityTest {

    /**
     * Empty activity at the route that page=GoodsPage resolves to, so forwarding has a target to
     * start.
     */
    @Router(path = "/android/GoodsPage")
    public static class GoodsPage extends Activity {
    }

    @Router(path = DHCC_LoginCheckUtil.LOGIN_PAGE)
    public static class LoginPage extends Activity {
    }

    @Before
    public void routes() {
        // Adding each class to the shadow package manager lets intents that name it resolve as if
        // it were declared in the manifest.
        for (Class<?> page : new Class<?>[]{GoodsPage.class, LoginPage.class}) {
            ActivityInfo info = new ActivityInfo();
            info.name = page.getName();
            info.packageName = RuntimeEnvironment.getApplication().getPackageName();
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        }
    }

    /** MobLink hands the screen the scene of the link. */
    private static ActivityController<DHCC_ShareableActivity> restore(String link) {
        // setup runs create through resume before the link is delivered, so the link reaches an
        // already running screen as a second intent.
        ActivityController<DHCC_ShareableActivity> controller = Robolectric.buildActivity(DHCC_ShareableActivity.class).setup();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        return controller;
    }

    private static String nextPage() {
        // Reads and removes the next intent the application started; if nothing was started,
        // getComponent is called on null and throws.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aSceneOpensItsPageWithItsData() {
        DHCC_ShareableActivity screen = restore("mlink://app/goods?page=GoodsPage&id=9&type=2&title=T").get();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsPage.class.getName(), page.getComponent().getClassName());
        assertEquals("T", page.getStringExtra("page_name"));
        // The whole ext_data string is the failure message. The check shows that id stays a string
        // "9" while type becomes the number 2.
        assertTrue(page.getStringExtra("ext_data"), page.getStringExtra("ext_data").contains("\"id\":\"9\",\"type\":2"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLinkThatStartsTheScreenOpensItsPage() {
        // Set before the screen is built, because here the link comes in the launching intent
        // rather than through newIntent.
        DHCC_CbPushManager.setPolicyGranted(true);
        DHCC_ShareableActivity screen = Robolectric.buildActivity(DHCC_ShareableActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mlink://app/goods?page=GoodsPage"))).setup().get();
        assertEquals(GoodsPage.class.getName(), nextPage());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSceneThatNeedsLoginAsksForItAndOpensOnceLoggedIn() {
        DHCC_UserManager.getInstance().logout();
        ActivityController<DHCC_ShareableActivity> controller = restore("mlink://app/goods?page=GoodsPage&needLogin=1");
        assertEquals(LoginPage.class.getName(), nextPage());
        // Pausing and resuming without a login brings up the login-needed dialog.
        controller.pause().resume();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("需要先登录才能打开对应页面哦", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button routes to login again, while the dialog stays up and the screen
        // stays open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginPage.class.getName(), nextPage());
        assertTrue(dialog.isShowing());
        assertFalse(controller.get().isFinishing());

        DHCC_UserEntity user = new DHCC_UserEntity();
        user.setUserinfo(new DHCC_UserEntity.UserInfo());
        DHCC_UserManager.getInstance().setUserEntity(user);
        // The user is set before the event is posted, so a login check made on the event finds a
        // logged-in user.
        DHCC_EventBusManager.getInstance().post(new DHCC_EventBusBean("login"));
        assertEquals(GoodsPage.class.getName(), nextPage());
        assertTrue(controller.get().isFinishing());
    }
}
