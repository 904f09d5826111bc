/*
 * Stand-in for MPAndroidChart's Legend. The stand-in chart draws no legend, so the form is not kept.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm {
        LINE
    }

    public void setForm(LegendForm form) {
    }
}
