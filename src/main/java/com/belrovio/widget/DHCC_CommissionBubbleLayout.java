/*
 * Shows a speech-bubble tooltip of coloured text above an anchor view. setCommissionDisplay builds
 * a span-coloured string from the items and hides the layout when the result is blank. setAnchor
 * watches the anchor's layout changes, but only while this layout is attached to a window. A
 * layout pass of either view runs updateBubblePosition, which moves the whole layout so its bottom
 * meets the anchor's top. It also shifts the inner scroll view to centre over the anchor within
 * the padding and passes the anchor's x to BubbleBackground, which rebuilds its outline whenever
 * its bounds or arrow position change.
 */
package com.belrovio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import com.belrovio.entity.DHCC_CommissionDisplayBean;
import com.belrovio.util.DHCC_CommissionDisplayUtils;

import java.util.List;

public class DHCC_CommissionBubbleLayout extends FrameLayout {

    public final AppCompatTextView textView;
    public final NestedScrollView scrollView;
    public final BubbleBackground bubbleBackground;
    public View anchorView;
    /**
     * Reused by every getLocationInWindow call, so positioning allocates nothing per layout.
     */
    public final int[] layoutLocation = new int[2];
    public final int[] anchorLocation = new int[2];

    /**
     * Kept in a field so the same instance can be removed from the anchor later.
     */
    public final OnLayoutChangeListener layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        updateBubblePosition();
    };

    public DHCC_CommissionBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 12dp side padding is the closest the bubble may come to either edge;
        // updateBubblePosition clamps to it.
        setPadding(dp(12), 0, dp(12), dp(2));
        setVisibility(GONE);
        setClickable(false);
        setFocusable(false);

        textView = new AppCompatTextView(context);
        textView.setTextSize(12f);
        textView.setTextColor(0xFF333333);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(dp(10), dp(6), dp(10), dp(10));
        textView.setIncludeFontPadding(false);
        textView.setClickable(false);
        textView.setFocusable(false);

        scrollView = new NestedScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        scrollView.setFocusable(false);

        bubbleBackground = new BubbleBackground();
        scrollView.setBackground(bubbleBackground);
        scrollView.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(scrollView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAnchor(View anchor) {
        // The old anchor is unhooked before switching, so only one anchor is observed; the
        // listener is added here only when attached, otherwise onAttachedToWindow adds it, keeping
        // adds and removes paired.
        if (anchorView == anchor) {
            return;
        }
        if (anchorView != null) {
            anchorView.removeOnLayoutChangeListener(layoutChangeListener);
        }
        anchorView = anchor;
        if (anchorView != null && isAttachedToWindow()) {
            anchorView.addOnLayoutChangeListener(layoutChangeListener);
        }
        requestLayout();
    }

    public void setCommissionDisplay(List<DHCC_CommissionDisplayBean> commissionDisplay) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (commissionDisplay != null) {
            for (DHCC_CommissionDisplayBean item : commissionDisplay) {
                // Null items and empty texts are skipped; each span covers exactly the text just
                // appended.
                if (item == null || item.getText() == null || item.getText().isEmpty()) {
                    continue;
                }
                int start = builder.length();
                builder.append(item.getText());
                builder.setSpan(new ForegroundColorSpan(DHCC_CommissionDisplayUtils.parseHexColor(item.getColor())), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
        // New text always starts scrolled to the top.
        scrollView.scrollTo(0, 0);
        // A null list, an empty list or whitespace-only text hides the bubble.
        setVisibility(builder.toString().trim().isEmpty() ? GONE : VISIBLE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (anchorView != null) {
            anchorView.addOnLayoutChangeListener(layoutChangeListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (anchorView != null) {
            anchorView.removeOnLayoutChangeListener(layoutChangeListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateBubblePosition();
    }

    // 将气泡移到锚点上方，水平方向尽量居中于锚点，箭头指向锚点中心
    public final void updateBubblePosition() {
        // Positions can't be computed until both this layout and the scroll view have a width.
        if (anchorView == null || getWidth() == 0 || scrollView.getWidth() == 0) {
            return;
        }
        getLocationInWindow(layoutLocation);
        anchorView.getLocationInWindow(anchorLocation);

        // Both locations are window coordinates that already include the current translation, so
        // the difference is how far the anchor's top sits below this layout's current top.
        float layoutAnchorTop = anchorLocation[1] - layoutLocation[1];
        float targetY = layoutAnchorTop - getHeight();
        // With this layout's top at 500, its height at 120 and the anchor's top at 800, targetY is
        // 300 - 120 = 180, so the layout moves to span 680 to 800; once it is aligned, targetY is
        // 0 and later calls change nothing.
        setTranslationY(getTranslationY() + targetY);

        float anchorCenter = anchorLocation[0] - layoutLocation[0] + anchorView.getWidth() / 2f;
        float targetLeft = anchorCenter - scrollView.getWidth() / 2f;
        float minLeft = getPaddingLeft();
        float maxLeft = getWidth() - getPaddingRight() - scrollView.getWidth();
        // At width 1080, padding 36 and a scroll view 600 wide, left may range from 36 to 444; an
        // anchor centred at 1000 asks for 700, which is clamped to 444.
        float clampedLeft = Math.max(minLeft, Math.min(targetLeft, maxLeft));
        // The translation is relative to the scroll view's laid-out left, so its visual left lands
        // on clampedLeft.
        scrollView.setTranslationX(clampedLeft - scrollView.getLeft());
        // Measured from the bubble's own left edge: 1000 - 444 = 556 in the example above.
        bubbleBackground.setArrowX(anchorCenter - clampedLeft);
    }

    public final int dp(float value) {
        // Rounds to the nearest pixel, so 12 at density 2.75 gives 33.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public final class BubbleBackground extends Drawable {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Path bubblePath = new Path();
        public final Path arrowPath = new Path();
        public float arrowX;
        public int alpha = 255;

        public void setArrowX(float arrowX) {
            if (this.arrowX != arrowX) {
                this.arrowX = arrowX;
                updatePath();
                invalidateSelf();
            }
        }

        public final void updatePath() {
            Rect rect = getBounds();
            // The outline is inset by half its stroke (at least 1 px) so the stroke stays inside
            // the bounds and isn't clipped.
            float stroke = Math.max(1, dp(1));
            float inset = stroke / 2f;
            // The bottom 4dp is reserved for the arrow's tip.
            float bodyBottom = rect.bottom - dp(4) - inset;
            float radius = dp(8);
            bubblePath.reset();
            bubblePath.addRoundRect(rect.left + inset, rect.top + inset, rect.right - inset, bodyBottom, radius, radius, Path.Direction.CW);

            // 箭头限制在圆角之间
            float arrowHalfWidth = dp(4);
            // Keeps the arrow's base between the rounded corners: with bounds 0 to 200 at density
            // 1 the centre may range from 12 to 188, so an arrowX of 250 becomes 188.
            float minArrow = rect.left + radius + arrowHalfWidth;
            float maxArrow = rect.right - radius - arrowHalfWidth;
            float arrowCenter = Math.max(minArrow, Math.min(arrowX, maxArrow));
            arrowPath.reset();
            // The base starts slightly inside the body so the union with the rounded rectangle
            // leaves no gap.
            arrowPath.moveTo(arrowCenter - arrowHalfWidth, bodyBottom - inset);
            arrowPath.lineTo(arrowCenter, rect.bottom - inset);
            arrowPath.lineTo(arrowCenter + arrowHalfWidth, bodyBottom - inset);
            arrowPath.close();
            // The union merges the arrow into the body, so the stroke outlines one shape with no
            // line across the arrow's base.
            bubblePath.op(arrowPath, Path.Op.UNION);
        }

        @Override
        public void draw(Canvas canvas) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFF1F1);
            // setColor also sets the paint's alpha, so the drawable's alpha is applied again after
            // each colour.
            paint.setAlpha(alpha);
            canvas.drawPath(bubblePath, paint);
            paint.setStyle(Paint.Style.STROKE);
            // Computed the same way as in updatePath, so the stroke fits the inset there.
            paint.setStrokeWidth(Math.max(1, dp(1)));
            paint.setColor(0xFFFFD5D5);
            paint.setAlpha(alpha);
            canvas.drawPath(bubblePath, paint);
        }

        @Override
        public void onBoundsChange(Rect bounds) {
            updatePath();
        }

        @Override
        public void setAlpha(int alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // The corners outside the rounded body are transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
