/*
 * Runs the picture selector opened by DHCC_ImageSelectUtils end to end under Robolectric with
 * native graphics, so real bitmaps are encoded, cropped and compressed. open() starts a host
 * activity, asks the utility to open the picker, and builds the picker activity from the intent
 * the host started. The tests then tap the picker's views and hand results from the crop screen or
 * the permission request back by hand, because Robolectric launches no started activity on its
 * own. The selection reaches the test through the shared result reference that the callback sets.
 */
package com.belrovio.util.imgselect;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.DoubleUtils;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DHCC_ImageSelectUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Filled by the picker's onResult callback, and polled by the tests with await.
     */
    private final AtomicReference<ArrayList<LocalMedia>> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // the picker ignores a tap within 600 ms of the last one, by a clock that each test restarts
        Field lastTap = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // The field is static, so null is the receiver. Setting it to 0 makes the first tap of
        // each test count.
        lastTap.setLong(null, 0);
        // Both media read permissions are granted so the picker can load media without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Opens the picker from a page and returns the picker screen it starts. */
    private Activity open(List<LocalMedia> selected, boolean crop, int cropSize, boolean displayCamera) {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Advancing the clock by a second moves past the 600 ms tap guard before the picker opens.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        DHCC_ImageSelectUtils.getInstance().openPictureSelector(host, 1, selected, new OnResultCallbackListener<LocalMedia>() {
            public void onResult(ArrayList<LocalMedia> list) {
                result.set(list);
            }

            public void onCancel() {
            }
        }, crop, cropSize, cropSize, displayCamera);
        // Robolectric does not launch started activities itself, so the picker is built from the
        // intent the host started.
        Activity picker = Robolectric.buildActivity(PictureSelectorSupporterActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        await(() -> true);
        // One more second after setup lets the test's first tap on the picker pass the guard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        return picker;
    }

    @Test
    public void aPickedPhotoIsCroppedSquareThenCompressedAndItsPathReturned() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        // A 1200 by 900 image of random pixels from a fixed seed keeps the JPEG large and the same
        // on every run, so the size comparison after compression below is meaningful.
        int[] pixels = new int[1200 * 900];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // 0xff000000 sets full alpha, and nextInt(0xffffff) gives the RGB part.
            pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(pixels, 1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // as on a device, the external cache (Luban's output) lies under Android/data/, the only
        // place the picker takes a compressed file from
        ShadowEnvironment.setExternalStorageDirectory(tmp.newFolder("Android", "data").toPath());
        List<LocalMedia> selected = new ArrayList<>();
        selected.add(LocalMedia.generateLocalMedia(RuntimeEnvironment.getApplication(), photo.getPath()));
        // Crop is on with a 600 by 600 output, and there is no camera tile.
        Activity picker = open(selected, true, 600, false);

        // Pressing complete with a preselected photo sends it to the crop screen first, started
        // for a result.
        picker.findViewById(com.luck.picture.lib.R.id.ps_complete_select).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // The cropper finishes on its own once the crop is written, and its result code and intent
        // are then handed back to the picker by hand.
        await(cropper::isFinishing);
        shadowOf(picker).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        await(() -> result.get() != null);

        LocalMedia media = result.get().get(0);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(media.getCutPath())) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // The crop yields a 600 by 600 square from the 1200 by 900 source.
        assertEquals(600, bounds.outWidth);
        assertEquals(600, bounds.outHeight);
        File compressed = new File(media.getCompressPath());
        // Compression writes a separate, smaller file, and getMediaPath returns that file rather
        // than the crop path.
        assertNotEquals(media.getCutPath(), compressed.getPath());
        assertTrue(compressed.length() > 0 && compressed.length() < new File(media.getCutPath()).length());
        assertEquals(compressed.getPath(), DHCC_ImageSelectUtils.getInstance().getMediaPath(media));
        // The picker finishes after it delivers the result.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void theCameraTileExplainsThePermissionAsksForItAndThenOpensTheCamera() {
        // A camera activity registered with an ACTION_IMAGE_CAPTURE filter in the default category
        // lets the capture intent resolve.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        // There is no crop, and the camera tile is shown in the grid.
        Activity picker = open(new ArrayList<>(), false, 0, true);
        RecyclerView grid = picker.findViewById(com.luck.picture.lib.R.id.recycler);
        // The camera tile is the first child of the grid.
        grid.getChildAt(0).performClick();
        await(() -> true);

        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        // The tip explaining the camera permission stays up while the permission is requested.
        assertTrue(((TextView) tip.findViewById(android.R.id.message)).getText().toString().contains("摄像头权限"));
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        // Robolectric records the permission request as an activity started for result, with the
        // permission names as an extra; only CAMERA is asked for.
        String[] asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission is granted before the grant result is delivered, so any check made on
        // receipt sees CAMERA granted.
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
        await(() -> true);
        // Once the permission is granted, the tip is dismissed and the capture intent is started.
        assertFalse(tip.isShowing());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(picker).getNextStartedActivityForResult().intent.getAction());
    }
}
