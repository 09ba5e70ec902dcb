package com.drarovel.all_in_one.taxi.holders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.activities.CardListActivity;
import com.drarovel.all_in_one.taxi.models.ModelEvent;
import com.drarovel.all_in_one.taxi.models.ModelPaymentOptions;
import com.drarovel.all_in_one.taxi.utils.API_S;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * Row of one payment option in PaymentActivity; the option in use is ticked. Picking a card option
 * opens the saved cards to choose one (the host gets PAYMENT_ID, payment_option_name and card_id
 * back on request 101); picking any other option posts a ModelEvent that the host turns into the
 * checkout's or booking's payment. With an outstanding id, picking an option pays the outstanding
 * amount with it, and once it is paid the host ends with RESULT_OK.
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
    private final String outstandingId;
    private final ModelPaymentOptions.DataBean option;

    /**
     * The amount, segment type, outstanding id, booking id, mode, navigation, context, card and
     * checkout ids say what is being paid for, which the host acts on; the row needs only the host,
     * the option in use, its own option and the outstanding id it pays. The two flags and the text
     * at the end are not read here (PaymentActivity passes false, false and "").
     */
    public HolderPaymentOption(String topUpAmount, String segmentType, String outstandingId, String bookingId, String from,
                               Activity activity, String navigation, Context context, String creditCardId, String paymentOptionId,
                               String checkoutId, ModelPaymentOptions.DataBean option, boolean flag1, boolean flag2, String text) {
        this.activity = activity;
        this.paymentOptionId = paymentOptionId;
        this.outstandingId = outstandingId;
        this.option = option;
    }

    @Resolve
    private void setData() {
        name.setText("" + option.getName());
        selected.setVisibility(("" + option.getId()).equals(paymentOptionId) ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
    }

    @Click(R.id.payment_option_root)
    private void onPick() {
        if (outstandingId != null && !outstandingId.isEmpty()) {
            payOutstanding();
        } else if ("CARD".equalsIgnoreCase(option.getSlug())) {
            activity.startActivityForResult(new Intent(activity, CardListActivity.class).putExtra("TOP_UP_AMOUNT", "XYZ")
                    .putExtra("payment_option", "" + option.getId()).putExtra("payment_option_name", "" + option.getName()), 101);
        } else {
            EventBus.getDefault().post(new ModelEvent("" + option.getId(), "" + option.getName(), ""));
        }
    }

    /** Pays the outstanding amount with this option; the host ends with RESULT_OK once it is paid. */
    private void payOutstanding() {
        HashMap<String, String> params = new HashMap<>();
        params.put("outstanding_id", outstandingId);
        params.put("payment_method_id", "" + option.getId());
        new ApiManagerNew(new ApiManagerNew.APIFETCHER() {
            @Override
            public void onAPIRunningState(int state, String tag) {
            }

            @Override
            public void onFetchComplete(Object data, String tag) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onFetchResultZero(String message, String tag) {
                Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
            }
        }, activity)._post(API_S.Tags.OUTSTANDING_MAKE_PAYMENT, API_S.Endpoints.OUTSTANDING_MAKE_PAYMENT, params, new SessionManager(activity));
    }
}
