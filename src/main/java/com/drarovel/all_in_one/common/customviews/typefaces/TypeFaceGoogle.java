package com.drarovel.all_in_one.common.customviews.typefaces;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that the screens style like their other labels (AppUtils.setTextViewStyle sets its
 * size and the app's font family from the theme configuration); it holds no font of its own.
 */
public class TypeFaceGoogle extends AppCompatTextView {

    public TypeFaceGoogle(Context context) {
        super(context);
    }

    public TypeFaceGoogle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypeFaceGoogle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
