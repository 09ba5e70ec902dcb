package com.drarovel.all_in_one.taxi.holders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxi.activities.CardListActivity;
import com.drarovel.all_in_one.taxi.models.ModelEvent;
import com.drarovel.all_in_one.taxi.models.ModelPaymentOptions;
import com.sam.placer.annotations.Click;
import com.sam.placer.annotations.Layout;
import com.sam.placer.annotations.Resolve;
import com.sam.placer.annotations.View;

import org.greenrobot.eventbus.EventBus;

/**
 * Row of one payment option in PaymentActivity; the option in use is ticked. Picking a card option
 * opens the saved cards to choose one (the host gets PAYMENT_ID, payment_option_name and card_id
 * back on request 101); picking any other option posts a ModelEvent that the host turns into the
 * checkout's or booking's payment.
 */
@Layout(R.layout.holder_payment_option)
public class HolderPaymentOption {
    @View(R.id.payment_option_root)
    LinearLayout root;
    @View(R.id.payment_option_name)
    TextView name;
    @View(R.id.payment_option_selected)
    ImageView selected;

    private final Activity activity;
    private final String paymentOptionId;
    private final ModelPaymentOptions.DataBean option;

    /**
     * The amount, segment type, outstanding id, booking id, mode, navigation, context, card and
     * checkout ids say what is being paid for, which the host acts on; the row needs only the host,
     * the option in use and its own option. The two flags and the text at the end are not read
     * here (PaymentActivity passes false, false and "").
     */
    public HolderPaymentOption(String topUpAmount, String segmentType, String outstandingId, String bookingId, String from,
                               Activity activity, String navigation, Context context, String creditCardId, String paymentOptionId,
                               String checkoutId, ModelPaymentOptions.DataBean option, boolean flag1, boolean flag2, String text) {
        this.activity = activity;
        this.paymentOptionId = paymentOptionId;
        this.option = option;
    }

    @Resolve
    private void setData() {
        name.setText("" + option.getName());
        selected.setVisibility(("" + option.getId()).equals(paymentOptionId) ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
    }

    @Click(R.id.payment_option_root)
    private void onPick() {
        if ("CARD".equalsIgnoreCase(option.getSlug())) {
            activity.startActivityForResult(new Intent(activity, CardListActivity.class).putExtra("TOP_UP_AMOUNT", "XYZ")
                    .putExtra("payment_option", "" + option.getId()).putExtra("payment_option_name", "" + option.getName()), 101);
        } else {
            EventBus.getDefault().post(new ModelEvent("" + option.getId(), "" + option.getName(), ""));
        }
    }
}
