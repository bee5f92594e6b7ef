/*
 * Runs DHCC_CheckBeiAnUtils' filing check for two shop types against the test backend. It answers
 * the check's AlertDialogs through press and counts onSkipped calls. The static alibcBeianChecked
 * flag is reset before the first check so an earlier result does not skip the flow.
 */
package com.belrovio.util;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.entity.DHCC_UserEntity;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.util.net.DHCC_NetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DHCC_CheckBeiAnUtilsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AtomicInteger skipped = new AtomicInteger();
    /**
     * Only onSkipped is overridden, and skipped counts the times the check lets the caller go on
     * without filing.
     */
    private final DHCC_CheckBeiAnUtils.SimpleBeiAnListener listener = new DHCC_CheckBeiAnUtils.SimpleBeiAnListener() {
        @Override
        public void onSkipped() {
            skipped.incrementAndGet();
        }
    };

    static void logIn(String token) {
        DHCC_UserEntity.UserInfo info = new DHCC_UserEntity.UserInfo();
        // The same value serves as user id and token, and the nanoTime suffix gives each run a
        // user the server holds no authorisation for yet.
        info.setUser_id(token);
        info.setToken(token);
        DHCC_UserEntity user = new DHCC_UserEntity();
        user.setUserinfo(info);
        DHCC_UserManager.getInstance().setUserEntity(user);
    }

    /** Presses the button of the dialog shown last, once it is up. */
    static AlertDialog press(int button) {
        // Waits for a dialog that is both created and showing, since the check may show it only
        // after a network answer.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Idling runs the click's posted work, such as showing the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Taobao: the tip dialog, then the Taobao login and the authorisation, which the server keeps; the next check passes. */
    @Test
    public void taobaoFilingLogsInAndUploadsTheAuthorisation() {
        logIn("beian-user-" + System.nanoTime());
        DHCC_CommonConstants.alibcBeianChecked = false;
        DHCC_CheckBeiAnUtils.getInstance().checkBeian(activity, 1, listener);
        press(AlertDialog.BUTTON_POSITIVE);
        // The dialog pressed second carries the authorise label on its positive button. Nothing
        // has skipped or set the flag yet.
        assertEquals("授权", press(AlertDialog.BUTTON_POSITIVE).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(0, skipped.get());
        assertFalse(DHCC_CommonConstants.alibcBeianChecked);

        // Waits until the authorisation upload has finished, so the second check finds it on the
        // server and sets the flag.
        await(() -> DHCC_NetManager.getInstance().getHttpClient().dispatcher().runningCallsCount() == 0);
        DHCC_CheckBeiAnUtils.getInstance().checkBeian(activity, 1, listener);
        await(() -> skipped.get() == 1);
        assertTrue(DHCC_CommonConstants.alibcBeianChecked);
    }

    /** PDD without its app: the tip dialog leads to the filing page; unknown shops need no filing. */
    @Test
    public void pddFilingOpensTheFilingPage() {
        // Shop type 4 without its app: the positive press opens the filing page with a view
        // intent.
        DHCC_CheckBeiAnUtils.getInstance().checkBeian(activity, 4, listener);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://p.pinduoduo.com/authorize", shadowOf(activity).getNextStartedActivity().getDataString());

        // Shop type 7 needs no filing, so onSkipped fires at once with no dialog and no await.
        DHCC_CheckBeiAnUtils.getInstance().checkBeian(activity, 7, listener);
        assertEquals(1, skipped.get());
    }
}
