/*
 * Draws a vertical index of letters with a filled dot in the gap between each pair of rows, and
 * reports touched letters to a listener. Every row is itemHeight tall and every gap is two circle
 * radii, so row i starts at i*(itemHeight+2*circleRadius). onMeasure, onDraw, getLetterIndex and
 * getChooseY all use that same stride. Until setData supplies a list, nothing is drawn and touches
 * are not consumed. A listener set through setUpdateListView gets the letter under the finger on
 * down and move, and null when the finger is in a gap, below the rows, or lifted.
 */
package com.renbevo.houseclient_product.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renbevo.houseclient_product.R;

import java.util.List;

/**
 * @desc 字母表
 */
public class LetterView extends View {

    private Paint textPaint, circlePaint;
    private OnLetterChangeListener listener;
    private List<String> letters;
    /**
     * selectedIndex is the row that onDraw highlights, and chooseIndex is the row that getChooseY
     * reports; both are -1 when nothing is touched.
     */
    private int selectedIndex = -1,chooseIndex=-1;

    /**
     * Both values are in pixels; itemHeight is the height of one letter row, without the dot gap.
     */
    float textSize,itemHeight;

    float circleRadius;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //从attr中 获取
        TypedArray ta = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.LetterView, defStyle, 0);

        // textSize and itemHeight must be read before initPaint runs, because initPaint copies
        // textSize into the paints.
        textSize = ta.getDimension(R.styleable.LetterView_textSize
                , getResources().getDimensionPixelOffset(R.dimen.letter_view_item_text_size));
        itemHeight = ta.getDimension(R.styleable.LetterView_itemHeight
                , getResources().getDimensionPixelOffset(R.dimen.letter_view_item_height));

        ta.recycle();
        initPaint();
    }

    /**
     * 初始化 画笔
     */

    public void initPaint() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);// 设置抗锯齿
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);// 设置抗锯齿
        circlePaint.setTextSize(textSize);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setColor(Color.parseColor("#FF52C196"));
        // circleRadius sets the dot size and also half of each gap, so changing this dimen changes
        // the stride of the whole layout.
        circleRadius = getResources().getDimensionPixelOffset(R.dimen.letter_view_point_size);
    }


    public int getChooseY() {
       // Returns the vertical centre of the chosen row, which reduces to
       // chooseIndex*(itemHeight+2*circleRadius)+itemHeight/2, or 0 when no row is chosen. For
       // example, itemHeight 40, radius 5 and index 2 give 80+10+10+20 = 120.
       return chooseIndex!=-1?(int) (itemHeight*chooseIndex+2*circleRadius*(chooseIndex-1)+circleRadius*2+itemHeight/2):0;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (letters == null) return;
        //循环集合字母
        for (int i = 0; i < letters.size(); i++) {
            if (i == selectedIndex) {
                //如果是点击字母的话，就跟新字体颜色
                textPaint.setColor(Color.parseColor("#AD8748"));
            } else {
                textPaint.setColor(Color.parseColor("#FF52C196"));
            }
            // Row 0 has no dot above it. For i > 0 the dot centre sits one radius below the end of
            // row i-1; for example, itemHeight 40, radius 5 and i 1 give y 45, the middle of the
            // 40..50 gap.
            if(i>0)
                //画圆
                canvas.drawCircle(getWidth() / 2
                        , i * itemHeight + (i - 1) * 2 * circleRadius + circleRadius, circleRadius, circlePaint);

            //画文字 x坐标，y坐标
            float x = (getWidth() - textPaint.measureText(letters.get(i))) / 2;
            // The baseline is the row top plus half the row height plus half the text size, which
            // roughly centres the glyphs in the row, while x centres them horizontally.
            canvas.drawText(letters.get(i), x, i * (2 * circleRadius + itemHeight) + itemHeight / 2 + (textSize / 2), textPaint);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthModle = MeasureSpec.getMode(widthMeasureSpec);
        int heightModle = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only an exact width is kept; any other mode, such as wrap_content, measures the width as
        // zero.
        if (widthModle == MeasureSpec.EXACTLY) {
        } else {
            width = 0;
        }
        // Without an exact height, the height is n rows plus n-1 gaps plus padding. For example, 3
        // letters with itemHeight 40 and radius 5 give 120+20 = 140 plus padding, and 0 letters
        // give only the padding.
        if (heightModle == MeasureSpec.EXACTLY) {
        } else {
            //calc height
            float height1 = (itemHeight);
            float height2=0;
            if(getLetterSize()>1){
                height2=(circleRadius*2)*(getLetterSize()-1);
            }
            height = (int) (getPaddingTop() + height1 * getLetterSize()
                    +  height2
                    + getPaddingBottom());
        }
        setMeasuredDimension(width, height);
    }

    private int getLetterSize(){
        return letters==null?0:letters.size();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the event is not consumed.
        if (letters == null) return false;
        int lastComIndex;
        int newIndex = getLetterIndex(event.getY());
        // A touch below the last row drops the selection, sends null and requests a redraw.
        if (newIndex >= letters.size()) {
            selectedIndex=-1;
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: break;
                case MotionEvent.ACTION_DOWN: break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    selectedIndex=-1;
                    chooseIndex=-1;
                    break;
            }
            //超出字母范围
            if (listener != null) {
                listener.onLetterChanged(null);
            }
            invalidate();
            return true;
        } else {
            // Lifting or cancelling inside the rows also clears both indexes, reports null and
            // returns here; down and move fall through to select a row.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: break;
                case MotionEvent.ACTION_DOWN: break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    //点击事件结束,恢复初始状态
                    selectedIndex=-1;
                    chooseIndex=-1;
                    if (listener != null) {
                        listener.onLetterChanged(null);
                    }
                    invalidate();
                    return true;
            }
            // chooseIndex is updated only when a listener is set. A negative index from a gap
            // reports null and leaves chooseIndex on the previous row.
            if (listener != null) {
                if (newIndex >= 0) {
                    lastComIndex=selectedIndex;
                    // chooseIndex takes the index touched in this event, so getChooseY reads
                    // the current letter.
                    chooseIndex=newIndex;
                    String selectLetter = letters.get(newIndex);
                    listener.onLetterChanged(selectLetter);
                } else {
                    listener.onLetterChanged(null);
                }
            }
            // selectedIndex follows the touch even in a gap, where -1 removes the highlight.
            selectedIndex = newIndex;
            //更新UI
            invalidate();
        }
        return true;
    }

    /**
     * Maps a y coordinate to a row index, or to -1 when y falls in a dot gap.
     */
    private int getLetterIndex(float y) {
        int index=-1;
        // With a single letter there are no gaps, so the row is simply y divided by itemHeight.
        if(getLetterSize()>1){
            // For example, itemHeight 40 and radius 5: y 45 gives index 0 but lies past 40, so the
            // result is -1; y 55 gives index 1 and lies in 50..90, so the result is 1.
            index=(int) (y / (itemHeight + circleRadius*2));
            float s=circleRadius*2 + itemHeight ;
            if(!(y>=s*index && y<=s*index + itemHeight))return -1;
        }else{
          //计算触摸到那个字母
          index = (int) (y / (itemHeight));
        }
        return index;
    }

    public void setData(List<String> letters) {
        // The list is kept by reference, and no redraw or relayout is requested here.
        this.letters = letters;
    }

    public void setUpdateListView(OnLetterChangeListener listener) {
        this.listener = listener;
    }


    /**
     * Receives the selected letter, or null when the touch is in a gap, is below the rows, or has
     * ended.
     */
    public interface OnLetterChangeListener {
        void onLetterChanged(String letter);
    }


}
