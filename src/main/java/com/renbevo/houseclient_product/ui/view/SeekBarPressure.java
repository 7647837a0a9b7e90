/*
 * Draws a two-thumb range slider: a track, a highlighted range between a low and a high pixel
 * position, a value bubble above the track for the high end and one below it for the low end. Each
 * bubble flips to the other side of its thumb past mid-width. onMeasure and setProgressLow/High
 * turn progress values into pixels as progress / progressSize * trackWidth; dragging changes the
 * pixels directly. hitTest decides which bubble a press grabs and onTouchEvent drags it. onDraw
 * converts the pixels back into values, labels them and reports them to OnSeekBarChangeListener
 * unless programmaticUpdate is set.
 */
package com.renbevo.houseclient_product.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renbevo.houseclient_product.R;
import com.renbevo.houseclient_product.commom.utils.LogUtils;

import java.math.BigDecimal;

public class SeekBarPressure extends View {

	private OnSeekBarChangeListener seekBarChangeListener;
	private SeekBarTouchListener seekBarTouchListener;
	/**
	 * Returned by getOnTouchChildViewListener so a TouchRecycleView can feed touch events straight
	 * into onTouchEvent; it returns false whatever onTouchEvent did.
	 */
	private TouchRecycleView.OnTouchChildViewListener onTouchChildViewListener = new TouchRecycleView.OnTouchChildViewListener() {
		@Override
		public boolean onTouchChildView(MotionEvent event) {
			onTouchEvent(event);
			return false;
		}
	};

	// 价格最小值
	private double minPrice = 0;
	// 价格单位
	private String unit = "";
	/**
	 * Multiplier used both in the bubble labels built by formatValue and in the values passed to
	 * onProgressChanged.
	 */
	private int scale = 1;

	private Drawable trackDrawable;
	private Drawable rangeDrawable;
	private Drawable lowThumbDrawable;
	private Drawable lowBubbleDrawable;	
	private Drawable highThumbDrawable;
	private Drawable highBubbleDrawable;

	// 手柄可用宽度
	private int thumbWidth = 47;
	// 手柄可用高度
	private int thumbHeight = 25;
	// 两边缩小间隙
	private int gap = 1;

	// 手柄坐标位置
	private double lowPosition = 0;
	/**
	 * Pixel offsets from the left edge; touch handling keeps them between 0 and trackWidth, with
	 * low never above high.
	 */
	private double highPosition = 0;
	// 价格总进度
	private int progressSize = 100;
	// 可用轨道宽度
	private int trackWidth = 0;
	// 价格显示大小
	private int displaySize = 1;
	// 价格条与文字间隙高度
	private int topOffset = 2;

	// 手柄价格气泡的可用宽高
	private int bubbleWidth;
	private int bubbleHeight;

	// 气泡是否显示在手柄右侧
	private boolean highLabelRight = false;
	private boolean lowLabelRight = true;

	// 当前按下的控件 0为无，1为低位手柄，2为高位手柄
	private int pressedPart = 0;

	// 设置最小手柄高度，防止因误差引起误差
	private int minThumbHeight = 4;

	// 设置手柄进度
	private double lowProgress = 0;
	/**
	 * Last values given to setProgressLow/High, in progress units. onMeasure turns these back into
	 * pixel positions, and dragging does not update them, so a re-measure moves the thumbs back to
	 * these values after a drag.
	 */
	private double highProgress = 0;
	// 进度是否是 程序 调用
	private boolean programmaticUpdate = false;

	private Paint textPaint;
	/**
	 * Height of the bounds of the digit "8" at the label text size; onDraw uses it to lift each
	 * label baseline above the bubble's bottom edge.
	 */
	private int textHeight = 0;

	/**
	 * Set on a thumb drawable when a press grabs it and reset to EMPTY_STATE on release or cancel.
	 */
	private final static int[] PRESSED_STATE = new int[] {
		android.R.attr.state_pressed, android.R.attr.state_window_focused };
	private final static int[] EMPTY_STATE = new int[] {};


	public SeekBarPressure(Context context) {
		this(context, null);
	}

