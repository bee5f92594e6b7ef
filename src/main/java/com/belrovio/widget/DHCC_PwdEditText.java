/*
 * A password box that draws its own border, cell dividers and one filled dot per entered character
 * instead of showing the text. Each constructor sets the dp-based defaults first, then
 * initAttributes reads the XML values and falls back to those defaults, then initPaints builds the
 * paints and configures the EditText. The TextWatcher added there passes every event on to an
 * optional OnTextChangedListener and stores textLength. It also fires OnTextInputListener when the
 * length reaches pwdCount. onSizeChanged computes cellWidth, and onDraw uses it to place the
 * dividers and dots.
 */
package com.belrovio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.EditText;

import com.belrovio.R;
import com.belrovio.util.DHCC_ColorUtils;

/**
*功能描述：自定义密码编辑框
**/

public class DHCC_PwdEditText extends EditText {

	public DHCC_PwdEditText(Context context) {
		// With null attrs there are no XML values, so every attribute falls back to its default.
		this(context, null);
	}

	public DHCC_PwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// These defaults must be set before initAttributes, which uses them as fallbacks; dpToPx
		// needs getResources, which works once super has run.
		defaultStrokeRadius = dpToPx(6);
		defaultStrokeWidth = dpToPx(1);
		defaultStrokeColor = DHCC_ColorUtils.parseColorOrRed("#DDDDDD");
		defaultDotRadius = dpToPx(4);

