/**
 * Stand-in for the SoulPlanet tag cloud's DensityUtils: converts dp to pixels.
 */
package planet.core.base.util;

import android.content.Context;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
