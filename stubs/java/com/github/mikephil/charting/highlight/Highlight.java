/** Stand-in for MPAndroidChart 3.1's Highlight: the selection handed to the marker and the listener. */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
