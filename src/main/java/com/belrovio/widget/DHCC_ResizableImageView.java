/*
 * An image view that keeps the given width and derives its height from the drawable's aspect
 * ratio; without a drawable it measures normally.
 */
package com.belrovio.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class DHCC_ResizableImageView extends AppCompatImageView {
	
	public DHCC_ResizableImageView(Context context) {
		super(context);
	}
	
	public DHCC_ResizableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		
		Drawable drawable = getDrawable();
		if (drawable != null) {
			// The height spec is ignored: a width of 300 with a 600x400 drawable gives round(300 *
			// 400 / 600) = 200.
			int height = Math.round((float) width * (float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth());
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
