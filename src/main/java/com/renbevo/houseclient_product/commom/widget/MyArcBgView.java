/*
 * Paints a solid background in the common_top_bg colour whose bottom edge bulges downward. A
 * rectangle fills the view down to arcHeight above the bottom, and a quadratic curve from the left
 * edge to the right edge dips towards the bottom in the middle. arcHeight comes from the first
 * MyArcBgView styleable attribute and defaults to 0. onMeasure records the size only from EXACTLY
 * specs, so the view expects exact dimensions; otherwise its width or height stays 0.
 */
package com.renbevo.houseclient_product.commom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.renbevo.houseclient_product.R;

public class MyArcBgView extends View {

    int viewWidth, viewHeight;
    private int arcHeight;

    Context context;
    Paint paint;
    Rect rect;
    Path path;

    public MyArcBgView(Context context) {
        this(context, null);
    }

    public MyArcBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyArcBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyArcBgView);
        // Index 0 is the first attribute of the MyArcBgView styleable; a missing attribute gives
        // 0, which makes the bottom edge straight.
        arcHeight = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();

        this.context = context;
        initDrawTools();
    }

    private void initDrawTools() {
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.common_top_bg));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Created while viewWidth and viewHeight are still 0; onDraw sets the real bounds before
        // each use.
        rect = new Rect(0, 0, viewWidth, viewHeight);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For a 1080x400 view with arcHeight 60, the rectangle covers y 0 to 340. The curve runs
        // from (0,340) through control point (540,400) to (1080,340), reaching only y 370 at the
        // middle, because a quadratic curve goes halfway to its control point.
        rect.set(0, 0, viewWidth, viewHeight - arcHeight);
        canvas.drawRect(rect, paint);
        path.moveTo(0, viewHeight - arcHeight);
        path.quadTo(viewWidth / 2, viewHeight, viewWidth, viewHeight - arcHeight);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Non-exact modes leave the earlier value in place, which is 0 before the first exact
        // measure.
        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSize;
        }
        // Replaces the size that super.onMeasure computed with the recorded values.
        setMeasuredDimension(viewWidth, viewHeight);
    }


}
