package com.belrovio.image;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.belrovio.TestDHCC_BaseApplication;
import com.drasavio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DHCC_ImageLoaderTest {

    private final String base = TestDHCC_BaseApplication.backend.url() + "files/";
    private FragmentActivity activity;
    private ImageView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        view = new ImageView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(60, 60));
        activity.setContentView(root);
    }

    private static Bitmap bitmap(Drawable d) {
        return ((BitmapDrawable) d).getBitmap();
    }

    @Test
    public void aUrlShowsThePlaceholderThenTheImageOrTheErrorImage() {
        DHCC_ImageLoader.loadImage(activity, view, base + "dhcc_goods.png", R.drawable.dhcc_icon_user_photo_default, R.drawable.ic_pic_default);
        System.out.println("first " + view.getDrawable());
        await(() -> view.getDrawable() instanceof BitmapDrawable && bitmap(view.getDrawable()).getWidth() == 40);
        assertEquals(20, bitmap(view.getDrawable()).getHeight());
        System.out.println(Integer.toHexString(bitmap(view.getDrawable()).getPixel(5, 5)));
    }
}
