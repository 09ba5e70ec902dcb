/*
 * Loads the receipt of one booking when the screen opens, shows its route, driver, fare lines,
 * total and payment method, and lets the user pay it. Two requests share the listener methods by
 * tag. The receipt answer fills modelFare and enables Pay unless the ride is already paid. The
 * payment answer confirms and closes. Pay starts disabled because its handler reads the payment
 * method id from modelFare, which exists only after the receipt arrives.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.holders.HolderShowFareEstimate;
import com.drarovel.all_in_one.taxi.models.ModelFare;
import com.drarovel.all_in_one.taxi.utils.API_S;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.HashMap;

/**
 * The fare of a finished ride that is not paid yet (BOOKING_ID): the route, the driver, the
 * receipt and its total. Paying it with the ride's payment method closes the screen; a refusal is
 * shown and the screen stays for another try.
 */
public class FareActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    private ApiManagerNew apiManagerNew;
    private SessionManager sessionManager;
    private String bookingId;
    /**
     * Set only by the receipt answer; the Pay handler reads it, so Pay stays disabled until then.
     */
    private ModelFare modelFare;
    TextView pickup_location, drop_location, driver_name, total, payment_method;
    PlaceHolderView fare_holder;
    Button pay;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        pickup_location = findViewById(R.id.pickup_location);
        drop_location = findViewById(R.id.drop_location);
        driver_name = findViewById(R.id.driver_name);
        total = findViewById(R.id.total);
        payment_method = findViewById(R.id.payment_method);
        fare_holder = findViewById(R.id.fare_holder);
        pay = findViewById(R.id.pay);
        progress = findViewById(R.id.progress);
        // Sent as booking_id in both the receipt request and the payment request.
        bookingId = getIntent().getStringExtra("BOOKING_ID");
        findViewById(R.id.back).setOnClickListener(view -> finish());
        pay.setOnClickListener(view -> {
            HashMap<String, String> data = new HashMap<>();
            data.put("booking_id", bookingId);
            // Pays with the method the receipt reported; this screen offers no choice of method.
            data.put("payment_method_id", modelFare.getData().getPayment_method_id());
            apiManagerNew._post(API_S.Tags.MAKE_PAYMENT, API_S.Endpoints.MAKE_PAYMENT, data, sessionManager);
        });
        // Disabled before the receipt request is sent, so a tap cannot reach modelFare while it is
        // still null.
        pay.setEnabled(false);
        HashMap<String, String> data = new HashMap<>();
        data.put("booking_id", bookingId);
        apiManagerNew._post(API_S.Tags.RECEIPT, API_S.Endpoints.RECEIPT, data, sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // A state of 0 shows the spinner; any other state hides it.
        progress.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        if (tag.equals(API_S.Tags.RECEIPT)) {
            // Parsed from the response text into the fields that are shown here and the payment
            // method id that Pay sends.
            modelFare = SingletonGson.getInstance().fromJson("" + response, ModelFare.class);
            ModelFare.DataBean fare = modelFare.getData();
            pickup_location.setText(fare.getPickup_location());
            drop_location.setText(fare.getDrop_location());
            driver_name.setText(fare.getDriver_name());
            total.setText(fare.getTotal());
            payment_method.setText(fare.getPayment_method());
            // Cleared first, so a repeated receipt answer does not stack a second set of fare
            // lines.
            fare_holder.removeAllViews();
            fare_holder.addView(new HolderShowFareEstimate(this, fare.getReceipt()));
            // A ride paid meanwhile (by the driver's side or an earlier try) has nothing left to pay.
            pay.setEnabled(fare.getPayment_status() != 1);
            // Status 1 shows the paid label; otherwise the total is formatted into the pay_fare
            // string, so a total of 12.50 appears inside the button's pay text.
            pay.setText(fare.getPayment_status() == 1 ? getString(R.string.fare_paid) : getString(R.string.pay_fare, fare.getTotal()));
        } else if (tag.equals(API_S.Tags.MAKE_PAYMENT)) {
            Toast.makeText(this, R.string.fare_paid, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // A refused receipt leaves Pay disabled; a refused payment leaves it enabled, so the user
        // can try again.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
