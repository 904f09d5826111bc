/*
 * Stand-in for MPAndroidChart's LineChart, which no registry here serves: it keeps its data and
 * axes, and draws data set 0 as a line within the left axis's range, over the newest entries
 * once more than the visible range are held. It takes no touch input.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private float visibleXRange = Float.MAX_VALUE;
    private float viewX;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * The listener is dropped in this stub, so no selection callback ever fires; MPAndroidChart
     * calls it when a value is tapped.
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    }

    public Description getDescription() {
        return description;
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRange = maxXRange;
    }

    public void moveViewToX(float xValue) {
        viewX = xValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only data set 0 is drawn here, with no axes, grid, legend or description, while
        // MPAndroidChart draws every data set and those parts.
        ILineDataSet set = data == null ? null : data.getDataSetByIndex(0);
        if (set == null || set.getEntryCount() < 2) {
            return;
        }
        float lastX = set.getEntryForIndex(set.getEntryCount() - 1).getX();
        float left = Math.max(0, Math.min(viewX, lastX - visibleXRange));
        float span = Math.min(visibleXRange, lastX - left);
        float minY = axisLeft.getAxisMinimum();
        float rangeY = axisLeft.getAxisMaximum() - minY;
        if (span <= 0 || rangeY <= 0) {
            return;
        }
        Path path = new Path();
        boolean started = false;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() < left) {
                continue;
            }
            float px = (e.getX() - left) / span * getWidth();
            float py = getHeight() - (e.getY() - minY) / rangeY * getHeight();
            if (started) {
                path.lineTo(px, py);
            } else {
                path.moveTo(px, py);
                started = true;
            }
        }
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
        canvas.drawPath(path, paint);
    }
}
