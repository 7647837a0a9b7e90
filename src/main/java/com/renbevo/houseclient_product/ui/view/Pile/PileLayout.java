/*
 * Arranges six recycled item frames as a horizontal pile: three stacked left slots kept
 * transparent, a focused slot drawn enlarged, and further slots one item width apart. onMeasure
 * derives the item size from the width and builds the slot table once, and onLayout places child i
 * at positions[i] and applies its scale and alpha. A horizontal drag taken over in
 * onInterceptTouchEvent reaches scrollChildren through onTouchEvent. scrollChildren rotates an end
 * frame to the other end when needed, retags and rebinds it, and moves every child between its
 * slot and the next. On release settleChildren chooses a target for child 3 and animates the
 * animateValue property, whose setter feeds pixel deltas back into scrollChildren.
 */
package com.renbevo.houseclient_product.ui.view.Pile;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.renbevo.houseclient_product.commom.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PileLayout extends ViewGroup {
  /**
   * Gap in pixels between the stacked slots and between full slots; onMeasure also takes eight of
   * these off the usable width.
   */
  private int itemSpacing = 10;
  /**
   * Item height is itemWidth times this ratio.
   */
  private float heightRatio = 1;
  /**
   * Extra scale of the frame in the focused slot: with 1/10 it is drawn at 1.1, and the measured
   * height leaves room for that.
   */
  private float scaleStep = (float) 1 / 10;
  /**
   * Left edges of the nine slots, filled once in onMeasure; child i rests at index i and moves
   * toward index i + 1 as the pile scrolls right.
   */
  private List<Integer> positions = new ArrayList<>();
  private int itemWidth, itemHeight;

  private Interpolator interpolator = new DecelerateInterpolator(1.6f);
  /**
   * Set by bindChildren; a second bind throws, and the global-layout listener uses it to remove
   * itself.
   */
  private boolean adapterBound = false;
  private PileAdapter adapter;
  /**
   * Usable width is divided by this to get itemWidth, e.g. width 1080 with no padding gives (1080
   * - 80) / 1.9 = 526.
   */
  private float widthRatio = 1.9f;
  /**
   * One listener shared by every frame; it reads the data position from the frame's tag.
   */
  private View.OnClickListener itemClickListener;

  /* Touch state */
  private final int touchSlop;
  private final int maxFlingVelocity;
  /**
   * SCROLL marks a horizontal drag this layout intercepted; SETTLING is set when vertical movement
   * wins first, and later moves of that gesture are not tested again.
   */
  private static final int GESTURE_STATE_NONE = 0;
  private static final int GESTURE_STATE_SCROLL = 1;
  private static final int GESTURE_STATE_SETTLING = 2;
  private int gestureState;
  /**
   * Down point of the current gesture, used for the slop tests and, in settleChildren, to tell a
   * tap from a drag.
   */
  private int downX, downY;
  /**
   * Previous x in onTouchEvent, so each move scrolls by the delta since the last one.
   */
  private float lastX;
  private VelocityTracker velocityTracker;
  private void recycleVelocityTracker() {
    if (velocityTracker != null) {
      velocityTracker.recycle();
      velocityTracker = null;
    }
  }

  /**
   * Frame captured by settleChildren for the settle animation; while it is non-null scrollChildren
   * moves it by the exact delta. Each ACTION_DOWN clears it, so finger drags interpolate every
   * child.
   */
  private FrameLayout focusedView;
  /**
   * Distance from the focused slot to the next one; with itemWidth 526 it is 618 - 30 = 588.
   */
  private int slotStep;
  private float animateValue;
  private ObjectAnimator animator;
  public float getAnimateValue() {
    return animateValue;
  }

  /**
   * 动画设值 X 坐标滑动
   */
  public void setAnimateValue(float value) {
    animateValue = value;
    // Converts the animator's absolute target left into a delta from the frame's current left,
    // e.g. left 400 and value 350.4 scroll by -50.
    scrollChildren(Math.round(value - focusedView.getLeft()));
  }

  /**
   * bindView receives the inflated view inside a frame, never the frame. getLayoutRes is inflated
   * once for each of the six frames.
   */
  public abstract static class PileAdapter {
    public abstract int getCount();
    public abstract void bindView(View view, int position);
    public abstract void onPageSettled(int position);
    public abstract int getLayoutRes();
    public abstract void onItemClick(View view, int position);
  }

  public PileLayout(Context context) {
    this(context, null);
  }

  public PileLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PileLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    final ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
    touchSlop = viewConfiguration.getScaledTouchSlop();
    maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();

    itemClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (adapter != null) {
          // Frames carry their data position as an Integer tag; frames tagged below zero or at or
          // past getCount are placeholders, and clicks on them are ignored.
          int position = Integer.parseInt(view.getTag().toString());
          if (position >= 0 && position < adapter.getCount()) {
            adapter.onItemClick(((FrameLayout) view).getChildAt(0), position);
          }
        }
      }
    };

    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Binding waits until the view has a height. bindChildren sets adapterBound, after which
        // the listener removes itself.
        if (getHeight() > 0 && adapter != null && !adapterBound) {
          setAdapter(adapter);
        }
        if (adapterBound) {
          getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
      }
    });
  }

  /**
   * 子界面窗口大小计算
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
    // With width 1080, no padding and spacing 10, itemWidth is (int)(1000 / 1.9) = 526.
    itemWidth = (int) ((width - getPaddingLeft() - getPaddingRight() - itemSpacing * 8) / widthRatio);
    itemHeight = (int) (itemWidth * heightRatio);

    // Height fits the enlarged focused frame: 526 * 1.1 = 578.6, truncated to 578, plus vertical
    // padding.
    setMeasuredDimension(width, (int)(itemHeight * (1 + scaleStep) + getPaddingTop() + getPaddingBottom()));

    // The slot table is built only on the first measure pass, from that pass's itemWidth.
    if (positions.size() == 0) {
      // Slots 0 to 3 sit itemSpacing apart (0, 10, 20, 30), forming the stacked pile.
      positions.add(0);
      positions.add(itemSpacing);
      positions.add(itemSpacing * 2);
      positions.add(itemSpacing * 3);
      // Slot 4 starts after the focused frame's scaled width plus a gap: 30 + 578.6 + 10,
      // truncated to 618.
      positions.add((int)(itemSpacing * 3 + itemWidth * (1 + scaleStep) + itemSpacing));
      // Later slots are one unscaled item width plus a gap apart, e.g. slot 5 at 526 + 618 + 10 =
      // 1154.
      positions.add(itemWidth + positions.get(4) + itemSpacing);
      positions.add(positions.get(5) + itemWidth + itemSpacing);
      positions.add(positions.get(6) + itemWidth + itemSpacing);
      positions.add(positions.get(7) + itemWidth + itemSpacing);
      slotStep = positions.get(4) - positions.get(3);
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int count = getChildCount();
    for (int i = 0; i < count; ++ i) {
      View child = getChildAt(i);
      // Child i is placed at slot i, so the layout relies on holding no more than nine children.
      int left = positions.get(i);
      child.layout(left, (getMeasuredHeight() - itemHeight) / 2, left + itemWidth, (getMeasuredHeight() - itemHeight) / 2 + itemHeight);
      // The pivot is the left edge at mid-height, so scaling grows rightward and stays vertically
      // centred; slot 4 is offset by the scaled width for this reason.
      child.setPivotX(0);
      child.setPivotY(itemHeight / 2);
      updateScale(child);
      updateAlpha(child);
    }
  }

  /**
   * 透明度更新
   */
  private void updateAlpha(View child) {
    // Frames at or left of slot 2 are transparent; a frame moving from slot 2 toward slot 3
    // appears once its left passes 20.
    int left = positions.get(2);

    if (child.getLeft() > left) {
      child.setAlpha(1);
    } else {
      child.setAlpha(0);
    }
  }

  /**
   * 缩放比例更新
   */
  private void updateScale(View child) {
    // Scale runs from 1 at slot 2 up to 1 + scaleStep at slot 3, back down to 1 at slot 4, and is
    // 1 beyond. Halfway between slots 3 and 4 it is 1.1 - 0.1 * 294 / 588 = 1.05; a frame at slot
    // 1 gets 0.9.
    int left = positions.get(4);
    int right = positions.get(3);
    float scale = 1f;
    if (child.getLeft() < left) {
      if (child.getLeft() > right) {
        scale = 1 + scaleStep - scaleStep * (child.getLeft() - right) / (left - right);
      } else {
        scale = 1 + scaleStep * (child.getLeft() - positions.get(2)) / itemSpacing;
      }
    }
    child.setScaleX(scale);
    child.setScaleY(scale);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    int action = ev.getActionMasked();
    switch (action) {
      // A new touch stops any settle animation where it is and starts a fresh velocity track.
      case MotionEvent.ACTION_DOWN:
        downX = (int) ev.getX();
        downY = (int) ev.getY();
        lastX = ev.getX();
        gestureState = GESTURE_STATE_NONE;
        if (animator != null) {
          animator.cancel();
        }
        ensureVelocityTracker();
        velocityTracker.addMovement(ev);
        focusedView = null;
        break;
      case MotionEvent.ACTION_MOVE:
        if (gestureState == GESTURE_STATE_NONE) {
          float distanceX = Math.abs(downX - ev.getX());
          float distanceY = Math.abs(downY - ev.getY());
          // Only a mostly horizontal move past the touch slop is taken over; later events of that
          // gesture go to onTouchEvent.
          if (distanceX > distanceY && distanceX > touchSlop) {
            gestureState = GESTURE_STATE_SCROLL;
            return true;
          } else if (distanceY > distanceX && distanceY > touchSlop){
            gestureState = GESTURE_STATE_SETTLING;
          }
        }
        break;
      // An up or cancel seen here belongs to a gesture this layout did not take, such as a tap or
      // vertical drag. It is still settled with zero velocity, and the event also reaches the
      // child, so clicks still fire.
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        recycleVelocityTracker();
        settleChildren(ev.getX(), 0);
        break;
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    velocityTracker.addMovement(event);
    int action = event.getActionMasked();
    float x;
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        break;
      case MotionEvent.ACTION_MOVE:
        x = (int) event.getX();
        scrollChildren((int)(x - lastX));
        lastX = x;
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        final VelocityTracker vt = velocityTracker;
        // Velocity in pixels per second, capped at the system maximum; a positive x velocity means
        // a rightward fling.
        vt.computeCurrentVelocity(1000, maxFlingVelocity);
        int initialVelocity = (int) vt.getXVelocity();
        recycleVelocityTracker();
        settleChildren(event.getX(), initialVelocity);
        break;
    }
    return true;
  }

  @Override
  public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    // A child asked to keep the gesture, so its velocity samples are dropped.
    if (disallowIntercept) {
      recycleVelocityTracker();
    }
    super.requestDisallowInterceptTouchEvent(disallowIntercept);
  }

  /**
   * Child 3 is the focused slot. Away from the first page, a rightward fling over 200 px/s, or a
   * drag past half a slotStep without a leftward fling over 200, moves back one page to
   * positions[4], as does a release past the last page. Otherwise child 3 snaps back to
   * positions[3].
   */
  private void settleChildren(float endX, int initialVelocity) {
    // After any rotations, the frame at index 3 is the one in the focused slot.
    focusedView = (FrameLayout) getChildAt(3);
    if (focusedView == null) {
      return;
    }
    animateValue = focusedView.getLeft();
    int position = Integer.parseInt(focusedView.getTag().toString());
    int destination = positions.get(3);
    // Worked case: slotStep 588, frame at 350 > 30 + 294, velocity 0, so it moves back one page to
    // slot 4 at 618.
    if (position >= adapter.getCount() || (position > 0 && (initialVelocity > 200 || (focusedView.getLeft() > positions.get(3) + slotStep / 2 && initialVelocity > -200)))) {
      position--;
      destination = positions.get(4);
    }
    // No target exists, e.g. with an empty adapter position drops to -1; nothing animates.
    if (position < 0 || position >= adapter.getCount()) {
      return;
    }
    // A tap leaves the frame near its destination, so no animation runs and onPageSettled is not
    // reported again.
    if (Math.abs(focusedView.getLeft() - destination) < touchSlop && Math.abs(endX - downX) < touchSlop) {
      return;
    }
    // The page is reported when the animation starts, not when it ends.
    adapter.onPageSettled(position);
    // Each animation frame calls setAnimateValue, which scrolls by the remaining delta, so the
    // settle reuses scrollChildren's rotation and interpolation.
    animator = ObjectAnimator.ofFloat(this, "animateValue", focusedView.getLeft(), destination);
    animator.setInterpolator(interpolator);
    animator.setDuration(360).start();
  }

  private void ensureVelocityTracker() {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
  }

  /**
   * Binds at once only after a measure pass has produced item sizes; otherwise the global-layout
   * listener calls this again. A second bind throws.
   */
  public void setAdapter(final PileAdapter adapter) {
    this.adapter = adapter;
    if (itemWidth > 0 && itemHeight > 0) {
      bindChildren();
    }
  }

  private void scrollChildren(final int distance) {
    if (distance == 0) {
      return;
    }
    int count = getChildCount();
    FrameLayout firstChild = (FrameLayout) getChildAt(0);
    FrameLayout lastChild;
    // Moving right with the first frame at or past slot 1, the last frame goes to the front. Its
    // tag drops by the child count, e.g. tag 2 becomes -4 and the frame is hidden.
    if (distance > 0 && firstChild.getLeft() >= positions.get(1)) {
      LayoutParams lp;
      lastChild = (FrameLayout) getChildAt(getChildCount() - 1);
      lp = lastChild.getLayoutParams();
      // The in-layout remove and add reorder children without requesting a layout, so onLayout
      // does not snap the pile back to its slots mid-drag.
      removeViewInLayout(lastChild);
      addViewInLayout(lastChild, 0, lp);
      int position = Integer.parseInt(lastChild.getTag().toString()) - count;

      AppUtils.INSTANCE.logError("pileLayout","bindView = "+position);
      lastChild.setTag(position);
      if (position < 0) {
        lastChild.setVisibility(View.INVISIBLE);
      } else {
        lastChild.setVisibility(View.VISIBLE);
        adapter.bindView(lastChild.getChildAt(0), position);
      }
    }
    else if (distance < 0 && firstChild.getLeft() <= positions.get(0)) {
      lastChild = firstChild;
      LayoutParams lp = lastChild.getLayoutParams();
      removeViewInLayout(lastChild);
      addViewInLayout(lastChild, -1, lp);
      int position = Integer.parseInt(lastChild.getTag().toString()) + count;
      AppUtils.INSTANCE.logError("pileLayout","bindView = "+position);
      lastChild.setTag(position);
      if (position >= adapter.getCount()) {
        lastChild.setVisibility(View.INVISIBLE);
      } else {
        lastChild.setVisibility(View.VISIBLE);
        adapter.bindView(lastChild.getChildAt(0), position);
      }
    }
    // Fraction of a slotStep the focused frame will be past its slot after this move, e.g. left 30
    // plus distance 294 gives 0.5; negative values clamp to 0.
    float offsetRate = (float)(getChildAt(3).getLeft() + distance - positions.get(3)) / (float)slotStep;
    if (offsetRate < 0) {
      offsetRate = 0;
    }
    boolean absDisable = false;
    // During an animation, once slot 1's interpolated edge reaches slot 2 the animation is
    // cancelled and every child snaps one slot right. With spacing 10 this happens from offsetRate
    // 0.95, since Math.round(9.5) + 10 = 20.
    if (Math.round((positions.get(2) - positions.get(1)) * offsetRate) + positions.get(1)  >= positions.get(2) && focusedView != null) {
      animator.cancel();
      absDisable = true;
    }
    for (int i = 0; i < count; ++ i) {
      View child = getChildAt(i);
      if (absDisable) {
        child.offsetLeftAndRight(positions.get(i + 1) - child.getLeft());
      } else {
        if (child == focusedView) {
          child.offsetLeftAndRight(distance);
        } else {
          // Other frames move linearly from slot i toward slot i + 1, capped at i + 1; e.g. child
          // 4 at rate 0.5 goes to 618 + 536 * 0.5 = 886.
          int left = Math.round((positions.get(i + 1) - positions.get(i)) * offsetRate) + positions.get(i);
          if (i + 1 < positions.size() && left >= positions.get(i + 1)) {
            left = positions.get(i + 1);
          }
          child.offsetLeftAndRight(left - child.getLeft());
        }
      }
      // Alpha and scale are recomputed from each child's new left edge.
      updateAlpha(child);
      updateScale(child);
    }
  }

  private void bindChildren() {
    if (adapter == null) {
      return;
    }
    if (adapterBound) {
      throw new RuntimeException("PileLayout can only hold one adapter.");
    }
    adapterBound = true;
    if (getChildCount() == 0) {
      LayoutInflater inflater = LayoutInflater.from(getContext());
      // Add 6 children; the first 3 are tagged with negative positions.
      int i = 0;
      for (; i < 6; ++ i) {
        FrameLayout item = new FrameLayout(getContext());
        // Inflating with a null root leaves the item without parent layout params; its frame gives
        // it itemWidth by itemHeight.
        View child = inflater.inflate(adapter.getLayoutRes(), null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.width = itemWidth;
        lp.height = itemHeight;
        item.addView(child, lp);
        LayoutParams param = new LayoutParams(itemWidth, itemHeight);
        param.width = itemWidth;
        param.height = itemHeight;
        item.setLayoutParams(param);
        item.setOnClickListener(itemClickListener);
        addView(item);
        item.setTag(i - 3);
        item.measure(itemWidth, itemHeight);
      }
    }

    int count = getChildCount();
    int position;
    // The three left placeholders start hidden; frames 3 onward show positions 0 onward while they
    // exist, e.g. count 2 shows frames 3 and 4 and hides frame 5.
    for (int i = 0; i < count; ++ i) {
      if (i < 3) {
        getChildAt(i).setVisibility(View.INVISIBLE);
        continue;
      }
      FrameLayout child = (FrameLayout) getChildAt(i);
      position = i - 3;
      if (position < adapter.getCount()) {
        child.setVisibility(View.VISIBLE);
        adapter.bindView(child.getChildAt(0), position);
      } else {
        child.setVisibility(View.INVISIBLE);
      }
    }
    // The first page is reported only when the adapter has items.
    if (adapter.getCount() > 0) {
      adapter.onPageSettled(0);
    }
  }
}
