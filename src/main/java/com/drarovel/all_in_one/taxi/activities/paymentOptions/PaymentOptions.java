package com.drarovel.all_in_one.taxi.activities.paymentOptions;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.utils.API_S;
import com.sam.placer.PlaceHolderView;
import com.sam.placer.annotations.Click;
import com.sam.placer.annotations.Layout;
import com.sam.placer.annotations.Resolve;

import java.util.HashMap;
import java.util.List;

/**
 * The payment options the user can choose from, the current one (PAYMENT_OPTION_ID) marked. What
 * a choice does depends on the caller: for a ride checkout ("chnage_payment" "1") the checkout's
 * payment is changed and the new checkout comes back as SCRIPT with result code 500; a delivery
 * checkout (SEGMENT_TYPE "2") gets the chosen method back with RESULT_OK; for an outstanding
 * amount ("chnage_payment" "7", "outstanding_id") the amount is paid and RESULT_OK returned.
 */
public class PaymentOptions extends BaseActivity implements ApiManagerNew.APIFETCHER {

    /** The answer of payment-option. */
    static class ModelOptions {
        List<Option> data;
    }

    static class Option {
        String id;
        String name;
    }

    private ApiManagerNew apiManagerNew;
    private SessionManager sessionManager;
    private String from, checkoutId, currentOptionId, segmentType, outstandingId, navigation;
    private Option chosen;
    PlaceHolderView placeholder;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_options);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        placeholder = findViewById(R.id.placeholder);
        progress = findViewById(R.id.progress);
        findViewById(R.id.back).setOnClickListener(view -> finish());
        Intent intent = getIntent();
        from = "" + intent.getStringExtra("chnage_payment");
        checkoutId = intent.getStringExtra("CHECKOUT_ID");
        currentOptionId = "" + intent.getStringExtra("PAYMENT_OPTION_ID");
        segmentType = "" + intent.getStringExtra("SEGMENT_TYPE");
        outstandingId = intent.getStringExtra("outstanding_id");
        navigation = intent.getStringExtra("NAVIGATION");
        HashMap<String, String> data = new HashMap<>();
        if (from.equals("7")) {
            data.put("outstanding_id", "" + outstandingId);
        } else {
            data.put("checkout_id", "" + checkoutId);
        }
        apiManagerNew._post(API_S.Tags.VIEW_PAYMENT_OPTIONS, API_S.Endpoints.VIEW_PAYMENT_OPTIONS_API, data, sessionManager);
    }

    private void choose(Option option) {
        chosen = option;
        HashMap<String, String> data = new HashMap<>();
        if (from.equals("7")) {
            data.put("outstanding_id", "" + outstandingId);
            data.put("payment_method_id", option.id);
            apiManagerNew._post(API_S.Tags.OUTSTANDING_MAKE_PAYMENT, API_S.Endpoints.OUTSTANDING_MAKE_PAYMENT, data, sessionManager);
        } else if (segmentType.equals("2")) {
            // The delivery checkout sends the method itself when the order is confirmed.
            setResult(RESULT_OK, new Intent().putExtra("payment_method_id", option.id)
                    .putExtra("payment_method_name", option.name).putExtra("card_id", ""));
            finish();
        } else {
            data.put("checkout", "" + checkoutId);
            data.put("payment_method_id", option.id);
            data.put("card_id", "");
            apiManagerNew._post(API_S.Tags.SET_PAYMENT_OPTION, API_S.Endpoints.SET_PAYMENT_OPTIONS_API, data, sessionManager);
        }
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        progress.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        switch (tag) {
            case API_S.Tags.VIEW_PAYMENT_OPTIONS:
                placeholder.removeAllViews();
                for (Option option : SingletonGson.getInstance().fromJson("" + response, ModelOptions.class).data) {
                    placeholder.addView(new HolderOption(option));
                }
                break;
            case API_S.Tags.SET_PAYMENT_OPTION:
                setResult(500, new Intent().putExtra("SCRIPT", "" + response).putExtra("NAVIGATION", navigation));
                finish();
                break;
            case API_S.Tags.OUTSTANDING_MAKE_PAYMENT:
                Toast.makeText(this, getString(R.string.paid_with, chosen.name), Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }

    /** One payment option; the current one is shown in bold. */
    @Layout(R.layout.holder_payment_option_row)
    public class HolderOption {
        @com.sam.placer.annotations.View(R.id.option_name)
        TextView option_name;

        private final Option option;

        HolderOption(Option option) {
            this.option = option;
        }

        @Resolve
        public void onResolve() {
            option_name.setText(option.name);
            option_name.setTypeface(null, option.id.equals(currentOptionId) ? Typeface.BOLD : Typeface.NORMAL);
        }

        @Click(R.id.option_name)
        public void onClick() {
            choose(option);
        }
    }
}
