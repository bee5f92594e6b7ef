/*
 * Robolectric tests for text-based widgets and a dialog, run in native graphics mode so that
 * bitmaps, fonts and text measuring work as they do on a device. Each test builds its widget on a
 * set-up Activity, often from an attribute set, then checks colours, animations, compound
 * drawables, drawn pixels or measured heights after setters, taps or draws. tap() sends a single
 * ACTION_DOWN straight to onTouchEvent at a point given relative to the view, converting it to
 * screen coordinates first. ActiveInputMethodManager is installed through @Config for the keyboard
 * test only.
 */
package com.belrovio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrovio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DHCC_TextWidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Only ACTION_DOWN is sent, so the assertions that follow rely on the widget acting on the
     * down event alone.
     */
    private static void tap(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
    }

    @Test
    public void activityTagPulsesInItsColoursUnlessToldNotToAndHidesWithoutText() {
        DHCC_AnimTextView tag = new DHCC_AnimTextView(activity);
        tag.setAnimTxt("限时抢", "#00FF00", "#0000FF", true);
        assertEquals(View.VISIBLE, tag.getVisibility());
        assertEquals("限时抢", tag.getText().toString());
        // The text takes the second colour passed, #0000FF.
        assertEquals(Color.BLUE, tag.getCurrentTextColor());
        tag.StartAnim("限时抢");
        ScaleAnimation pulse = (ScaleAnimation) tag.getAnimation();
        assertEquals(Animation.INFINITE, pulse.getRepeatCount());
        assertEquals(Animation.REVERSE, pulse.getRepeatMode());
        // StartAnim with non-empty text starts an 800 ms scale that repeats forever and reverses
        // on each pass.
        assertEquals(800, pulse.getDuration());
        tag.setAnimTxt("限时抢", null, null, false);
        tag.StartAnim("限时抢");
        // The false flag suppresses the animation.
        assertNull(tag.getAnimation());
        tag.StartAnim("");
        // Empty text hides the tag.
        assertEquals(View.GONE, tag.getVisibility());
    }

    @Test
    public void filterTabShowsItsStatesInColourWeightAndIcon() {
        DHCC_FilterView tab = new DHCC_FilterView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fv_text, "销量")
                .addAttribute(R.attr.fv_text_color_normal, "#999999")
                .addAttribute(R.attr.fv_text_color_select, "#FF0000")
                .addAttribute(R.attr.fv_img_up, "@drawable/ic_pic_default")
                .addAttribute(R.attr.fv_is_bold, "true").build());
        assertEquals("销量", tab.textView.getText().toString());
        // The 6-digit normal colour is read as opaque 0xFF999999.
        assertEquals(0xFF999999, tab.textView.getCurrentTextColor());
        // The up icon is not shown in the normal state.
        assertNull(tab.iconView.getDrawable());

        tab.setStateUp();
        assertEquals(Color.RED, tab.textView.getCurrentTextColor());
        assertTrue(tab.textView.getPaint().isFakeBoldText());
        // The up state turns the text red, applies fake bold from fv_is_bold and shows the
        // fv_img_up resource.
        assertEquals(R.drawable.ic_pic_default, shadowOf(tab.iconView.getDrawable()).getCreatedFromResId());

        tab.setStateNormal();
        // Back in the normal state, the bold is dropped.
        assertFalse(tab.textView.getPaint().isFakeBoldText());
    }

    @Test
    public void clearableEditTextShowsItsIconWithTextAndFocusAndATapClearsOrCallsBack() {
        DHCC_EditTextWithIcon edit = new DHCC_EditTextWithIcon(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.drawableRightWidth, "30px")
                .addAttribute(R.attr.drawableRightHeight, "20px").build());
        activity.setContentView(edit, new LinearLayout.LayoutParams(300, 60));
        edit.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        // The explicit measure and layout fix the size at 300x60, so the tap at x 295 lands inside
        // the view.
        edit.layout(0, 0, 300, 60);
        edit.setText("abc");
        // Text alone is not enough; the clear icon also needs focus.
        assertNull(edit.getCompoundDrawables()[2]);
        assertTrue(edit.requestFocus());
        Drawable clear = edit.getCompoundDrawables()[2];
        assertNotNull(clear);
        assertEquals(30, clear.getBounds().width());
        // The icon's bounds come from the 30px and 20px attributes.
        assertEquals(20, clear.getBounds().height());

        tap(edit, 295, 30);
        // x 295 falls within the right-hand 30px icon, so the tap clears the text, and with the
        // field empty the icon goes away.
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);

        List<String> taps = new ArrayList<>();
        edit.setbuttonOnclickListenr(() -> taps.add("icon"));
        edit.setText("abc");
        tap(edit, 295, 30);
        assertEquals("abc", edit.getText().toString());
        // With a listener set, the tap calls back instead of clearing.
        assertEquals(1, taps.size());

        edit.setEnabled(false);
        // Disabling hides the icon even though the field has text.
        assertNull(edit.getCompoundDrawables()[2]);
    }

    @Test
    public void passwordBoxCapsInputDrawsADotPerCharacterAndReportsWhenFull() {
        DHCC_PwdEditText box = new DHCC_PwdEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pwdCount, "4")
                .addAttribute(R.attr.dotColor, "#000000").build());
        List<String> inputs = new ArrayList<>();
        box.setOnTextInputListener(inputs::add);
        box.setText("123");
        // Three characters do not fill the four places, so no callback is made.
        assertTrue(inputs.isEmpty());
        box.setText("123456");
        assertEquals("1234", box.getText().toString());
        assertEquals(1, inputs.size());
        // Six characters are cut to pwdCount, 4, and the callback fires once with the capped text.
        assertEquals("1234", inputs.get(0));

        box.setText("12");
        box.measure(View.MeasureSpec.makeMeasureSpec(201, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        box.layout(0, 0, 201, 50);
        Bitmap bitmap = Bitmap.createBitmap(201, 50, Bitmap.Config.ARGB_8888);
        box.draw(new Canvas(bitmap));
        assertEquals(Color.BLACK, bitmap.getPixel(75, 25));
        // Read as four equal slots across 201px, x 75 falls in the second slot, which is filled,
        // and x 125 in the third, which is still empty with two characters entered.
        assertEquals(Color.WHITE, bitmap.getPixel(125, 25));
    }

    /**
     * Robolectric's input method manager is never active; a device's is while a field is served.
     */
    @Implements(InputMethodManager.class)
    public static class ActiveInputMethodManager extends ShadowInputMethodManager {
        @Implementation
        protected boolean isActive() {
            return true;
        }
    }

    @Test
    @Config(shadows = ActiveInputMethodManager.class)
    public void keyboardHidingDialogHidesTheKeyboardOnATouchOutsideIt() {
        EditText field = new EditText(activity);
        activity.setContentView(field);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is shown for the field before the dialog opens.
        imm.showSoftInput(field, 0);
        DHCC_DismissDialog dialog = new DHCC_DismissDialog(activity);
        dialog.setContentView(new View(activity));
        // The dialog is given the field whose keyboard it is to hide.
        dialog.setFocusView(field);
        dialog.show();

        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A down at (5, 5) leaves the keyboard shown.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -500, -500, 0));
        // A down far outside, at (-500, -500), hides it.
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void dialogScrollIsCappedAtTheWindowHeightLess100dp() {
        DHCC_DialogContentScrollView scroll = new DHCC_DialogContentScrollView(activity, null);
        View content = new View(activity);
        content.setMinimumHeight(5000);
        scroll.addView(content);
        // The cap is the screen height minus 100dp, converted to pixels and rounded.
        int cap = activity.getResources().getDisplayMetrics().heightPixels
                - Math.round(100 * activity.getResources().getDisplayMetrics().density);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Content 5000 high under an UNSPECIFIED height spec is held to the cap.
        assertEquals(cap, scroll.getMeasuredHeight());

        content.setMinimumHeight(50);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Short content measures at its own 50.
        assertEquals(50, scroll.getMeasuredHeight());
    }

    @Test
    public void iconFontAndFakeBoldTextsSetTheirPaint() {
        for (TextView icon : new TextView[]{new DHCC_FontIconView(activity), new DHCC_FontIconView2(activity), new DHCC_FontIconView3(activity)}) {
            assertNotNull(icon.getTypeface());
            // Each icon view sets a typeface of its own rather than the default.
            assertNotSame(Typeface.DEFAULT, icon.getTypeface());
        }
        assertTrue(new DHCC_FakeBoldTextView(activity).getPaint().isFakeBoldText());
    }
}
