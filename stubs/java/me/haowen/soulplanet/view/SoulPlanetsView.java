/**
 * Stand-in for the SoulPlanet tag cloud's SoulPlanetsView: a ViewGroup that adds one child per
 * adapter position and spreads them evenly over a disc (a sphere seen from the front, without the
 * rotation), rebuilding them when the adapter's data changes; a tapped tag is reported to the
 * OnTagClickListener with its position.
 */
package me.haowen.soulplanet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import planet.core.base.adapter.PlanetAdapter;

public class SoulPlanetsView extends ViewGroup {

    private static final double GOLDEN_ANGLE = Math.PI * (3 - Math.sqrt(5));

    private PlanetAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public SoulPlanetsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PlanetAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataSetChangeListener(new Runnable() {
            @Override
            public void run() {
                addTags();
            }
        });
        addTags();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    private void addTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(getContext(), i, this);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) onTagClickListener.onItemClick(SoulPlanetsView.this, v, position);
                }
            });
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        LayoutParams lp = child.getLayoutParams();
        child.measure(lp != null && lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : parentWidthMeasureSpec,
                lp != null && lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : parentHeightMeasureSpec);
    }

    /** Child i sits at radius sqrt((i + 0.5) / n) of the disc, turned by the golden angle from the last. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        float centerX = (r - l) / 2f, centerY = (b - t) / 2f;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            float radius = Math.max(0f, Math.min(centerX, centerY) - Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()) / 2f)
                    * (float) Math.sqrt((i + 0.5) / count);
            int x = Math.round(centerX + radius * (float) Math.cos(i * GOLDEN_ANGLE) - child.getMeasuredWidth() / 2f);
            int y = Math.round(centerY + radius * (float) Math.sin(i * GOLDEN_ANGLE) - child.getMeasuredHeight() / 2f);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    public interface OnTagClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }
}
