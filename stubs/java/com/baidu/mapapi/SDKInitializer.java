/** Stand-in for the Baidu Map SDK's SDKInitializer: loads no native code. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context ctx) {
    }

    public static void setCoordType(CoordType type) {
    }
}
