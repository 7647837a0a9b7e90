/**
 * Stand-in for the SoulPlanet tag cloud's PlanetAdapter: supplies the tag views of the planet view
 * (count, item, popularity, view per position) and tells the view when its data changed.
 */
package planet.core.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class PlanetAdapter {

    private Runnable onDataSetChanged;

    public abstract int getCount();

    public abstract Object getItem(int position);

    public abstract int getPopularity(int position);

    public abstract void onThemeColorChanged(View view, int themeColor);

    public abstract View getView(Context context, int position, ViewGroup parent);

    public final void notifyDataSetChanged() {
        if (onDataSetChanged != null) onDataSetChanged.run();
    }

    /** Set by the view showing this adapter. */
    public void setOnDataSetChangeListener(Runnable listener) {
        onDataSetChanged = listener;
    }
}
