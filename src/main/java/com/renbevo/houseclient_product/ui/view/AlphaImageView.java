/*
 * Draws a vertical strip of index letters and turns touches on it into letter callbacks. onDraw
 * and onTouchEvent both split the view height minus 30 pixels into equal rows, so a touch's y
 * coordinate picks the letter drawn in that row. The touch handler sets the selected row and the
 * touching flag, which onDraw reads to highlight that letter and grey the background.
 */
package com.renbevo.houseclient_product.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renbevo.houseclient_product.commom.utils.DimenUtils;

public class AlphaImageView extends View {
    /**
     * This array is public and mutable; both onDraw and onTouchEvent size rows by its length, so
     * changing it changes the row height and the touch mapping together.
     */
    public static String[] sectionLetters = {"↑", "A", "B",
            "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};

    private Paint paint = new Paint();
    private OnTouchLetterChangeListener listener;
    private boolean touching = false;
    private int selectedIndex = -1;
    protected float textSize = 24;

    private void initTextSize(Context context) {
        textSize = DimenUtils.dp2px(context, 12);
    }

    public AlphaImageView(Context context) {
        super(context);
        initTextSize(context);
    }

    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextSize(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Pixels left over from this integer division, plus the 30-pixel margin, stay blank below
        // the last row.
        int singleHeight = (height - 30) / sectionLetters.length;
        if (touching) {
            canvas.drawColor(Color.parseColor("#dddddd"));
        }

        for (int i = 0; i < sectionLetters.length; i++) {
            paint.setColor(Color.parseColor("#999999"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);

            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#ffffff"));
                paint.setTextSize(paint.getTextSize() + 2);
                paint.setFakeBoldText(true);
            }

            float xPos = width / 2 - paint.measureText(sectionLetters[i]) / 2;
            // The baseline sits at the bottom of row i, so with 20-pixel rows the first letter's
            // baseline is at y = 20 and the second's at 40.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(sectionLetters[i], xPos, yPos, paint);
            // Clears the fake-bold flag and the other settings so the highlight does not carry
            // over to the next letter.
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        // This uses the same row height as onDraw. For example, y = 100 on a height
        // of 590 gives (int)(100 / 20) = 5, which is "E".
        final int singleHeight = (getHeight() - 30) / sectionLetters.length;
        final int touchedIndex = (int) (y / singleHeight);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The callback fires only when the row changes, so sliding within one row reports
                // its letter once.
                if (oldSelectedIndex != touchedIndex) {
                    if (listener != null && touchedIndex >= 0 && touchedIndex < sectionLetters.length) {
                        selectedIndex = touchedIndex;
                        listener.onTouchLetterChanged(event, sectionLetters[selectedIndex]);
                        invalidate();
                    }
                }
                // Finger moved outside the view's vertical bounds
                if ((y < 0 || y > getHeight()) && listener != null) {
                    // A fixed marker string, not a letter, tells the listener the finger has left
                    // the strip vertically; it fires on every move while the finger is outside.
                    listener.onTouchLetterChanged(event, "MoveConfine");
                }

                break;
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (oldSelectedIndex != touchedIndex) {
                    if (listener != null && touchedIndex >= 0 && touchedIndex < sectionLetters.length) {
                        selectedIndex = touchedIndex;
                        listener.onTouchLetterChanged(event, sectionLetters[selectedIndex]);
                        invalidate();
                    }
                }
                break;
            // Up, cancel and any other action end the gesture: the highlight and grey background
            // are cleared, and the letter under the last position is reported once more.
            default:
                touching = false;
                selectedIndex = -1;
                if (listener != null && touchedIndex >= 0 && touchedIndex < sectionLetters.length) {
                    listener.onTouchLetterChanged(event, sectionLetters[touchedIndex]);
                }
                invalidate();
                break;
        }
        // Consuming every event, including the down, keeps the gesture's later move and up events
        // coming to this view.
        return true;
    }

    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    public interface OnTouchLetterChangeListener {
        void onTouchLetterChanged(MotionEvent event, String letter);
    }
}