	public SeekBarPressure(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Loads the six drawables, the sizes from dimension resources and the label paint. The one-
	 * and two-argument constructors land here with null attributes and style 0.
	 */
	public SeekBarPressure(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources resources = getResources();
		trackDrawable = resources.getDrawable(R.drawable.seekbar);
		rangeDrawable = resources.getDrawable(R.drawable.seekbar_range_bg);
		lowThumbDrawable = resources.getDrawable(R.drawable.seekbar_thumb);
		lowBubbleDrawable = resources.getDrawable(R.drawable.seekbar_thumb_bg);		
		highThumbDrawable = resources.getDrawable(R.drawable.seekbar_thumb_right);
		highBubbleDrawable = resources.getDrawable(R.drawable.seekbar_thumb_right_bg);

		// Provisional sizes taken from the track image; onMeasure replaces thumbWidth with the
		// view width, while thumbHeight stays the track band's drawn height.
		thumbWidth = trackDrawable.getIntrinsicWidth();
		thumbHeight = trackDrawable.getIntrinsicHeight();

		lowThumbDrawable.setState(EMPTY_STATE);
		lowBubbleDrawable.setState(EMPTY_STATE);
		highThumbDrawable.setState(EMPTY_STATE);
		highBubbleDrawable.setState(EMPTY_STATE);

		minThumbHeight = resources.getDimensionPixelOffset(R.dimen.dp_4);
		// Floors the band height at dp_4, so a track image with a tiny or zero intrinsic height
		// still gets a visible band.
		if (thumbHeight < minThumbHeight) {
			thumbHeight = minThumbHeight;
		}

		textPaint = new Paint();
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.sp_10));
		Rect tempRect = new Rect();
		String ten = "8";
		textPaint.getTextBounds(ten, 0, ten.length(), tempRect);
		@SuppressWarnings("unused")
		int textWidth = tempRect.width();
		textHeight = tempRect.height();
		
		bubbleWidth = resources.getDimensionPixelOffset(R.dimen.dp_23);
		bubbleHeight = resources.getDimensionPixelOffset(R.dimen.dp_18);
		
		topOffset = resources.getDimensionPixelOffset(R.dimen.dp_5);
		gap = resources.getDimensionPixelOffset(R.dimen.dp_1);

