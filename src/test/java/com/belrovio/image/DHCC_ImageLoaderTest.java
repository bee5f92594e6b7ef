/*
 * Checks DHCC_ImageLoader's entry points against pictures served by the stub backend or written to
 * a temporary folder. Each test hands a loader call an ImageView laid out at 60 by 60. It then
 * waits through await until the view's centre pixel turns the goods colour. Finally it inspects
 * the bitmap's size and corner pixels for the crop, rounding, circle or blur asked for.
 * Placeholder and error image are also told apart by their centre colour.
 */
package com.belrovio.image;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.belrovio.TestDHCC_BaseApplication;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.drasavio.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DHCC_ImageLoaderTest {

    /**
     * Colours read at a centre pixel: the goods picture's fill, then the centre of ic_pic_default
     * and of the default user photo, which is how the tests tell picture, error image and
     * placeholder apart.
     */
    private static final int GOODS = 0xffe53935;
    private static final int PIC_DEFAULT = 0xffe0e0e0;
    private static final int PHOTO_DEFAULT = 0xff90a4ae;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Built at construction, so the application's onCreate must already have started the backend;
     * the missing file gives the failing case.
     */
    private final String goodsUrl = TestDHCC_BaseApplication.backend.url() + "files/dhcc_goods.png";
    private final String missingUrl = TestDHCC_BaseApplication.backend.url() + "files/missing.png";
    private FragmentActivity activity;
    private ImageView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        view = new ImageView(activity);
        FrameLayout root = new FrameLayout(activity);
        // The fixed 60 by 60 size is what crops and roundings scale to, so the expected 60 and 60
        // / 8 below depend on it.
        root.addView(view, new FrameLayout.LayoutParams(60, 60));
        activity.setContentView(root);
    }

    private static Bitmap bitmap(Drawable d) {
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private static int centre(ImageView v) {
        Bitmap b = bitmap(v.getDrawable());
        // A drawable that is not a bitmap reads as 0, which matches none of the colours, so awaits
        // keep polling instead of throwing.
        return b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Awaits the view showing the goods picture and returns its bitmap. */
    private Bitmap awaitGoods(ImageView v) {
        await(() -> centre(v) == GOODS);
        return bitmap(v.getDrawable());
    }

    private File png(String name, int width, int height, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aUrlShowsThePlaceholderWhileLoadingThenThePictureOrTheErrorImage() {
        DHCC_ImageLoader.loadImage(activity, view, goodsUrl, R.drawable.dhcc_icon_user_photo_default, R.drawable.ic_pic_default);
        // Checked before any looper pass, so the placeholder must be set synchronously by the call
        // itself.
        assertEquals(PHOTO_DEFAULT, centre(view));
        Bitmap loaded = awaitGoods(view);
        // The stub picture is 40 by 20 and arrives at that size even though the view is 60 by 60.
        assertEquals(40, loaded.getWidth());
        assertEquals(20, loaded.getHeight());

        DHCC_ImageLoader.loadImage(activity, view, missingUrl, R.drawable.dhcc_icon_user_photo_default, R.drawable.ic_pic_default);
        // The missing file fails, so the view ends on the error image rather than the placeholder.
        await(() -> centre(view) == PIC_DEFAULT);
    }

    @Test
    public void aCircleLoadCutsTheCornersAway() {
        DHCC_ImageLoader.loadCircleUrl(activity, view, goodsUrl, R.drawable.ic_pic_default);
        Bitmap circle = awaitGoods(view);
        // A circle fitted in a square leaves corner (0, 0) outside it, hence transparent.
        assertEquals(Color.TRANSPARENT, circle.getPixel(0, 0));
        assertEquals(circle.getWidth(), circle.getHeight());
    }

    @Test
    public void aRoundedLoadFillsTheViewAndRoundsItsCorners() {
        DHCC_ImageLoader.loadCenterCrop(activity, view, goodsUrl, 8, R.drawable.ic_pic_default);
        Bitmap rounded = awaitGoods(view);
        // Centre crop scales the 40 by 20 picture to fill the whole 60 by 60 view; the radius of 8
        // clears the corner pixel while the top edge's midpoint (30, 0) keeps the picture colour.
        assertEquals(60, rounded.getWidth());
        assertEquals(60, rounded.getHeight());
        assertEquals(Color.TRANSPARENT, rounded.getPixel(0, 0));
        assertEquals(GOODS, rounded.getPixel(30, 0));
    }

    @Test
    public void aBlurredLoadShowsTheCropThroughTheBlur() {
        DHCC_ImageLoader.loadBlurred(activity, view, goodsUrl, 0, R.drawable.ic_pic_default);
        // the blur works on the crop scaled down by its sampling of 8 (RenderScript's blurring
        // itself does nothing under Robolectric)
        assertEquals(60 / 8, awaitGoods(view).getWidth());
    }

    @Test
    public void aGifResourcePlaysAsAnAnimation() {
        DHCC_ImageLoader.loadGif(activity, view, R.raw.dhcc_sample_anim);
        await(() -> view.getDrawable() instanceof GifDrawable);
        GifDrawable gif = (GifDrawable) view.getDrawable();
        assertEquals(2, gif.getFrameCount());
        assertTrue(gif.isRunning());
    }

    @Test
    public void aFileAndAUriAreShown() throws Exception {
        File file = png("local.png", 30, 10, GOODS);
        DHCC_ImageLoader.loadFile(activity, view, file);
        Bitmap shown = awaitGoods(view);
        // The 30 by 10 file keeps its 3:1 shape whatever size it is shown at.
        assertEquals(3 * shown.getHeight(), shown.getWidth());

        // A fresh view, since the first already shows the goods colour and awaitGoods on it would
        // pass at once.
        ImageView other = new ImageView(activity);
        ((FrameLayout) view.getParent()).addView(other, new FrameLayout.LayoutParams(60, 60));
        DHCC_ImageLoader.loadUri(activity, other, Uri.fromFile(file));
        awaitGoods(other);
    }

    @Test
    public void aPictureDownloadedToTheCacheIsReadBackFromItsPath() throws Exception {
        // The cache path is worked out from the URL alone, before any download, and differs
        // between the two URLs.
        File cached = new File(DHCC_ImageLoader.buildCachePath(goodsUrl));
        assertNotEquals(cached, new File(DHCC_ImageLoader.buildCachePath(missingUrl)));
        DHCC_ImageLoader.downloadToCache(activity, goodsUrl);
        // downloadToCache returns before the file is written, so the test polls until it has
        // content, then decodes it as the 40 by 20 stub picture.
        await(() -> cached.length() > 0);
        Bitmap read;
        try (FileInputStream in = new FileInputStream(cached)) {
            read = BitmapFactory.decodeStream(in);
        }
        assertEquals(40, read.getWidth());
        assertEquals(20, read.getHeight());
    }

    @Test
    public void aSizedLoadTellsItsListenerTheScaledBitmapOrTheFailure() {
        AtomicReference<Bitmap> ready = new AtomicReference<>();
        AtomicReference<String> failed = new AtomicReference<>();
        DHCC_ImageLoader.ImageLoadListener listener = new DHCC_ImageLoader.ImageLoadListener() {
            public void onLoadFailed(ImageView imageView, String url) {
                failed.set(url);
            }

            public void onResourceReady(ImageView imageView, String url, Bitmap bitmap) {
                ready.set(bitmap);
            }
        };
        // The 10 by 5 size is applied to the bitmap handed to onResourceReady, and that same
        // bitmap ends up in the view.
        DHCC_ImageLoader.loadWithListenerAndSize(activity, view, goodsUrl, R.drawable.dhcc_icon_user_photo_default, R.drawable.ic_pic_default, 10, 5, listener);
        assertEquals(PHOTO_DEFAULT, centre(view));
        await(() -> ready.get() != null);
        assertEquals(10, ready.get().getWidth());
        assertEquals(5, ready.get().getHeight());
        assertEquals(ready.get(), bitmap(view.getDrawable()));

        // A placeholder of 0 is passed here; the failure reaches onLoadFailed with the requested
        // URL and the view still ends on the error image.
        DHCC_ImageLoader.loadWithListenerAndSize(activity, view, missingUrl, 0, R.drawable.ic_pic_default, 10, 5, listener);
        await(() -> failed.get() != null);
        assertEquals(missingUrl, failed.get());
        assertEquals(PIC_DEFAULT, centre(view));
    }
}
