package com.drarovel.all_in_one.handyman.viewholders;

import android.content.Context;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.sam.placer.annotations.Layout;
import com.sam.placer.annotations.Resolve;
import com.sam.placer.annotations.View;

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
        commonText.setText(text);
    }
}
