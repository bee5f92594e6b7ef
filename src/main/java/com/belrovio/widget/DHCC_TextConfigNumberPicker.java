/*
 * A NumberPicker that passes each child added through its three overridden addView forms to
 * onChildAdded, after the superclass has added it. setNumberPickerDividerColor recolours the
 * divider lines around the selected value by setting NumberPicker's private mSelectionDivider
 * field through reflection.
 */
package com.belrovio.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.ColorRes;

import java.lang.reflect.Field;

public class DHCC_TextConfigNumberPicker extends NumberPicker {

    public DHCC_TextConfigNumberPicker(Context context) {
        super(context);
    }

    public DHCC_TextConfigNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DHCC_TextConfigNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        onChildAdded(child);
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, params);
        onChildAdded(child);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        onChildAdded(child);
    }

    /**
     * Its body is empty, so added children behave exactly as in NumberPicker.
     */
    public final void onChildAdded(View child) {
    }

    public void setNumberPickerDividerColor(@ColorRes int colorRes) {
        Field field;
        // Searches only the fields declared on NumberPicker itself. If no field has that name,
        // nothing changes, and an access failure is only printed. The colour resource is resolved
        // at call time, and no redraw is requested here.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                field = pf;
                field.setAccessible(true);
                try {
                    field.set(this, new ColorDrawable(getResources().getColor(colorRes)));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }


}
