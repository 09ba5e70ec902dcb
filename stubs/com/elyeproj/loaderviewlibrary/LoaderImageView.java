// Stand-in for elyeproj's LoaderImageView (the loader view library is not served here): an
// ImageView that shows a plain grey box while it has no image, until resetLoader is called.
package com.elyeproj.loaderviewlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoaderImageView extends ImageView {
    private final Paint placeholder = new Paint();
    private boolean loading = true;

    public LoaderImageView(Context context) {
        this(context, null);
    }

    public LoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        placeholder.setColor(Color.LTGRAY);
    }

    public void resetLoader() {
        loading = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loading && getDrawable() == null) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), placeholder);
        }
        super.onDraw(canvas);
    }
}
