/*
 * An image view that ignores the measure specs and sizes itself from its drawable's shape, with
 * widths based on maxWidth: the screen width minus 120dp.
 */
package com.belrovio.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.belrovio.util.DHCC_ScreenUtils;

public class DHCC_ResizableImageView3 extends AppCompatImageView {

	public int maxWidth;

	public DHCC_ResizableImageView3(Context context) {
		this(context, null);
	}

	public DHCC_ResizableImageView3(Context context, AttributeSet attrs) {
		super(context, attrs);

		int screenWidth = DHCC_ScreenUtils.getScreenWidth(context);
		maxWidth = screenWidth - DHCC_ScreenUtils.dp2px(context, 120.0F);

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();

			if(width > height){
				// Images at least twice as wide as high take the full maxWidth, and the height
				// follows the ratio.
				if(width >= height*2){

					int newHeight = Math.round((float) maxWidth * (float) height / (float) width);
					setMeasuredDimension(maxWidth, newHeight);
				}else {
					// Other landscape images are two thirds of maxWidth: with maxWidth 600 and a
					// 300x200 drawable this gives 400 by round(400 * 200 / 300) = 267.
					int newWidth = maxWidth * 2 / 3;
					int newHeight = Math.round((float) newWidth * (float) height / (float) width);
					setMeasuredDimension(newWidth, newHeight);
				}
			}else {
				// In integer arithmetic, tall images at least 7:4 are clamped to three quarters of
				// maxWidth and 7/4 of that height: with maxWidth 600 this gives 450 by 787.
				if(height >= width * 7 / 4){
					width = maxWidth * 3 / 4 ;
					height = width * 7 / 4;
					setMeasuredDimension(width, height);
				}else {
					// Other portrait or square images are three quarters of maxWidth wide, with
					// the height following the drawable's ratio.
					int newWidth = maxWidth * 3 / 4 ;
					int newHeight = Math.round((float) newWidth * (float) height / (float) width);
					setMeasuredDimension(newWidth, newHeight);
				}
			}


		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
