/**
 * Stand-in for the SoulPlanet tag cloud's PlanetView: one tag, drawn as a star (a filled circle in
 * the star colour, with a soft shadow if asked) with the sign text under it and the match text in
 * the match colour in the top padding.
 */
package me.haowen.soulplanet.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class PlanetView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String sign = "";
    private String match = "";
    private int starColor = Color.WHITE;
    private int matchColor = Color.WHITE;
    private boolean hasShadow;

    public PlanetView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setSign(String sign) {
        this.sign = sign == null ? "" : sign;
        invalidate();
    }

    public void setStarColor(int color) {
        starColor = color;
        invalidate();
    }

    public void setHasShadow(boolean hasShadow) {
        this.hasShadow = hasShadow;
        invalidate();
    }

    /** The match value and its label, shown one after the other. */
    public void setMatch(String match, String label) {
        this.match = (match == null ? "" : match) + (label == null ? "" : label);
        invalidate();
    }

    public void setMatchColor(int color) {
        matchColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float textSize = 11 * density;
        float radius = Math.min(getWidth() / 2f, (getHeight() - getPaddingTop() - 2 * textSize) / 2f) * 0.6f;
        float starY = getPaddingTop() + radius / 0.6f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        paint.setColor(matchColor);
        canvas.drawText(match, centerX, getPaddingTop() - 4 * density, paint);
        paint.setColor(starColor);
        if (hasShadow) {
            paint.setMaskFilter(new BlurMaskFilter(radius * 0.8f, BlurMaskFilter.Blur.OUTER));
            canvas.drawCircle(centerX, starY, radius, paint);
            paint.setMaskFilter(null);
        }
        canvas.drawCircle(centerX, starY, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(sign, centerX, starY + radius / 0.6f + textSize, paint);
    }
}
