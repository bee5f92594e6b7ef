/*
 * Cycles adapter-built children in a ViewFlipper on a timer, sliding each one with loaded in and
 * out animations. setViewAdapter stores the adapter and rebuilds the children at once. Flipping
 * runs only when there is more than one item.
 */
package com.belrovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.belrovio.R;

/**
 *
 * 向上滚动的跑马灯 ViewFlipper
 *
 */
public class DHCC_UpDownMarqueeView extends ViewFlipper {

	public Context context;
	DHCC_UpDownMarqueeViewAdapter upAdapter;
	public boolean animEnabled = true;
	public int interval = 3000;
	public int animDuration = 500;

	public DHCC_UpDownMarqueeView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public DHCC_UpDownMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	/**
	 * Runs in the constructors with the field defaults: a 3000 ms interval, 500 ms animations and
	 * animation enabled. The later setters only update the fields, so a new interval or duration
	 * takes effect only if init is called again.
	 */
	public final void init(Context context, AttributeSet attrs, int defStyle) {
		this.context = context;
		setFlipInterval(interval);
		if (animEnabled) {
			Animation inAnim = AnimationUtils.loadAnimation(this.context,
					R.anim.dhcc_anim_marquee_in);
			inAnim.setDuration(animDuration);
			setInAnimation(inAnim);
			Animation outAnim = AnimationUtils.loadAnimation(this.context,
					R.anim.dhcc_anim_marquee_out);
			outAnim.setDuration(animDuration);
			setOutAnimation(outAnim);
		}
	}

	public int getAnimDuration() {
		return animDuration;
	}

	public int getInterval() {
		return interval;
	}

	/**
	 * Needs a non-null adapter. The existing children are removed first, so calling this again
	 * replaces them instead of adding duplicates.
	 */
	public void initViews() {
		removeAllViews();
		final int adCount = upAdapter.getCount();
		for (int i = 0; i < adCount; i++) {
			// The loop index is copied into a final local so each click reports its own position
			// and item to the adapter.
			final int position = i;
			final View child = upAdapter.getView(this, i, upAdapter.getItem(i));
			child.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					upAdapter.onItemClick(position, child,
							upAdapter.getItem(position));
				}

			});
			child.setFocusableInTouchMode(false);
			addView(child);
		}

		// With zero or one item, flipping stops, so a single child stays still.
		if (adCount > 1) {
			startFlipping();
		} else {
			stopFlipping();
		}
	}

	public boolean isSetAnimDuration() {
		return animEnabled;
	}

	public void setAnimDuration(int duration) {
		this.animDuration = duration;
	}

	public void setInterval(int period) {
		this.interval = period;
	}

	public void setSetAnimDuration(boolean enable) {
		this.animEnabled = enable;
	}

	public void setViewAdapter(DHCC_UpDownMarqueeViewAdapter upAdapter) {
		this.upAdapter = upAdapter;
		initViews();
	}

}
