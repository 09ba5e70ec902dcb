/*
 * Binds a label and its value, with a note line underneath that appears only when a non-empty
 * message is given. The three-argument constructor passes a null message, so those rows always
 * hide the note.
 */
package com.drarovel.all_in_one.handyman.viewholders;

import android.content.Context;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/** One row of a payment summary: a label, its amount, and under them an optional note. */
@Layout(R.layout.holder_payment_summary)
public class PaymentSummaryHolder {

    @View(R.id.summary_title)
    TextView summaryTitle;
    @View(R.id.summary_value)
    TextView summaryValue;
    @View(R.id.summary_message)
    TextView summaryMessage;

    Context context;
    String title, value, message;

    public PaymentSummaryHolder(Context context, String title, String value) {
        this(context, title, value, null);
    }

    public PaymentSummaryHolder(Context context, String title, String value, String message) {
        this.context = context;
        this.title = title;
        this.value = value;
        this.message = message;
    }

    @Resolve
    public void onResolved() {
        summaryTitle.setText(title);
        summaryValue.setText(value);
        // Both null and "" hide the note with GONE, so it takes no space. The VISIBLE branch is
        // needed because a reused view may have been hidden by an earlier row.
        if (message == null || message.equals("")) {
            summaryMessage.setVisibility(android.view.View.GONE);
        } else {
            summaryMessage.setVisibility(android.view.View.VISIBLE);
            summaryMessage.setText(message);
        }
    }
}
