/*
 * Stand-in for SpeedView's AwesomeSpeedometer, which no registry here serves: a plain dial that
 * shows a value from 0 to 100 as an arc and as a number.
 */
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AwesomeSpeedometer extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float speed;

    public AwesomeSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the value at once, clamped to 0..100, in this stub. SpeedView's speedTo animates toward
     * the value instead, so its getSpeed lags behind until the animation ends.
     */
    public void speedTo(float speed) {
        this.speed = Math.max(0, Math.min(100, speed));
        invalidate();
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        RectF dial = new RectF(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.DKGRAY);
        canvas.drawArc(dial, 135, 270, false, paint);
        paint.setColor(Color.parseColor("#27994d"));
        canvas.drawArc(dial, 135, 270 * speed / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size / 5);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf((int) speed), size / 2, size / 2 + size / 10, paint);
    }
}
