// Stand-in for mohammedalaa's DoubleValueSeekBarView (the seekbar library is not served here):
// holds a current min and max value and draws a plain bar in its fill colour.
package com.mohammedalaa.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DoubleValueSeekBarView extends View {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentMinValue;
    private int currentMaxValue;

    public DoubleValueSeekBarView(Context context) {
        this(context, null);
    }

    public DoubleValueSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(Color.GRAY);
    }

    public int getCurrentMinValue() {
        return currentMinValue;
    }

    public void setCurrentMinValue(int value) {
        currentMinValue = value;
        invalidate();
    }

    public int getCurrentMaxValue() {
        return currentMaxValue;
    }

    public void setCurrentMaxValue(int value) {
        currentMaxValue = value;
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
        // The bar ignores currentMinValue and currentMaxValue, and this stub takes no touch input,
        // unlike the library's view, which draws draggable thumbs at those values.
        canvas.drawRect(getPaddingLeft(), mid - 3, getWidth() - getPaddingRight(), mid + 3, fill);
    }
}
