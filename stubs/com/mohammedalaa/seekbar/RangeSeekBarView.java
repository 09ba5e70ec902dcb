// Stand-in for mohammedalaa's RangeSeekBarView (the seekbar library is not served here): holds
// one current value and draws a plain bar in its fill colour.
package com.mohammedalaa.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RangeSeekBarView extends View {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentValue;

    public RangeSeekBarView(Context context) {
        this(context, null);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(Color.GRAY);
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int value) {
        currentValue = value;
        invalidate();
    }

    public void setFillColor(int color) {
        fill.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mid = getHeight() / 2f;
        canvas.drawRect(getPaddingLeft(), mid - 3, getWidth() - getPaddingRight(), mid + 3, fill);
    }
}
