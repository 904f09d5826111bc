/*
 * Stand-in for MPAndroidChart's AxisBase: an axis keeps its range as set.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    /**
     * Unset, this stays 0–100, unlike MPAndroidChart, which fits data.
     */
    protected float axisMinimum;
    protected float axisMaximum = 100f;

    public void setDrawGridLines(boolean enabled) {
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }
}
