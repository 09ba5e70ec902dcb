/*
 * Shows one payment option: its name, and its icon loaded by Glide from the given URL. The name is
 * drawn disabled when action is false. Every tap, whether the option is enabled or not, returns
 * the name, id, icon, action and message to the listener. The host then chooses whether to accept
 * the option or show the message.
 */
package com.drarovel.all_in_one.handyman.viewholders;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/** One payment mode of the payment mode list; tapping it hands the mode to the list screen. */
@Layout(R.layout.holder_payment_mode_item)
public class PaymentModeItemHolder {

    public interface OnPaymentOptionClickListner {
        void onPaymentOptionClick(String payment_option, int payment_method_id, String payment_method_image_url,
                                  boolean action, String message);
    }

    @View(R.id.payment_mode_icon)
    ImageView paymentModeIcon;
    @View(R.id.payment_mode_name)
    TextView paymentModeName;

    Context context;
    String name;
    String icon;
    int id;
    OnPaymentOptionClickListner listner;
    boolean action;
    String message;

    public PaymentModeItemHolder(Context context, String name, String icon, int id, OnPaymentOptionClickListner listner,
                                 boolean action, String message) {
        this.context = context;
        this.name = name;
        this.icon = icon;
        this.id = id;
        this.listner = listner;
        this.action = action;
        this.message = message;
    }

    @Resolve
    public void onResolved() {
        paymentModeName.setText(name);
        // This only changes how the name looks. The click is bound to payment_mode_row, so
        // disabling the name does not stop taps from being reported.
        paymentModeName.setEnabled(action);
        Glide.with(context).load(icon).into(paymentModeIcon);
    }

    @Click(R.id.payment_mode_row)
    public void onModeClick() {
        // icon is passed back as the payment method's image URL.
        listner.onPaymentOptionClick(name, id, icon, action, message);
    }
}
