/*
 * Stand-in for MPAndroidChart's XAxis. The stand-in chart draws no labels, so clipping is moot.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public void setAvoidFirstLastClipping(boolean enabled) {
    }
}
