/**
 * Stand-in for MPAndroidChart 3.1's Description: the chart's description label, which the app only
 * switches off (the stand-in chart draws none).
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
