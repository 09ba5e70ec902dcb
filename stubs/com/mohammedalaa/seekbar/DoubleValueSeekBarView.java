// Stand-in for the mohammedalaa seekbar library (not served): a two-thumb seek bar over 0..1000
// that keeps its current minimum and maximum (clamped to the range, the minimum never above the
// maximum) and draws the part between them in the fill colour. Dragging is not simulated.
package com.mohammedalaa.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DoubleValueSeekBarView extends View {
    private static final int MAX = 1000;
    private final Paint paint = new Paint();
    private int fillColor = Color.GRAY;
    private int currentMinValue;
    private int currentMaxValue;

    public DoubleValueSeekBarView(Context context) {
        super(context);
    }

    public DoubleValueSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentMinValue(int value) {
        currentMinValue = Math.max(0, Math.min(MAX, value));
        currentMaxValue = Math.max(currentMaxValue, currentMinValue);
        invalidate();
    }

    public void setCurrentMaxValue(int value) {
        currentMaxValue = Math.max(currentMinValue, Math.min(MAX, value));
        invalidate();
    }

    public int getCurrentMinValue() {
        return currentMinValue;
    }

    public int getCurrentMaxValue() {
        return currentMaxValue;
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
        canvas.drawLine(getWidth() * currentMinValue / (float) MAX, middle, getWidth() * currentMaxValue / (float) MAX, middle, paint);
    }
}
