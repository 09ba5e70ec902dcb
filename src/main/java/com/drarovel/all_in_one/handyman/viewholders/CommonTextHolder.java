/*
 * Shows a fixed heading: on each resolve the text given to the constructor is written into
 * common_text.
 */
package com.drarovel.all_in_one.handyman.viewholders;

import android.content.Context;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/** A section heading row of a handyman list. */
@Layout(R.layout.holder_common_text)
public class CommonTextHolder {

    @View(R.id.common_text)
    TextView commonText;

    Context context;
    String text;

    public CommonTextHolder(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Resolve
    public void onResolved() {
        // The string is not checked first; a null text leaves the TextView empty, because
        // TextView.setText treats null as empty.
        commonText.setText(text);
    }
}
