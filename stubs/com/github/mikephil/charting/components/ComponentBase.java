/*
 * Stand-in for MPAndroidChart's ComponentBase, which no registry here serves: what the chart's
 * parts share. The stand-in chart draws no labels, so their looks are not kept.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    /**
     * Ignored here, though MPAndroidChart hides disabled parts.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int color) {
    }
}
