/**
 * Stand-in for MPAndroidChart 3.1's Legend: the form drawn before each data set's label. The
 * stand-in chart draws no legend.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public void setForm(LegendForm form) {
    }

    public enum LegendForm {
        NONE
    }
}
