package com.drarovel.all_in_one.taxi.holders;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxi.models.ModelCheckOut;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import java.util.List;

/**
 * The fare estimate of a checkout, one row per receipt line: its text and value in the colours
 * the server gives (hex without "#"), with the line's description below it when it has one.
 */
@Layout(R.layout.holder_show_fare_estimate)
public class HolderShowFareEstimate {

    @View(R.id.fare_rows)
    LinearLayout fare_rows;

    private final Context context;
    private final List<ModelCheckOut.DataBean.EstimateReceiptBean> receipt;

    public HolderShowFareEstimate(Context context, List<ModelCheckOut.DataBean.EstimateReceiptBean> receipt) {
        this.context = context;
        this.receipt = receipt;
    }

    @Resolve
    public void onResolve() {
        fare_rows.removeAllViews();
        for (ModelCheckOut.DataBean.EstimateReceiptBean line : receipt) {
            LinearLayout row = new LinearLayout(context);
            TextView text = new TextView(context);
            text.setText("" + line.getHighlighted_text());
            row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView value = new TextView(context);
            value.setText("" + line.getValue_text());
            value.setGravity(Gravity.END);
            row.addView(value);
            setColour(text, line.getHighlighted_text_color());
            setColour(value, line.getValue_text_color());
            fare_rows.addView(row);
            if (line.getDescription_text() != null && !line.getDescription_text().isEmpty()) {
                TextView description = new TextView(context);
                description.setText(line.getDescription_text());
                description.setTextSize(12);
                fare_rows.addView(description);
            }
        }
    }

    /** A colour that is missing or does not parse leaves the text in its own colour. */
    private void setColour(TextView view, String colour) {
        try {
            view.setTextColor(Color.parseColor("#" + colour));
        } catch (IllegalArgumentException | NullPointerException e) {
            // keeps the default colour
        }
    }
}
