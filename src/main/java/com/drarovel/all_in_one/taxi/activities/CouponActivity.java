/*
 * Takes a promo code typed by the user and posts it to the coupon endpoint with the checkout id
 * this screen was started with. ApiManagerNew reports back through the three listener methods.
 * They show a spinner while the request runs, then either return the answer to the caller with
 * RESULT_OK and close, or show the refusal and keep the screen open for another code.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.utils.API_S;

import java.util.HashMap;

/**
 * Applies a coupon code to the checkout CHECKOUT_ID. The checkout the backend answers with (its
 * estimate discounted) goes back to the caller as COUPON_RESPONSE; a refused code is shown here.
 */
public class CouponActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    private ApiManagerNew apiManagerNew;
    private SessionManager sessionManager;
    private EditText edt_coupon;
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        edt_coupon = findViewById(R.id.edt_coupon);
        progress = findViewById(R.id.coupon_progress);
        findViewById(R.id.coupon_back).setOnClickListener(view -> finish());
        findViewById(R.id.btn_apply_coupon).setOnClickListener(view -> {
            // Trimmed first, so a code of only spaces counts as empty and is never sent.
            String code = edt_coupon.getText().toString().trim();
            if (code.isEmpty()) {
                Toast.makeText(this, R.string.enter_coupon_text_for_ride_details_screen, Toast.LENGTH_SHORT).show();
                return;
            }
            HashMap<String, String> data = new HashMap<>();
            // The "" + turns a missing CHECKOUT_ID extra into the text null rather than a null
            // value in the map.
            data.put("checkout_id", "" + getIntent().getStringExtra("CHECKOUT_ID"));
            data.put("promo_code", code);
            apiManagerNew._post(API_S.Tags.APPLY_COUPON, API_S.Endpoints.APPLY_COUPON, data, sessionManager);
        });
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // A state of 0 is read as a request in flight, so the spinner shows only then.
        progress.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // The answer goes back as text under COUPON_RESPONSE; "" + gives the text null if the data
        // is null.
        setResult(RESULT_OK, new Intent().putExtra("COUPON_RESPONSE", "" + data));
        finish();
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // A refusal leaves the typed code in place so the user can correct it and apply again.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
