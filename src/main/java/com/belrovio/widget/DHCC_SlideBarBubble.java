/*
 * Draws one letter-index bubble: a grey circle with a pointed tail to its right, with the letter
 * at position index in letters drawn over it and lined up with that letter's row on a slide bar.
 * The owner supplies the bar's pixel height and top offset through setSlideBarHeight and the
 * selected row through setIndex. onDraw splits the bar height into equal rows and uses
 * getTextCenterOffset to centre the letter. The single paint is reset during each draw and is left
 * white at textSize after a letter is drawn.
 */
package com.belrovio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.belrovio.R;

public class DHCC_SlideBarBubble extends View {
    /**
     * Row labels from top to bottom. onDraw divides the bar height by their count (28) and indexes
     * them directly, so index must be -1 or within 0..27.
     */
    public String[] letters = {"↑","A", "B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q"
                                    ,"R","S","T","U","V","W","X","Y","Z","#"} ;
    public float textSize;
    public float smallTextSize;
    public Rect textBounds;
    public Paint paint = new Paint();
    public int slideBarHeight;
    public int slideBarOffset;
    public int index = -1;
    public int bubbleOffset;

    public DHCC_SlideBarBubble(Context context) {
        super(context);
        init(context,null);
    }


    /**
     * The tail's tangent points sit at 45 degrees above and below the centre, and its tip is where
     * those tangents meet on the horizontal axis, radius/sin(45°) to the right. For radius 30 the
     * tangent points are at about x+21.2, y∓21.2 and the tip at about x+42.4. The paint passed in
     * is left grey.
     */
    public final void drawBubble(float x, float y, float radius, Canvas canvas, Paint paint){
        paint.setColor(Color.parseColor("#CCCCCC"));
        canvas.drawCircle(x,y,radius,paint);
        double angle = Math.PI / 4;
        PointF tanPoint1 = new PointF((float) (x + radius * Math.sin(angle)),(float) (y - radius * Math.sin(angle)));
        PointF tanPoint2 = new PointF((float) (x + radius * Math.sin(angle)),(float) (y + radius * Math.sin(angle)));
        PointF intersect = new PointF((float) (x + radius / Math.sin(angle)), y);
        Path path = new Path();
        path.lineTo(x,y);
        path.lineTo(tanPoint1.x,tanPoint1.y);
        path.lineTo(intersect.x,intersect.y);
        path.lineTo(tanPoint2.x,tanPoint2.y);
        path.lineTo(x,y);
        canvas.drawPath(path,paint);
    }



    /**
     * offsetX is half the advance width. offsetY is what to add to a vertical centre line to get a
     * baseline that centres the glyphs: ascent -28 and descent 7 give 35/2 - 7 = 10.5. The result
     * depends on the paint's current text size.
     */
    public final PointF getTextCenterOffset(String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, 1, rect);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float offsetX = paint.measureText(text) / 2;
        // 因为baseline=y+(descent-ascent)/2-descent
        // 移动y到中心
        float offsetY = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
        return new PointF(offsetX, offsetY);
    }



    public final void init(Context context, AttributeSet attrs) {
        // Sizes are in dp scaled by display density; at density 3 the letter is 90px and the size
        // used for measuring is 30px.
        textSize = 30 * getResources().getDisplayMetrics().density;
        smallTextSize = 10 * getResources().getDisplayMetrics().density;
        bubbleOffset = (int) (14 * getResources().getDisplayMetrics().density);
        textBounds = new Rect();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideBar);

        //释放资源
        typedArray.recycle();
        //Typeface 主要是控制文本的风格样式
        paint.setTypeface(Typeface.DEFAULT);
        //Align 主要是控制文本的对齐方式
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(Color.RED);
    }


    public int getIndex() {
        return index;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float xPos = width / 2;
        // Integer row height: a 560px bar over 28 letters gives 20px rows. For index 2 the bubble
        // centre is 20*2.5 = 50px plus slideBarOffset with radius 30px, and the baseline is 60px
        // plus the centring offset plus slideBarOffset.
        int sbh = slideBarHeight/letters.length;
        if (index != -1) {
            paint.setTextSize(smallTextSize);
            float yPos = sbh * (index + 1)+getTextCenterOffset(letters[index]).y + slideBarOffset;
            drawBubble(xPos,sbh*(index+0.5f)+slideBarOffset,(float) (1.5*sbh),canvas,paint);
            paint.setTextSize(textSize);
            paint.setColor(Color.WHITE);
            canvas.drawText(letters[index], xPos, yPos, paint);
        } else {
            canvas.drawText("6",0,0,paint);
        }
    }

    public void setIndex(int index) {
        this.index = index;
        // Only this setter requests a redraw; setTextSize and setSlideBarHeight show on the next
        // one.
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public DHCC_SlideBarBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public DHCC_SlideBarBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public void setSlideBarHeight(int slideBarHeight, int slideBarOffset) {
        this.slideBarHeight = slideBarHeight;
        this.slideBarOffset = slideBarOffset;
    }
}
