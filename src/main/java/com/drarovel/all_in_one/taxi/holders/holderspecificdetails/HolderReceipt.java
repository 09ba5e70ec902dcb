/*
 * Builds the receipt card of a trip's detail screen from one HolderReceiptBean. The
 * PlaceHolderView library inflates the layout and binds the three annotated views, then calls
 * onResolve. onResolve adds one two-column row per fare line and fills in the total and payment
 * method, using the context and bean kept from the constructor.
 */
package com.drarovel.all_in_one.taxi.holders.holderspecificdetails;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxi.models.ModelSpecificTripDetails;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/** The fare, one row per receipt line, then the total and how it was paid. */
@Layout(R.layout.holder_trip_receipt)
public class HolderReceipt {

    @View(R.id.receipt_lines)
    LinearLayout receipt_lines;
    @View(R.id.total)
    TextView total;
    @View(R.id.payment_method)
    TextView payment_method;

    private final Context context;
    private final ModelSpecificTripDetails.DataBeanXXXXXX.HolderReceiptBean receipt;

    public HolderReceipt(Context context, ModelSpecificTripDetails.DataBeanXXXXXX.HolderReceiptBean receipt) {
        this.context = context;
        this.receipt = receipt;
    }

    @Resolve
    public void onResolve() {
        // Clearing first keeps rows from piling up when the same holder is resolved again.
        receipt_lines.removeAllViews();
        // getData() and getLines() have to be non-null; a receipt without a lines list throws a
        // NullPointerException here.
        for (ModelSpecificTripDetails.DataBeanXXXXXX.HolderReceiptBean.DataBean.LineBean line : receipt.getData().getLines()) {
            LinearLayout row = new LinearLayout(context);
            TextView name = new TextView(context);
            // Concatenating with "" shows a null name as the text null instead of throwing.
            name.setText("" + line.getName());
            // Width 0 with weight 1 lets the name take whatever space the value leaves, so the
            // values line up at the right edge.
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView value = new TextView(context);
            value.setText("" + line.getValue());
            value.setGravity(Gravity.END);
            row.addView(value);
            receipt_lines.addView(row);
        }
        total.setText("" + receipt.getData().getTotal());
        payment_method.setText("" + receipt.getData().getPayment_method());
    }
}
