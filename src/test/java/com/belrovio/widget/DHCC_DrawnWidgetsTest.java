/*
 * Renders the app's custom-drawn widgets into real bitmaps and checks pixels at chosen points. The
 * app template is set to a red-to-blue gradient before each test and cleared after it. draw gives
 * a view an exact size, lays it out at the origin and draws it into an ARGB bitmap, and NATIVE
 * graphics mode makes those pixels really drawn. A pixel of 0 means fully transparent, which marks
 * clipped corners and areas outside a shape.
 */
package com.belrovio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.belrovio.R;
import com.belrovio.entity.DHCC_AppTemplateEntity;
import com.belrovio.manager.DHCC_AppConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DHCC_DrawnWidgetsTest {

    /**
     * The template's start and end colours as ARGB, and the grey the widgets are expected to use
     * when not active.
     */
    private static final int RED = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;
    private static final int GREY = 0xFFBCBCBC;

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void redToBlueTemplate() {
        DHCC_AppTemplateEntity.Template template = new DHCC_AppTemplateEntity.Template();
        template.setColor_start("#FF0000");
        template.setColor_end("#0000FF");
        DHCC_AppTemplateEntity entity = new DHCC_AppTemplateEntity();
        entity.setTemplate(template);
        DHCC_AppConfigManager.getInstance().setAppTemplate(entity);
    }

    @After
    public void noTemplate() {
        DHCC_AppConfigManager.getInstance().setAppTemplate(new DHCC_AppTemplateEntity());
    }

    /**
     * EXACTLY specs fix the measured size to w by h, which the arc view requires. Each call draws
     * the view fresh into a new bitmap.
     */
    private static Bitmap draw(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Builds an attribute set with one attribute given as a string, such as a px size or a colour.
     */
    private static AttributeSet attrs(int attr, String value) {
        return Robolectric.buildAttributeSet().addAttribute(attr, value).build();
    }

    @Test
    public void templateContainerIsTheRoundedTemplateGradientAndGreyWhenDisabled() {
        DHCC_RoundGradientLinearLayout layout = new DHCC_RoundGradientLinearLayout(activity, attrs(R.attr.cgt_corner_radius, "10px"));
        Bitmap enabled = draw(layout, 100, 40);
        // The corner pixel falls outside the 10px radius, so it stays transparent. One pixel in
        // from each side, the gradient is within 8 of full red on the left and full blue on the
        // right.
        assertEquals(0, enabled.getPixel(0, 0));
        assertEquals(0xFF, Color.red(enabled.getPixel(1, 20)), 8);
        assertEquals(0xFF, Color.blue(enabled.getPixel(98, 20)), 8);

        layout.setEnabled(false);
        // When disabled, the fill is a fixed light grey instead of the gradient.
        assertEquals(0xFFF7F7F7, draw(layout, 100, 40).getPixel(50, 20));
    }

    @Test
    public void dotIsTheTemplateColourOnlyWhenSelected() {
        DHCC_CircleTView dot = new DHCC_CircleTView(activity);
        assertEquals(GREY, draw(dot, 10, 10).getPixel(5, 5));
        dot.setSelected(true);
        assertEquals(RED, draw(dot, 10, 10).getPixel(5, 5));
    }

    @Test
    public void sortArrowsColourTheActiveTriangle() {
        // In a 20×40 view the upper triangle covers y 16 and the lower one covers y 24. Only the
        // active triangle takes the template start colour.
        DHCC_CustomDropDownView arrows = new DHCC_CustomDropDownView(activity);
        arrows.setUp();
        Bitmap up = draw(arrows, 20, 40);
        assertEquals(RED, up.getPixel(10, 16));
        assertEquals(GREY, up.getPixel(10, 24));
        arrows.setDown();
        Bitmap down = draw(arrows, 20, 40);
        assertEquals(GREY, down.getPixel(10, 16));
        assertEquals(RED, down.getPixel(10, 24));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void couponBackgroundsHaveTheirColoursNotchesAndRadiusInDp() {
        DHCC_DiscountCouponView coupon = new DHCC_DiscountCouponView(activity);
        // xxhdpi is density 3, so a radius of 4 dp becomes a 12 px corner radius on the
        // background.
        coupon.setRadius(4);
        assertEquals(12f, ((GradientDrawable) coupon.getBackground()).getCornerRadius(), 0.01f);
        // Both notches are cut at mid height, leaving white at x 2 and x 197. The body near the
        // left edge is reddish from the template start colour.
        Bitmap both = draw(coupon, 200, 50);
        assertEquals(Color.WHITE, both.getPixel(2, 25));
        assertEquals(Color.WHITE, both.getPixel(197, 25));
        assertTrue(Color.red(both.getPixel(20, 25)) > 200 && Color.blue(both.getPixel(20, 25)) < 60);
        // State 1 keeps only the right notch, so with the green config the left edge is now filled
        // green.
        coupon.setRadiuState(1);
        coupon.setCfg("#00FF00", "#00FF00");
        coupon.reInit();
        Bitmap right = draw(coupon, 200, 50);
        assertEquals(Color.GREEN, right.getPixel(2, 25));
        assertEquals(Color.WHITE, right.getPixel(197, 25));

        DHCC_DiscountCouponView_shop shop = new DHCC_DiscountCouponView_shop(activity);
        shop.setRadius(4);
        assertEquals(12f, ((GradientDrawable) shop.getBackground()).getCornerRadius(), 0.01f);
        assertEquals(0xFFD0021B, draw(shop, 200, 50).getPixel(100, 25));
        // By default the shop coupon has a fixed colour. An empty or null config falls back to the
        // template gradient, which is blue-leaning three quarters of the way across.
        shop.setCfg("", null);
        shop.reInit();
        int templated = draw(shop, 200, 50).getPixel(150, 25);
        assertTrue(Color.blue(templated) > 150 && Color.red(templated) < 100);

        // This coupon has a fixed colour at the left edge and a white notch only on the right.
        Bitmap fixed = draw(new DHCC_DiscountCouponView3(activity), 200, 50);
        assertEquals(0xFFEA2F1C, fixed.getPixel(2, 25));
        assertEquals(Color.WHITE, fixed.getPixel(197, 25));
    }

    @Test
    public void arcHeaderFillsBelowTheCurveAndTakesOnlyExactSizes() {
        DHCC_ArcView arc = new DHCC_ArcView(activity, attrs(R.attr.bgColor, "#00FF00"));
        Bitmap bitmap = draw(arc, 100, 40);
        // The fill lies below the curve: a bottom corner is green and the top centre is empty.
        assertEquals(Color.GREEN, bitmap.getPixel(2, 37));
        assertEquals(0, bitmap.getPixel(50, 5));

        arc = new DHCC_ArcView(activity);
        // Measured without EXACTLY specs, the width comes out 0, so the view must be given an
        // exact size.
        arc.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(0, arc.getMeasuredWidth());
    }

    @Test
    public void arcHeaderRedrawnTallerKeepsNoShapeFromTheEarlierSize() {
        DHCC_ArcView arc = new DHCC_ArcView(activity, attrs(R.attr.bgColor, "#00FF00"));
        draw(arc, 100, 40);
        // Redrawn at 80 high, the fill must sit low in the new size, with y 60 green and y 20
        // empty, so no shape is kept from the 40-high draw.
        Bitmap taller = draw(arc, 100, 80);
        assertEquals(Color.GREEN, taller.getPixel(10, 60));
        assertEquals(0, taller.getPixel(10, 20));
    }

    @Test
    public void roundedImageClipsItsCornersDrawsItsBorderAndRefusesOtherScaleTypes() {
        DHCC_CornerImageView image = new DHCC_CornerImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cornerImageView_cornerRadius, "20px")
                .addAttribute(R.attr.cornerImageView_strokeWidth, "4px")
                .addAttribute(R.attr.cornerImageView_strokeColor, "#0000FF").build());
        Bitmap red = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        red.eraseColor(RED);
        image.setImageBitmap(red);
        // The corner is clipped to transparent and the centre shows the image. At y 4 on the top
        // edge the 4px blue border shows.
        Bitmap bitmap = draw(image, 100, 100);
        assertEquals(0, bitmap.getPixel(0, 0));
        assertEquals(RED, bitmap.getPixel(50, 50));
        assertEquals(BLUE, bitmap.getPixel(50, 4));
        // FIT_XY is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> image.setScaleType(ImageView.ScaleType.FIT_XY));
    }

    @Test
    public void roundedImageBuiltInCodeShowsItsImageAndTakesADrawableWithNoSize() {
        DHCC_CornerImageView image = new DHCC_CornerImageView(activity);
        Bitmap red = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        red.eraseColor(RED);
        image.setImageBitmap(red);
        assertEquals(RED, draw(image, 100, 100).getPixel(50, 50));
        // A GradientDrawable has no intrinsic size; the test passes as long as setting it throws
        // nothing.
        image.setImageDrawable(new GradientDrawable());
    }

    @Test
    public void progressRingSweepsClockwiseFromTheTop() {
        DHCC_CircleProgressBar ring = new DHCC_CircleProgressBar(activity, null);
        // A quarter of the ring, swept clockwise from 12 o'clock, covers the top-right quadrant,
        // where (47, 12) takes the progress colour. (12, 47) lies in the unswept bottom-left and
        // is a grey with equal red and green.
        ring.setProgress(25);
        Bitmap bitmap = draw(ring, 60, 60);
        assertEquals(0xFFFF4800, bitmap.getPixel(47, 12));
        int behind = bitmap.getPixel(12, 47);
        assertEquals(Color.red(behind), Color.green(behind));
    }
}
