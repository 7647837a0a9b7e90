/**
 * Stand-in for AndroidAutoSize's AutoSizeCompat: the library rescales the Resources' density to a
 * design size; this stand-in leaves the density as the system set it.
 */
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {

    private AutoSizeCompat() {
    }

    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
    }
}
