/*
 * Stand-in for MPAndroidChart's LineDataSet: it keeps its entries, and the colour and width the
 * chart draws the line with; looks that the stand-in chart does not draw are not kept.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries = new ArrayList<>();
    private int color = Color.BLUE;
    /**
     * 1 here; MPAndroidChart defaults to 2.5.
     */
    private float lineWidth = 1f;

    /**
     * Entries are copied and the label dropped, while MPAndroidChart keeps the given list and
     * label.
     */
    public LineDataSet(List<Entry> yVals, String label) {
        if (yVals != null) {
            entries.addAll(yVals);
        }
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public boolean addEntry(Entry e) {
        return entries.add(e);
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setFillAlpha(int alpha) {
    }

    public void setFillColor(int color) {
    }

    public void setHighLightColor(int color) {
    }

    public void setValueTextColor(int color) {
    }

    public void setValueTextSize(float size) {
    }

    public void setDrawValues(boolean enabled) {
    }
}