		// 初始化属性
		initAttributes(context, attrs);
		initPaints();
	}

	public DHCC_PwdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Same setup as the three-argument constructor; both must set the defaults before
		// initAttributes.
		defaultStrokeRadius = dpToPx(6);
		defaultStrokeWidth = dpToPx(1);
		defaultStrokeColor = DHCC_ColorUtils.parseColorOrRed("#DDDDDD");
		defaultDotRadius = dpToPx(4);

		// 初始化属性
		initAttributes(context, attrs);
		initPaints();
	}

	// 样式
	public int style;
	public final int defaultStyle = 0; // 0: 实线, 1: 圆角
	// 圆角大小
	public float strokeRadius;
	/**
	 * Used both as the max line count and in drawDividers as the single-cell case, where no
	 * dividers are drawn.
	 */
	public final int defaultLines = 1;
	public final int defaultSpacing = 1;
	// 密码个数
	public int pwdCount;
	public final int defaultPwdCount = 6;

	// 默认圆角大小
	public final float defaultStrokeRadius;

	// 边框线宽
	public float strokeWidth;
	public final float defaultStrokeWidth;

	// 边框线颜色
	public int strokeColor;
	public final int defaultStrokeColor;

	// 密码点颜色
	public int dotColor;
	public final int defaultDotColor = Color.BLACK;

	// 密码点半径
	public float dotRadius;
	public final float defaultDotRadius;

	// View尺寸
	public int viewWidth;
	public int viewHeight;

	// 边框画笔
	public Paint strokePaint;

	// 单元格宽度
	public float cellWidth;
	// 左右预留宽度
	public float padding;

	// 文本长度
	public int textLength;
	// 点画笔
	public Paint dotPaint;

	/**
	 * 从xml文件中获取属性
	 *
	 * @param context
	 * @param attrs
	 */
	public final void initAttributes(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PwdEditText);

		// Without the attribute this gives 1, so drawBorder draws the rounded border; only an
		// explicit 0 gives the plain rectangle.
		style = array.getInt(R.styleable.PwdEditText_style, 1);

		pwdCount = array.getInt(R.styleable.PwdEditText_pwdCount, defaultPwdCount);

		strokeColor = array.getColor(R.styleable.PwdEditText_strokeColor, defaultStrokeColor);

		strokeWidth = array.getDimension(R.styleable.PwdEditText_strokeWidth, defaultStrokeWidth);

		strokeRadius = array.getDimension(R.styleable.PwdEditText_strokeRadius, defaultStrokeRadius);

		dotColor = array.getColor(R.styleable.PwdEditText_dotColor, defaultDotColor);

		dotRadius = array.getDimension(R.styleable.PwdEditText_dotRadius, defaultDotRadius);

		// The TypedArray must be recycled after all values are read; no value can be read from it
		// after this.
		array.recycle();
	}

	/**
	 * 初始化画笔
	 */
	public final void initPaints() {
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setColor(strokeColor);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setStyle(Paint.Style.STROKE);

		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setStyle(Paint.Style.FILL);
		dotPaint.setColor(dotColor);

		// A stroke is centred on its path, so the border is inset by half its width to keep it
		// inside the view: a 2px stroke gives a padding of 1px.
		padding = strokeWidth / 2;

		setCursorVisible(false);
		// The length filter caps the text at pwdCount characters, so drawDots never draws more
		// dots than there are cells.
		setFilters(new InputFilter[] {new InputFilter.LengthFilter(pwdCount)});
		setBackgroundColor(Color.WHITE);
		setMaxLines(defaultLines);
		setFocusable(false);

		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (textChangedListener != null){
					textChangedListener.beforeTextChanged(s,start,count,after);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (textChangedListener != null){
					textChangedListener.onTextChanged(s,start,before,count);
				}

				// textLength is what drawDots reads; it is updated here on each change, before any
				// redraw.
				textLength = s.toString().length();
				// Fires on every change that leaves exactly pwdCount characters: with 6 cells,
				// typing the sixth character passes the full string to onInput.
				if(textLength == pwdCount && inputListener != null){
					inputListener.onInput(s.toString());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (textChangedListener != null){
					textChangedListener.afterTextChanged(s);
				}

			}
		});
	}

	/**
	 * 重绘控件
	 *
	 * @param canvas
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// 绘制边框
		drawBorder(canvas);
		// 绘制分隔线
		drawDividers(canvas);
		// 绘制密码点
		drawDots(canvas);
	}

	/**
	 * 绘制外边框
	 *
	 * @param canvas
	 */
	public final void drawBorder(Canvas canvas) {
		// Style 0 draws square corners; any other value uses strokeRadius for the rounded corners.
		if (style == 0) {
			// 实线矩形边框
			canvas.drawRect(padding, padding, viewWidth - padding, viewHeight - padding, strokePaint);
		} else {
			// 圆角矩形边框
			RectF rectF = new RectF(padding, padding, viewWidth - padding, viewHeight - padding);
			canvas.drawRoundRect(rectF, strokeRadius, strokeRadius, strokePaint);
		}
	}

	/**
	 * 绘制单元格之间的分隔线
	 */
	public final void drawDividers(Canvas canvas) {
		// Dividers go between cells, so 6 cells give lines at i = 1 to 5; with a single cell none
		// are drawn.
		if (pwdCount != defaultLines) {
			// 绘制分隔线
			for (int i = 1; i < pwdCount; i++) {
				// Divider i sits at padding + cellWidth * i: with padding 1 and cellWidth 100, the
				// first line is at x = 101.
				canvas.drawLine(padding + cellWidth * i, padding, padding + cellWidth * i, viewHeight - padding, strokePaint);
			}
		}
	}

	/**
	 * 绘制圆点
	 *
	 * @param canvas
	 */
	public final void drawDots(Canvas canvas) {
		for (int i = 1; i <= textLength; i++) {
			// Dot i is centred in cell i: with padding 1 and cellWidth 100, dot 1 is at x = 51 and
			// dot 2 at x = 151.
			float px = padding + cellWidth / 2 + cellWidth * (i - 1);
			// viewHeight / 2 is integer division, so an odd height of 45 puts the dots at y = 22.
			float py = viewHeight / 2;
			canvas.drawCircle(px, py, dotRadius, dotPaint);
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;
		// The cells share the width left after one stroke width: w = 602, strokeWidth 2 and 6
		// cells give a cellWidth of 100.
		this.cellWidth = (w - strokeWidth) / pwdCount;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for Enter skips the EditText handling of that key.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * DP转换成PX
	 *
	 * @param dp
	 * @return
	 */
	public final float dpToPx(int dp) {
		// Scales dp by the display density, so 6dp at density 2 gives 12px.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
		return px;
	}


	public OnTextInputListener inputListener;
	/**
	 * Only one input listener is kept; a new one replaces the previous one.
	 */
	public void setOnTextInputListener(OnTextInputListener listener) {
		inputListener = listener;
	}

	public interface OnTextInputListener {
		void onInput(String contents);
	}

	public OnTextChangedListener textChangedListener;

	/**
	 * This overload takes OnTextChangedListener rather than TextWatcher, and it keeps only the
	 * latest one; the watcher from initPaints forwards to it.
	 */
	public void addTextChangedListener(OnTextChangedListener listener){
		this.textChangedListener = listener;
	}

	/**
	 * 输入内容监听
	 */
	public interface OnTextChangedListener {
		void beforeTextChanged(CharSequence s, int start, int count, int after);


		void onTextChanged(CharSequence s, int start, int before, int count);

		void afterTextChanged(Editable s);
	}
}