		Rect trackPadding = new Rect();
		Rect thumbPadding = new Rect();
	}

	/**
	 * Builds a bubble label. The value plus minPrice is truncated to an int; if that equals
	 * progressSize the label is "不限". Otherwise the int is multiplied by scale and, when
	 * displaySize is not 1, divided by displaySize to two decimals, with the integer division done
	 * first. Examples with minPrice 0 and scale 1: value 35.6 with displaySize 1 gives "35万".
	 * Count 35 with displaySize 10 gives 3500/10 = 350, then 350/100f = 3.5, so "3.5万". Count 30
	 * gives 3.0, which equals its int and prints "3万".
	 */
	private String formatValue(double value) {
		if ((int)(minPrice + value) == progressSize)
			return "不限";
		else {
			if (displaySize == 1) {
				int count = (int)(minPrice + value);
				return String.valueOf((count * scale) + "万");
			} else {
				int count = (int)(minPrice + value);
				float dValue = (float)(count * scale * 100 / displaySize) / 100;
				int iValue = (int)dValue;
				if (dValue != iValue) {
					return String.valueOf(dValue + "万");
				} else {
					return String.valueOf(iValue + "万");
				}
			}
		}


	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view width is the spec size whatever the mode. The track spans the whole width, so
		// trackWidth equals thumbWidth from here on.
		thumbWidth = measureSize(widthMeasureSpec);
		highPosition = thumbWidth;
		lowPosition = 0;

		trackWidth = thumbWidth;
		// Example: lowProgress 25, progressSize 100 and width 400 give 25/100*400 = 100.0 px.
		lowPosition = roundTwo(lowProgress / progressSize * trackWidth);
		highPosition = roundTwo(highProgress / progressSize * trackWidth);

		// Tall enough for the low bubble, whose bottom onDraw places at topOffset + 2*bubbleHeight
		// + thumbHeight + gap, plus one more gap and 2 px.
		int height = bubbleHeight + bubbleHeight + topOffset + 2 + gap*2 + thumbHeight  ;

		setMeasuredDimension(thumbWidth, height);
	}

	/**
	 * Returns the spec's size for every mode, so an AT_MOST or UNSPECIFIED spec yields its raw
	 * size value.
	 */
	private int measureSize(int measureSpec) {
		int result;
		int specMode = MeasureSpec.getMode(measureSpec);
		result = MeasureSpec.getSize(measureSpec);
		return result;
	}


	// 返回点击的位置
	// 0轨道其他位置，1低位手柄，2高位手柄，3轨道左半，4轨道右半，5其他
	public int hitTest(MotionEvent event) {
		// top and bottom bound the row from topOffset to topOffset + bubbleHeight, the row where
		// the high bubble is drawn; only the region codes 3, 4 and 0 below use them.
		int top = topOffset;
		int bottom = topOffset + bubbleHeight;
		// The low bubble is tested in the row below the track. Its x range follows the side onDraw
		// last drew it on, so lowLabelRight must come from the latest draw. Example: lowLabelRight
		// true, lowPosition 100 and bubbleWidth 40 accept x from 100 to 140.
		if (!lowLabelRight) {			
			if (event.getY() >= topOffset + bubbleHeight + thumbHeight + gap && event.getY() <= topOffset + bubbleHeight + thumbHeight + gap + bubbleHeight) {
				// 低位手柄坐标
				if (event.getX() >= lowPosition - bubbleWidth && event.getX() <= lowPosition) {
					return 1;
				}
			}
		} else {
			if (event.getY() >= topOffset + bubbleHeight + thumbHeight + gap && event.getY() <= topOffset + bubbleHeight + thumbHeight + gap + bubbleHeight) {			           	  
				// 低位手柄坐标
				if (event.getX() >= lowPosition && event.getX() <= lowPosition + bubbleWidth) {
					return 1;
				}
			}
		}

		// Tests the high bubble in the row above the track, shifted up by gap to match onDraw. The
		// low bubble is tested first, so where the two overlap the low thumb wins.
		if (!highLabelRight) {
			if ( (event.getY() >= topOffset - gap && event.getY() <= topOffset + bubbleHeight - gap ) ) {
				// 高位手柄坐标
				if (event.getX() >= highPosition - bubbleWidth && event.getX() <= highPosition) {
					return 2;
				}
			}
		} else {
			if ( (event.getY() >= topOffset - gap && event.getY() <= topOffset + bubbleHeight - gap) ) {
				// 高位手柄坐标
				if (event.getX() >= highPosition && event.getX() <= highPosition + bubbleWidth) {
					return 2;
				}
			}
		}

		// Codes 3 and 4 split the top row at the midpoint between the thumbs and leave out half a
		// bubble width around each thumb. onTouchEvent only acts on codes 1 and 2.
		if ((event.getY() >= top && event.getY() <= bottom )&& ((event.getX() >= 0 && event.getX() < lowPosition - bubbleWidth / 2)
				 || (event.getX() > (lowPosition + bubbleWidth / 2)) && event.getX() <=(highPosition + lowPosition) / 2)) {
			return 3;
		}
		else if((event.getY() >= top && event.getY() <= bottom ) && ((event.getX() > (highPosition + lowPosition) / 2 && event.getX() < highPosition - bubbleWidth / 2
				)|| (event.getX() > highPosition + bubbleWidth / 2 && event.getX() <= thumbWidth)) ) {
			return 4;
		}
		else if (event.getX() >= 0 && event.getX() <= thumbWidth && (event.getY() >= top && event.getY() <= bottom)) {
			return 0;
		}

		// Outside both bubbles and outside the top row.
		return 5;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// On press, onProgressBefore is called and programmaticUpdate is cleared only when a
		// change listener is set. Without a listener, a flag set earlier by a setter stays set.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.seekBarChangeListener != null ) {
				seekBarChangeListener.onProgressBefore();
				programmaticUpdate = false;
			}

			LogUtils.logWarn("123", "mSeekBarTouchListener == null? "+(seekBarTouchListener == null));
			if (seekBarTouchListener != null) {
				seekBarTouchListener.onTouchChanged(true);
			}
			// pressedPart is kept until the next press, so every MOVE drags the bubble this press
			// hit. Codes 0, 3, 4 and 5 make MOVE events redraw without moving anything.
			pressedPart = this.hitTest(event);
			if (pressedPart == 1) {
				lowThumbDrawable.setState(PRESSED_STATE);
			} else if (pressedPart == 2) {
				highThumbDrawable.setState(PRESSED_STATE);
			}
			// 重绘
			this.refreshView();
		} 
		else if (event.getAction() == MotionEvent.ACTION_MOVE) {

			if (pressedPart == 1) {

				// Low thumb: a touch left of the view pins it to 0. At or past the right edge it
				// moves only if the high thumb already sits at the track end, and then both sit at
				// trackWidth. Otherwise it follows x rounded to two decimals and cannot pass the
				// high thumb.
				if(event.getX() < 0) {
					lowPosition = 0;
				} else if(event.getX() >= thumbWidth) {
					if(highPosition >= trackWidth) {
						lowPosition = trackWidth + bubbleWidth;
						lowPosition = trackWidth;
						highPosition = lowPosition;
					}
				} else {
					lowPosition = roundTwo(event.getX());

					if(highPosition - lowPosition <= 0) {
						lowPosition = highPosition;
					}
				}
			} else if (pressedPart == 2) {


				// High thumb, mirrored: left of the view it drops to 0 only when the low thumb is
				// already at 0. Past the right edge it pins to trackWidth. Otherwise it follows x
				// but stays at or above the low thumb.
				if(event.getX() < 0) {
					if(lowPosition == 0) {
						highPosition = 0;
						lowPosition = 0;
					}
				} else if(event.getX() > thumbWidth) {
						highPosition = trackWidth;
				} else {

					highPosition = roundTwo(event.getX());
					if(highPosition - lowPosition <= 0) {
						highPosition = lowPosition;
					}
				}
			}
				// 重绘
				this.refreshView();

		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// invalidate only schedules a draw, so onProgressAfter runs before the
			// onProgressChanged call made by that final draw.
			lowThumbDrawable.setState(EMPTY_STATE);
			highThumbDrawable.setState(EMPTY_STATE);
			this.refreshView();
			// 返回用户操作结束设置的值 

			if (this.seekBarChangeListener != null) {
				seekBarChangeListener.onProgressAfter();			
			}
		}

		// Always consumes the event, so the view keeps getting the MOVE and UP events of the
		// gesture.
		return true;
	}

	private void refreshView() {
		this.invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	} 

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerHeight = topOffset + bubbleHeight;
		// Centres the band on the line between the high bubble row and the track area. Both the
		// track and range drawables are then shifted down by gap.
		int top = centerHeight - thumbHeight / 2;
		int bottom = top + thumbHeight;
		trackDrawable.setBounds(0,top + gap,thumbWidth,bottom+gap); 
		trackDrawable.draw(canvas);
		rangeDrawable.setBounds((int)lowPosition,top+gap,(int)highPosition,bottom+gap); 
		rangeDrawable.draw(canvas);
		
		// 实时显示手柄下气泡显示的进度值
		double lowValue = roundTwo(lowPosition * progressSize / trackWidth);
		// Converts pixels back to progress units: 100 px on a 400 px track with progressSize 100
		// gives 25.0. This relies on trackWidth set by onMeasure.
		double heightValue = roundTwo(highPosition * progressSize / trackWidth);

		// 绘制高位手柄price
		if((int)highPosition > thumbWidth / 2) {// 放在左边
			// Past mid-width the high bubble uses highBubbleDrawable to the left of its thumb;
			// otherwise highThumbDrawable sits to its right. The side is stored for hitTest.
			highLabelRight = false;
			highBubbleDrawable.setBounds((int)(highPosition - bubbleWidth),topOffset - gap,
					(int)highPosition, topOffset + bubbleHeight - gap);
			highBubbleDrawable.draw(canvas);
			String text = formatValue(heightValue);
			canvas.drawText(text, highBubbleDrawable.getBounds().left + highBubbleDrawable.getBounds().width() / 2,
					highBubbleDrawable.getBounds().bottom - textHeight  , textPaint);
		

		} else {//放右边
			highLabelRight = true;
			highThumbDrawable.setBounds((int)highPosition ,topOffset - gap,
					(int)(highPosition + bubbleWidth), topOffset + bubbleHeight - gap );
			highThumbDrawable.draw(canvas);
			String text = formatValue(heightValue);
			canvas.drawText(text, highThumbDrawable.getBounds().left + highThumbDrawable.getBounds().width() / 2,
					highThumbDrawable.getBounds().bottom - textHeight  , textPaint);
			
		}

		// 绘制低位手柄价格气泡
		if((int)lowPosition > thumbWidth / 2) {
			// Same side rule for the low bubble in the row below the track; its label baseline is
			// lifted by only half of textHeight.
			lowLabelRight = false;
			lowBubbleDrawable.setBounds((int)(lowPosition - bubbleWidth),topOffset + bubbleHeight + thumbHeight + gap ,
					(int)lowPosition,  topOffset + bubbleHeight + bubbleHeight + thumbHeight + gap );
			lowBubbleDrawable.draw(canvas);

			String text = formatValue(lowValue);
			canvas.drawText(text, lowBubbleDrawable.getBounds().left + lowBubbleDrawable.getBounds().width() / 2,
					lowBubbleDrawable.getBounds().bottom - textHeight / 2, textPaint);
		} else {
			lowLabelRight = true;
			lowThumbDrawable.setBounds((int)lowPosition , topOffset + bubbleHeight + thumbHeight + gap ,
					(int)(lowPosition + bubbleWidth), topOffset + bubbleHeight + bubbleHeight + thumbHeight + gap );
			lowThumbDrawable.draw(canvas);

			String text = formatValue(lowValue);
			canvas.drawText(text, lowThumbDrawable.getBounds().left + lowThumbDrawable.getBounds().width() / 2,
					lowThumbDrawable.getBounds().bottom - textHeight / 2, textPaint);
			
		}

		// 进度改变事件
		if (this.seekBarChangeListener != null && !programmaticUpdate) {
			// Values are truncated before scale is applied, so lowValue 25.7 with scale 2 reports
			// 50. minPrice is not added here, unlike in the labels. This fires on every draw, not
			// just when a value changes.
			seekBarChangeListener.onProgressChanged(this, (int)(lowValue) * scale, (int)(heightValue) * scale);
		}
	}

	/**
	 * Rounds half up to two decimals through a BigDecimal holding the double's exact binary value.
	 * 0.125 is exact and becomes 0.13, while 1.005 is stored as 1.00499… and becomes 1.0.
	 */
	public static double roundTwo(double value) { 
		BigDecimal bd = new BigDecimal(value); 
		BigDecimal bd2 = bd.setScale(2,BigDecimal.ROUND_HALF_UP);//ROUND_HALF_UP 四舍五入
		return bd2.doubleValue(); 
	} 


	/**
	 * Converts with the current trackWidth, which is 0 before the first measure; the position then
	 * stays 0 until onMeasure recomputes it from lowProgress. Sets programmaticUpdate, which stops
	 * onDraw from calling onProgressChanged until a press clears it.
	 */
	public void setProgressLow(double progress)
	{ 

		lowProgress = progress;
		lowPosition = roundTwo(lowProgress / progressSize * trackWidth);
		programmaticUpdate = true;
		if( lowPosition > 49 ) {
			lowLabelRight = false;
		}
		refreshView();
	}

	/**
	 * Same as setProgressLow for the high thumb. The flag is shared, so either setter silences
	 * change reports for both ends.
	 */
	public void setProgressHigh(double progress) {

		highProgress = progress;
		highPosition = roundTwo(highProgress / progressSize * trackWidth);
		programmaticUpdate = true;
		if( highPosition > 49 ) {
			highLabelRight = false;
		}
		refreshView();
	}

	/**
	 * onProgressBefore fires on each press, onProgressChanged on each draw not caused by a setter,
	 * and onProgressAfter on release or cancel.
	 */
	public interface OnSeekBarChangeListener {
		void onProgressChanged(SeekBarPressure priceSeekBar, double low, double heighValue);

		void onProgressBefore();
		void onProgressAfter();
	}

	public int getDisplaySize() {
		return displaySize;
	}

	public double getMinPrice() {
		return minPrice;
	}

	public TouchRecycleView.OnTouchChildViewListener getOnTouchChildViewListener() {
		return onTouchChildViewListener;
	}

	public int getProgressSize() {
		return progressSize;
	}

	public int getScale() {
		return scale;
	}

	public SeekBarTouchListener getSeekBarTouchListener() {
		return seekBarTouchListener;
	}

	public String getUnit() {
		return unit;
	}

	/**
	 * Read only by formatValue as an integer divisor, so it must not be 0.
	 */
	public void setDisplaySize(int displaySize) {
		this.displaySize = displaySize;
	}

	public void setFill(boolean isFill) {
	}

	public void setMinPrice(double minPrice) {
		this.minPrice = minPrice;
	}

	public void setOnSeekBarChangeListener(
			OnSeekBarChangeListener seekBarChangeListener) {
		this.seekBarChangeListener = seekBarChangeListener;
	}

	/**
	 * After a replacement, getOnTouchChildViewListener returns the new listener instead of the one
	 * that forwards to onTouchEvent.
	 */
	public void setOnTouchChildViewListener(
			TouchRecycleView.OnTouchChildViewListener onTouchChildViewListener) {
		this.onTouchChildViewListener = onTouchChildViewListener;
	}

	@Override
	public void setOnTouchListener(OnTouchListener onTouchListener) {
		super.setOnTouchListener(onTouchListener);
	}

	/**
	 * Does not recompute the pixel positions; they change on the next onMeasure or setter call.
	 */
	public void setProgressSize(int progressSize) {
		this.progressSize = progressSize;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public void setSeekBarTouchListener(SeekBarTouchListener seekBarTouchListener) {
		this.seekBarTouchListener = seekBarTouchListener;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * This class calls onTouchChanged(true) on each press and never with false.
	 */
	public static interface SeekBarTouchListener {
		public void onTouchChanged(boolean isTouch);
	}
	
}
