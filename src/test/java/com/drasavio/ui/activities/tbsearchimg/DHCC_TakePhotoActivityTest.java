/*
 * Tests the image-search camera screen end to end, with native graphics. The screen opens through
 * the TBSearchImgPage route and previews the lens the device has. Before a shot it asks for the
 * camera permission. It uploads the shot or an album pick to the test backend, runs the search,
 * and opens the results screen with the goods and the uploaded URL. Preview colours are compared
 * with UseCase.frameColor for each lens. Uploads are read back from the backend's upload directory
 * to check their size and colour. Every opened controller is kept in a list and torn down after
 * each test.
 */
package com.drasavio.ui.activities.tbsearchimg;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.fragment.app.Fragment;

import com.belrovio.TestDHCC_BaseApplication;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.drasavio.R;
import com.drasavio.entity.DHCC_SearchResultBean;
import com.drasavio.manager.DHCC_PageManager;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DHCC_TakePhotoActivityTest {

    /**
     * Filled by open(), so tearDown can reach every screen a test built, including the second
     * screen in the lens test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // the screens listen on the app-wide event bus until destroyed
        for (ActivityController<?> controller : opened) {
            // Goes through the lifecycle in order, so each screen reaches destroy and stops
            // listening.
            controller.pause().stop().destroy();
        }
    }

    /** The photo screen as its router path opens it, on a device with the given lenses. */
    private DHCC_TakePhotoActivity open(boolean back, boolean front) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The camera features are set before the screen is built. For example, open(false, true)
        // describes a front-only device.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, back);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, front);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Routing from a plain activity returns true when the route name resolves. The intent it
        // started is then used to build the screen, so the screen gets exactly the extras the
        // router gives.
        assertTrue(DHCC_PageManager.routeToPage(from, "", "TBSearchImgPage", "", ""));
        ActivityController<DHCC_TakePhotoActivity> controller = Robolectric.buildActivity(DHCC_TakePhotoActivity.class, shadowOf(from).getNextStartedActivity());
        opened.add(controller);
        DHCC_TakePhotoActivity screen = controller.setup().get();
        await(() -> true);
        return screen;
    }

    private static int previewColor(Activity screen) {
        // The preview's colour shows which lens is active. The cast throws if the view finder's
        // background is not a ColorDrawable.
        return ((ColorDrawable) screen.findViewById(R.id.view_finder).getBackground()).getColor();
    }

    private static Fragment top(DHCC_TakePhotoActivity screen) {
        // The fragment in the content container: the camera fragment, or the image fragment after
        // an image has been chosen.
        return screen.getSupportFragmentManager().findFragmentById(R.id.view_content);
    }

    /** The image the stand-in keeps for an uploaded file's URL. */
    private static Bitmap storedUpload(String url) throws Exception {
        // The stored file's name is the URL's last path segment; for example ".../x/abc.jpg"
        // becomes "abc.jpg". A URL with no slash gives index -1, and substring(0) keeps the whole
        // URL.
        try (FileInputStream in = new FileInputStream(new File(TestDHCC_BaseApplication.backend.uploadDir(), url.substring(url.lastIndexOf('/') + 1)))) {
            // BitmapFactory returns null if the file does not decode as an image.
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void thePhotoScreenPreviewsTheBackLensSwitchesLensesAndCloses() {
        DHCC_TakePhotoActivity screen = open(true, true);
        assertTrue(top(screen) instanceof DHCC_TakePhotoFragment);
        assertEquals(UseCase.frameColor(CameraSelector.LENS_FACING_BACK), previewColor(screen));
        View lensSwitch = screen.findViewById(R.id.camera_switch);
        // Enabled because the device has both lenses; the front-only screen below shows it
        // disabled.
        assertTrue(lensSwitch.isEnabled());
        lensSwitch.performClick();
        assertEquals(UseCase.frameColor(CameraSelector.LENS_FACING_FRONT), previewColor(screen));
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());

        // a device with a front lens alone previews it and can't switch
        DHCC_TakePhotoActivity frontOnly = open(false, true);
        assertEquals(UseCase.frameColor(CameraSelector.LENS_FACING_FRONT), previewColor(frontOnly));
        assertFalse(frontOnly.findViewById(R.id.camera_switch).isEnabled());
    }

    @Test
    public void aShotAsksForTheCameraThenIsUploadedSearchedAndOpensTheResults() throws Exception {
        // The permission is denied before the screen opens, so the capture tap shows the tip
        // dialog and requests the permission instead of shooting.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        DHCC_TakePhotoActivity screen = open(true, false);
        screen.findViewById(R.id.camera_capture_button).performClick();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) tip.findViewById(android.R.id.message)).getText().toString().contains("摄像头权限"));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission is granted first and the result is then delivered by hand, so a recheck
        // made inside the callback finds it granted.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(tip.isShowing());

        // where the platform starts the permission request as an activity, it comes first: look past it
        await(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                shadowOf(screen).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        Intent results = shadowOf(screen).getNextStartedActivity();
        assertEquals(DHCC_TbSearchImgResultActivity.class.getName(), results.getComponent().getClassName());
        ArrayList<DHCC_SearchResultBean.ListBean> goods = results.getParcelableArrayListExtra("TbSearchImgResult");
        // 20 goods is one full page of results for the shot.
        assertEquals(20, goods.size());
        // the stand-in keeps the uploaded shot: the back lens's colour, portrait
        String url = results.getStringExtra("TbSearchImgUrl");
        Bitmap stored = storedUpload(url);
        // 48 wide by 64 high, so the stored shot is portrait.
        assertEquals(48, stored.getWidth());
        assertEquals(64, stored.getHeight());
        int expected = UseCase.frameColor(CameraSelector.LENS_FACING_BACK);
        // Only the red channel is compared, and with a tolerance of 8, because JPEG compression
        // shifts colours a little. (20, 30) lies inside the 48×64 image.
        assertTrue(Math.abs(Color.red(stored.getPixel(20, 30)) - Color.red(expected)) < 8);
        // the image screen has gone, so back from the results lands on the camera
        assertEquals(0, screen.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void anAlbumPickIsUploadedAndSearched() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 60×40 landscape JPEG; its width of 60 tells it apart from a 48-wide shot.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Both permissions are granted because the picker checks READ_MEDIA_IMAGES on newer API
        // levels and READ_EXTERNAL_STORAGE on older ones.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the picker ignores a tap within 600 ms of the last one, by a clock that each test restarts
        Field lastTap = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // The static lastClickTime is reset to 0; with the clock then moved on by a second, the
        // first tap lands well over 600 ms after it.
        lastTap.setLong(null, 0);
        DHCC_TakePhotoActivity screen = open(true, false);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        screen.findViewById(R.id.camera_photos).performClick();
        // The picker is built from the intent the camera screen started, so it gets the selection
        // config that screen set up.
        Activity picker = Robolectric.buildActivity(PictureSelectorSupporterActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        await(() -> true);
        // A second gap before the confirm tap, so the picker does not drop it as a double tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // the user ticks the photo in the grid and confirms
        SelectorProviders.getInstance().getSelectorConfig().addSelectResult(LocalMedia.generateLocalMedia(picker, photo.getPath()));
        picker.findViewById(com.luck.picture.lib.R.id.ps_complete_select).performClick();
        // the picked photo, not a shot, is what was searched
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        String url = shadowOf(screen).getNextStartedActivity().getStringExtra("TbSearchImgUrl");
        Bitmap stored = storedUpload(url);
        assertEquals(60, stored.getWidth());
    }

    @Test
    public void anImageThatCantBeUploadedReturnsToTheCamera() {
        DHCC_TakePhotoActivity screen = open(true, false);
        // Posting the select event with a path that does not exist puts the image fragment on top.
        // The upload then fails, so no search runs.
        EventBus.getDefault().post(new DHCC_EventBusBean("EVENT_TB_SELECT_IMG", "/no/such/photo.jpg"));
        // Runs the queued fragment transaction at once, so the image fragment is already on top
        // for the next check.
        screen.getSupportFragmentManager().executePendingTransactions();
        assertTrue(top(screen) instanceof DHCC_ImgShowFragment);
        // The failed upload pops the image fragment, leaving an empty back stack and no started
        // activity.
        await(() -> screen.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
