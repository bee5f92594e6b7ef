/*
 * Draws its image as a rounded rectangle with an optional stroked border, always centre-cropped.
 * Every image setter and each size change turn the source into a Bitmap. initShader crops and
 * scales that bitmap to the view's exact size, wraps it in a clamped BitmapShader on imagePaint,
 * and sets the content and border rectangles; onDraw only draws those two rounded rectangles.
 * ImageView's constructor can call setImageDrawable before this class's fields and attributes are
 * ready, so initShader defers itself through pendingInit until the constructor ends.
 */
package com.belrovio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belrovio.R;

@SuppressLint("AppCompatCustomView")
public class DHCC_CornerImageView extends ImageView {
    Context context;
    public final RectF contentRect = new RectF();
    public final RectF borderRect = new RectF();
    public final Matrix shaderMatrix = new Matrix();
    public final Paint imagePaint = new Paint();
    public final Paint borderPaint = new Paint();
    /**
     * Pixels; the attribute's default is 10 raw pixels, not dp.
     */
    public int cornerRadius = 10;
    /**
     * -1 is 0xFFFFFFFF, the same int as Color.WHITE.
     */
    public int borderColor = -1;
    public int borderWidth = 0;
    public Bitmap sourceBitmap;
    public BitmapShader bitmapShader;
    public int bitmapWidth;
    public int bitmapHeight;
    public float offsetX;
    public float offsetY;

    public static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    public static final int DEFAULT_CORNER_RADIUS = 10;
    public static final int DEFAULT_BORDER_COLOR = Color.WHITE;
    public static final int DEFAULT_BORDER_WIDTH = 0;
    public static final int DEFAULT_MODE = 1;
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * Declared without an initializer, so a true set while ImageView's constructor runs survives;
     * an explicit "= false" would run after super() and erase it.
     */
    public boolean pendingInit;

    public boolean initialized;

    public DHCC_CornerImageView(Context context) {
        this(context, null);
    }

    public DHCC_CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DHCC_CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Stores the scale type in ImageView directly, since this class reports CENTER_CROP
        // whatever happens.
        super.setScaleType(DEFAULT_SCALE_TYPE);

        // Defaults when attributes are absent: radius 10 px, border width 0, white border.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView, defStyleAttr, 0);

        cornerRadius = a.getDimensionPixelSize(R.styleable.CornerImageView_cornerImageView_cornerRadius, DEFAULT_CORNER_RADIUS);
        borderWidth = a.getDimensionPixelSize(R.styleable.CornerImageView_cornerImageView_strokeWidth, DEFAULT_BORDER_WIDTH);
        borderColor = a.getColor(R.styleable.CornerImageView_cornerImageView_strokeColor, DEFAULT_BORDER_COLOR);
        a.recycle();

        initialized = true;

        // Runs the shader setup that an image set during super() had to defer.
        if (pendingInit) {
            initShader();
            pendingInit = false;
        }
    }

    public void setCornerRadius(int radius) {
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public void setBorderColor(int borderColor) {
        // Only the paint colour changes; the shader and rectangles stay as built.
        if (borderColor == this.borderColor)
            return;

        this.borderColor = borderColor;
        this.borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth)
            return;

        // The border rectangle depends on the width, so the shader setup runs again.
        this.borderWidth = borderWidth;
        this.initShader();
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Only CENTER_CROP is accepted; any other type throws.
        if (scaleType == DEFAULT_SCALE_TYPE) return;
        // Any other scale type throws, so center-cropping is the only behaviour.
        throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // ImageView's own drawing is never invoked; only the two rounded rectangles below appear,
        // border last so it sits on top.
        if (getDrawable() == null) {
            return;
        }
        canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, imagePaint);
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The cropped bitmap is sized to the view, so it has to be rebuilt whenever the size
        // changes.
        super.onSizeChanged(w, h, oldw, oldh);
        // 当view尺寸改变时，更新图片
        initShader();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.sourceBitmap = bitmap;
        initShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A BitmapDrawable's own bitmap is reused; other drawables are rendered into a new bitmap.
        this.sourceBitmap = drawableToBitmap(drawable);
        initShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // getDrawable now returns the drawable that super resolved from resId.
        this.sourceBitmap = drawableToBitmap(getDrawable());
        initShader();
    }

    public final void initShader() {
        if (!initialized) {
            pendingInit = true;
            return;
        }
        if (sourceBitmap == null) {
            return;
        }
        // Before layout the size is 0 by 0, so zoomBitmap's createBitmap throws and returns null;
        // nothing is set until onSizeChanged supplies a size.
        Bitmap bitmap = zoomBitmap(sourceBitmap, getWidth(), getHeight());
        if (bitmap == null) {
            return;
        }
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(bitmapShader);

        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);

        // The image fills the padding box.
        contentRect.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

        // Left and top are inset by padding plus borderWidth, right and bottom by borderWidth
        // alone.
        borderRect.set(getPaddingLeft() + borderWidth, getPaddingTop() + borderWidth,
                getWidth() - borderWidth, getHeight() - borderWidth);

        invalidate();
    }

    public final void updateShaderMatrix() {
        shaderMatrix.set(null);

        float scale;
        float dx;
        float dy;
        // 缩放
        if (bitmapWidth * contentRect.height() > contentRect.width() * bitmapHeight) {
            scale = contentRect.height() / (float) bitmapHeight;
            dx = (contentRect.width() - bitmapWidth * scale) * 0.5f;
            dy = 0;
        } else {
            scale = contentRect.width() / (float) bitmapWidth;
            dx = 0;
            dy = (contentRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

        bitmapShader.setLocalMatrix(shaderMatrix);
    }

    /**
     * Centre-crops source to the target aspect ratio and scales the crop to the target size: a
     * 400x300 source for a 200x200 target keeps a 300x300 region at (50, 0) and scales it by
     * 200/300.
     */
    public static Bitmap zoomBitmap(Bitmap source, int newWidth, int newHeight) {
        float clipWidth = source.getWidth();
        float clipHeight = source.getHeight();
        float targetWidth = newWidth;
        float targetHeight = newHeight;
        float percent = targetWidth / targetHeight;

        // 按目标宽高比计算可裁剪的宽高
        if (clipWidth / clipHeight < percent) {
            // A source narrower than the target ratio keeps its full width and loses height from
            // top and bottom.
            clipHeight = clipWidth * (targetHeight / targetWidth);
        } else {
            clipWidth = clipHeight * percent;
        }

        float sourceWidth = source.getWidth();
        float sourceHeight = source.getHeight();
        Matrix matrix = new Matrix();
        //左右、上下偏移量
        float dw = (sourceWidth - clipWidth) / 2.0f;
        float dh = (sourceHeight - clipHeight) / 2.0f;
        //缩放到目标宽度
        float scale = targetWidth / clipWidth;
        matrix.postScale(scale, scale);
        int x = (int) dw;
        int y = (int) dh;
        int width = (int) clipWidth;
        int height = (int) clipHeight;
        try {
            return Bitmap.createBitmap(source, x, y, width, height, matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A ColorDrawable becomes a 1x1 bitmap that zoomBitmap stretches over the whole view. Other
     * drawables are rendered at their intrinsic size, and a drawable without one (-1) makes
     * createBitmap throw, which returns null, as running out of memory does.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            return null;
        }
    }
}
