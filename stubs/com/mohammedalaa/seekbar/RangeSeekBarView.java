// Stand-in for the mohammedalaa seekbar library (not served): a one-thumb seek bar over 0..100
// that keeps its current value (clamped to the range) and draws the part up to it in the fill
// colour. Dragging is not simulated; the value is set through setCurrentValue.
package com.mohammedalaa.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RangeSeekBarView extends View {
    private static final int MAX = 100;
    private final Paint paint = new Paint();
    private int fillColor = Color.GRAY;
    private int currentValue;

    public RangeSeekBarView(Context context) {
        super(context);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentValue(int value) {
        currentValue = Math.max(0, Math.min(MAX, value));
        invalidate();
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        paint.setStrokeWidth(8);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, middle, getWidth(), middle, paint);
        paint.setColor(fillColor);
        canvas.drawLine(0, middle, getWidth() * currentValue / (float) MAX, middle, paint);
    }
}
