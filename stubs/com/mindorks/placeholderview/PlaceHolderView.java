// Stand-in for the PlaceHolderView library (not served): the com.mindorks.placeholderview name of the same
// view; everything is done by com.sam.placer.PlaceHolderView, which reads both packages' annotations.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class PlaceHolderView extends com.sam.placer.PlaceHolderView {
    public PlaceHolderView(Context context) {
        super(context);
    }

    public PlaceHolderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaceHolderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
