/*
 * An image view that keeps the given height and derives its width from the drawable's aspect
 * ratio; without a drawable it measures normally.
 */
package com.belrovio.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class DHCC_ResizableImageView2 extends AppCompatImageView {
	
	public DHCC_ResizableImageView2(Context context) {
		super(context);
	}

	public DHCC_ResizableImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			int height = View.MeasureSpec.getSize(heightMeasureSpec);
			// The width spec is ignored: a height of 200 with a 600x400 drawable gives round(200 *
			// 600 / 400) = 300.
			int width = Math.round((float) height * (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight());
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
