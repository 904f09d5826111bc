/*
 * Stand-in for MPAndroidChart's YAxis: the chart plots its data within the left axis's range.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        /**
         * Only LEFT exists here; MPAndroidChart also has RIGHT.
         */
        LEFT
    }
}
