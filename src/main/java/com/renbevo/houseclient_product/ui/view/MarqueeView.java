/*
 * Draws a single line of text itself. When the text is wider than the view, it scrolls left by
 * speed pixels per frame after a pause of delay milliseconds, then wraps back in from the right
 * edge. onDraw both renders the text and drives the animation by invalidating itself. offsetX
 * holds the scroll position, and scrolling stops more than one pause from being scheduled.
 */
package com.renbevo.houseclient_product.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 普通的TextView 改进 实现跑马灯功能
 *
 */
public class MarqueeView extends AppCompatTextView {
    private int textY;
    private float textWidth = 0;
    private float offsetX = 0;
    public  boolean scrolling = false;
    private Paint textPaint = null;
    private String text = "";
    private long delay=1000;
    private int speed=2;

    public MarqueeView(Context context) {
        super(context);
        init(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // fontMetrics.top is negative, so this centres the text's top-to-bottom box vertically in
        // the canvas.
        textY = (canvas.getHeight() - fontMetrics.bottom - fontMetrics.top) / 2;
        if (textWidth <= canvas.getWidth()) {//内容过短
            canvas.drawText(text, 0, textY, textPaint);
            return;
        }
        canvas.drawText(text, -offsetX, textY, textPaint);
        if(!scrolling)return;//不启用动画
        // At offset 0 the text pauses. scrolling is cleared so that redraws during the wait post
        // no further runnable, and the runnable restarts motion from offset 1.
        if(offsetX==0){
            postDelayed(new Runnable() {//停留
                @Override
                public void run() {
                    offsetX = 1;
                    scrolling = true;
                    invalidate();
                }
            }, delay);
            scrolling = false;
        }else{
            offsetX += speed;//移动
            if (offsetX > textWidth) {//等移完
                // Past the end, the text restarts just beyond the right edge. For example, width
                // 300 with speed 2 climbs back to exactly 0 and pauses again.
                offsetX = -canvas.getWidth();
            }
            invalidate();
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        this.text = text.toString();
        textWidth = getPaint().measureText(text.toString());
        // New text restarts from the unscrolled position.
        offsetX = 0;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        textPaint.setColor(color);
    }

    private void init(Context context){
        textPaint = MarqueeView.this.getPaint();
        textPaint.setColor(this.getTextColors()
                .getColorForState(this.getDrawableState(), 0));
        // Field initialisers run after the superclass constructor and reset the text and textWidth
        // that setText stored during it, so they are read again here.
        text = getText().toString();
        if (TextUtils.isEmpty(text))return;
        textWidth = textPaint.measureText(text);
        scrolling=true;
    }

}
