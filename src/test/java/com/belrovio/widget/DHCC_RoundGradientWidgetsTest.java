/*
 * Robolectric tests that check the gradient colours, text colours and stroke of the round gradient
 * views, reading each result back from the view's GradientDrawable background. Views are built
 * either from an attribute set carrying their colours or from the app template held in the
 * DHCC_AppConfigManager singleton. useTemplate writes that template, so it runs before the view is
 * built, or before reInit when the template changes afterwards. The goods-tag test routes two
 * Gson-parsed tags through DHCC_GoodsTagAdapter inside a RecyclerView that is measured and laid
 * out by hand, so that its rows exist to inspect.
 */
package com.belrovio.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.R;
import com.belrovio.dialog.DHCC_GoodsTagAdapter;
import com.belrovio.entity.DHCC_AppTemplateEntity;
import com.belrovio.entity.DHCC_CommodityInfoBean;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DHCC_RoundGradientWidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * getCurrent() returns the drawable chosen for the present state when the background is a
     * state list, and the drawable itself otherwise. The colours therefore always reflect the
     * current enabled or selected flag. The cast throws ClassCastException if that drawable is not
     * a GradientDrawable.
     */
    private static int[] colors(Drawable background) {
        return ((GradientDrawable) background.getCurrent()).getColors();
    }

    private static void useTemplate(String start, String end) {
        DHCC_AppTemplateEntity entity = new DHCC_AppTemplateEntity();
        if (start != null) {
            DHCC_AppTemplateEntity.Template template = new DHCC_AppTemplateEntity.Template();
            template.setColor_start(start);
            template.setColor_end(end);
            entity.setTemplate(template);
        }
        DHCC_AppConfigManager.getInstance().setAppTemplate(entity);
    }

    @Test
    public void containerShowsTheColoursOfItsStateMode() {
        // The colours are given as 8-digit ARGB, so the expected ints carry the same alpha byte
        // unchanged.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rgl_enable_start_color, "#FF112233")
                .addAttribute(R.attr.rgl_enable_end_color, "#FF445566")
                .addAttribute(R.attr.rgl_unEnable_start_color, "#FF999999")
                .addAttribute(R.attr.rgl_unEnable_end_color, "#FF888888")
                .build();
        DHCC_RoundGradientLinearLayout2 layout = new DHCC_RoundGradientLinearLayout2(context, attrs);
        // A new view is enabled, so the enable pair shows.
        assertArrayEquals(new int[]{0xFF112233, 0xFF445566}, colors(layout.getBackground()));
        layout.setEnabled(false);
        assertArrayEquals(new int[]{0xFF999999, 0xFF888888}, colors(layout.getBackground()));

        // Selected mode: the enable colours follow the selected flag instead.
        layout.setStyleState(false);
        assertArrayEquals(new int[]{0xFF999999, 0xFF888888}, colors(layout.getBackground()));
        layout.setSelected(true);
        // Selecting it brings back the enable pair while the view is still disabled, which shows
        // the enabled flag no longer decides in this mode.
        assertArrayEquals(new int[]{0xFF112233, 0xFF445566}, colors(layout.getBackground()));

        // One colour fills both ends, giving a flat gradient.
        layout.setGradientColor(0xFF00FF00);
        assertArrayEquals(new int[]{0xFF00FF00, 0xFF00FF00}, colors(layout.getBackground()));
    }

    @Test
    public void themedButtonTakesTheTemplateAndGreysOutWhenDisabled() {
        // The template colours are 6-digit; the expected values carry 0xFF alpha, so they are read
        // as opaque.
        useTemplate("#112233", "#445566");
        DHCC_RoundGradientTextView button = new DHCC_RoundGradientTextView(context);
        assertArrayEquals(new int[]{0xFF112233, 0xFF445566}, colors(button.getBackground()));
        button.setEnabled(false);
        // Disabled, the button ignores the template and shows a flat 0xFFF7F7F7.
        assertArrayEquals(new int[]{0xFFF7F7F7, 0xFFF7F7F7}, colors(button.getBackground()));

        // A colour that does not parse falls back to the opaque default red.
        button.setEnabled(true);
        button.setGradientColor("red?", "#00FF00");
        // Only the unparseable start falls back; the valid end colour is kept.
        assertArrayEquals(new int[]{0xFFD0021B, 0xFF00FF00}, colors(button.getBackground()));

        useTemplate(null, null);
        // reInit rereads the now template-less config, giving the default red at both ends.
        button.reInit();
        assertArrayEquals(new int[]{0xFFD0021B, 0xFFD0021B}, colors(button.getBackground()));
        DHCC_RoundGradientView strip = new DHCC_RoundGradientView(context);
        // This view is read without getCurrent(), because its background is itself the
        // GradientDrawable; it shows the fixed pair 0xFFFFF3D6 to 0xFFE8C48A.
        assertArrayEquals(new int[]{0xFFFFF3D6, 0xFFE8C48A}, ((GradientDrawable) strip.getBackground()).getColors());
    }

    @Test
    public void chipTextColourFollowsItsMode() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rgl_enable_text_color, "#FFFFFFFF")
                .addAttribute(R.attr.rgl_unEnable_text_color, "#FF333333")
                .build();
        DHCC_RoundGradientTextView2 chip = new DHCC_RoundGradientTextView2(context, attrs);
        assertEquals(0xFFFFFFFF, chip.getCurrentTextColor());
        assertArrayEquals(new int[]{0xFFFF0000, 0xFFFF0000}, colors(chip.getBackground()));
        // Leaving state mode while the chip is not selected switches the text to the unEnable
        // colour.
        chip.setStyleState(false);
        assertEquals(0xFF333333, chip.getCurrentTextColor());
    }

    @Test
    public void goodsTagShowsItsTextColoursAndBorder() {
        Gson gson = new Gson();
        // This tag has a text colour and a border colour but no background colour; the plain tag
        // below has only a background colour.
        DHCC_CommodityInfoBean.TagListBean bordered = gson.fromJson(
                "{\"tag_name\":\"包邮\",\"tag_text_color\":\"#00FF00\",\"tag_border_color\":\"#0000FF\"}",
                DHCC_CommodityInfoBean.TagListBean.class);
        DHCC_CommodityInfoBean.TagListBean plain = gson.fromJson(
                "{\"tag_name\":\"新品\",\"tag_bg_color\":\"#123456\"}", DHCC_CommodityInfoBean.TagListBean.class);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new DHCC_GoodsTagAdapter(Arrays.asList(bordered, plain)));
        FrameLayout host = new FrameLayout(context);
        host.addView(list, new FrameLayout.LayoutParams(600, 600));
        // measure() is given raw ints, which decode as UNSPECIFIED specs of size 600. The layout
        // call is what creates the rows, so getChildAt would return null without it.
        host.measure(600, 600);
        host.layout(0, 0, 600, 600);

        // Rows follow adapter order, so child 0 is the bordered tag.
        DHCC_RoundGradientTextView2 first = list.getChildAt(0).findViewById(R.id.tvContent);
        assertEquals("包邮", first.getText().toString());
        assertEquals(0xFF00FF00, first.getCurrentTextColor());
        GradientDrawable firstBg = (GradientDrawable) first.getBackground().getCurrent();
        // With no tag_bg_color, the background is a flat 0xFFFEF3F1.
        assertArrayEquals(new int[]{0xFFFEF3F1, 0xFFFEF3F1}, firstBg.getColors());
        // The border colour becomes a stroke of width 1.
        assertEquals(0xFF0000FF, shadowOf(firstBg).getStrokeColor());
        assertEquals(1, shadowOf(firstBg).getStrokeWidth());

        DHCC_RoundGradientTextView2 second = list.getChildAt(1).findViewById(R.id.tvContent);
        // With no tag_text_color, the text takes 0xFFF84B48.
        assertEquals(0xFFF84B48, second.getCurrentTextColor());
        assertArrayEquals(new int[]{0xFF123456, 0xFF123456}, ((GradientDrawable) second.getBackground().getCurrent()).getColors());
        // With no border colour, the stroke width is 0.
        assertEquals(0, shadowOf((GradientDrawable) second.getBackground().getCurrent()).getStrokeWidth());
    }
}
