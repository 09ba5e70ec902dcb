/*
 * Lets the user choose a mobile-money provider, enter an account number and send an AzamPay
 * payment request. onCreate loads the provider names and shows each as a radio row in the
 * PlaceHolderView. Tapping a row stores its name in providerName and re-renders every row so only
 * that one is checked. The proceed button posts amount, currency, number, the chosen provider and
 * the calling context, and the server's message is shown in a dialog. The activity stays open
 * until an EventBus notification of type WALLET_UPDATE or PAYMENT_COMPLETE closes it.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.events.EventNotification;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AzamPayActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    @BindView(R.id.progress_indicator)
    AVLoadingIndicatorView progressIndicator;
    @BindView(R.id.placeHolderView)
    PlaceHolderView placeHolderView;
    @BindView(R.id.proceed_btn)
    Button proceddBTn;
    @BindView(R.id.accNumber)
    EditText accNumber;
    @BindView(R.id.backicon)
    ImageView backicon;
    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;
    int position;
    /**
     * Written by a row click and read both when rows render and when callAPI builds the request.
     * It is null until a row is tapped, so no row starts checked.
     */
    String providerName;
    /**
     * Holds the FROM extra. It is sent as calling_for, and the value BOOKING also adds the booking
     * id to the request.
     */
    String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_azam_pay);
        ButterKnife.bind(this);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        // Registered here and unregistered in onDestroy, so events stop reaching this activity
        // once it is destroyed.
        EventBus.getDefault().register(this);
        backicon.setOnClickListener(v -> {
            finish();
        });
        proceddBTn.setOnClickListener(v -> {
            callAPI();
        });
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        proceddBTn.setBackground(AppUtils.getRoundCornerBackground("" + sessionManager.getPrimaryColor()));
        from = getIntent().getStringExtra("FROM");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "USER");
        try {
            // The reply returns under the AZAMPAY_PROVIDERS tag and fills the provider list in
            // onFetchComplete.
            apiManagerNew._post("AZAMPAY_PROVIDERS", "https://api.example/public/api/user/azampay/providers-list", hashMap, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onAPIRunningState(int progressRunningState, String APITYPE) {
        // Shown on any running-state callback and hidden at the start of onFetchComplete.
        progressIndicator.smoothToShow();
    }

    @Override
    public void onFetchComplete(Object response, String APITYPE) {
        progressIndicator.smoothToHide();
        if (APITYPE.equals("AZAMPAY_PROVIDERS")) {
            ModelProviders modelProviders = SingletonGson.getInstance().fromJson("" + response, ModelProviders.class);
            // Rows appear in the order the server lists the names.
            for (int i = 0; i < modelProviders.data.size(); i++) {
                placeHolderView.addView(new Holderproviders(placeHolderView, modelProviders.data.get(i)));
            }
        }

        if (APITYPE.equals("AZAMPAY")) {
            ModelAzamPay modelAzamPay = SingletonGson.getInstance().fromJson("" + response, ModelAzamPay.class);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Shows the nested data.message rather than the top-level message. OK only dismisses
            // the dialog, leaving the activity open to wait for the completion event.
            builder.setMessage("" + modelAzamPay.data.message);
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNotification event) {
        try {

            // The comparison ignores case; an exception here, for example from a null type, is
            // only logged.
            if (event.type.equalsIgnoreCase("WALLET_UPDATE") || event.type.equalsIgnoreCase("PAYMENT_COMPLETE")) {
                finish();
            }
        } catch (Exception e) {
            Log.d("AzamPayActivity", "" + e);
        }

    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        Toast.makeText(this, "" + message, Toast.LENGTH_LONG).show();
    }

    /**
     * One row per provider name. As an inner class it reads and writes the activity's providerName
     * and position directly.
     */
    @Layout(R.layout.holder_azampay_providers)
    class Holderproviders {
        PlaceHolderView placeHolderView;
        @Position
        int mPosition;
        @com.mindorks.placeholderview.annotations.View(R.id.radiobtn)
        RadioButton radiobtn;
        String providers;

        public Holderproviders(PlaceHolderView placeHolderView, String providers) {
            this.placeHolderView = placeHolderView;
            this.providers = providers;
        }

        @Resolve
        private void setData() {

            ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("" + sessionManager.getPrimaryColor()));
            radiobtn.setButtonTintList(colorStateList);
            radiobtn.setText("" + providers);
            // The check state comes from the shared providerName, not from the button's own state.
            // With names A, B and C, tapping B sets providerName to B, and the refresh below
            // re-resolves all three rows so only B ends up checked.
            if (providers.equalsIgnoreCase(providerName)) {
                radiobtn.setChecked(true);
            } else {
                radiobtn.setChecked(false);
            }


        }

        @Click(R.id.radiobtn)
        private void performClick() {
            Log.e("Data Info", mPosition + " " + providers);
            position = mPosition;
            providerName = providers;
            // Re-running every row's resolve step is what clears the previously checked row.
            placeHolderView.refresh();

        }
    }

    public void callAPI() {
        // Only an empty field is rejected; spaces count as input.
        if (!accNumber.getText().toString().equals("")) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "USER");
            // The amount comes from the launching intent, not from the screen.
            hashMap.put("amount", "" + getIntent().getStringExtra("TOP_UP_AMOUNT"));
            hashMap.put("currency", "" + sessionManager.getUserDetails().get("currency"));
            hashMap.put("msisdn", accNumber.getText().toString());
            hashMap.put("provider", "" + providerName);
            hashMap.put("calling_for", from);
            // Booking payments also carry the Booking_id extra; other callers send no booking id.
            if (from.equalsIgnoreCase("BOOKING")) {
                hashMap.put("booking_id", "" + getIntent().getStringExtra("Booking_id"));
            }
            try {
                apiManagerNew._post("AZAMPAY", "https://api.example/public/api/user/azampay/send-payment-request", hashMap, sessionManager);
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            Toast.makeText(this, "Please enter account number", Toast.LENGTH_LONG).show();
        }
    }

    public class ModelAzamPay {

        public String version;
        public String result;
        public String message;
        public Databean data;

        /**
         * Body of the payment reply; only message is read here.
         */
        public class Databean {

            public boolean success;
            public String message;
            public int messageCode;
            public String transactionId;
        }
    }


    public class ModelProviders {

        public String version;
        public String result;
        public String message;
        /**
         * Provider names as plain strings, each becoming one radio row.
         */
        public ArrayList<String> data;
    }
}
