/*
 * Lists the promo codes of the segment given in the intent, and sends a chosen or typed code
 * against the checkout named by CHECKOUT_ID. Both requests go through one ApiManagerNew, whose
 * answers come back to onFetchComplete keyed by tag. A code row's tap reaches onSelectedRadio,
 * which copies the code into the field. The caller reads the apply answer's raw text from
 * COUPON_RESPONSE in its activity result.
 */
package com.drarovel.all_in_one.deliveryNewFlow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.models.ModelPromoCode;
import com.drarovel.all_in_one.deliveryNewFlow.holders.CouponHolder;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.HashMap;

/**
 * Applies a promo code to a delivery checkout (CHECKOUT_ID): the segment's codes are listed, a
 * tapped one fills the code field, and Apply sends the code. The checkout that comes back (its
 * prices with the discount) is returned to the caller as COUPON_RESPONSE; a refused code is shown
 * and the screen stays.
 */
public class DeliveryCouponActivity extends BaseActivity implements ApiManagerNew.APIFETCHER, CouponHolder.OnSelectPromoRadioListner {

    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    PlaceHolderView couponsPlaceHolder;
    EditText promoCodeEdt;
    View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_coupon);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        couponsPlaceHolder = findViewById(R.id.couponsPlaceHolder);
        promoCodeEdt = findViewById(R.id.promoCodeEdt);
        loadingView = findViewById(R.id.loadingView);
        // A static row selection shared by the coupon rows; -1 so that no row from a previous
        // visit looks selected.
        CouponHolder.selected_radio_position = -1;
        findViewById(R.id.backIcon).setOnClickListener(v -> finish());
        findViewById(R.id.applyBtn).setOnClickListener(v -> applyPromoCode());
        HashMap<String, String> params = new HashMap<>();
        // An absent segment_id extra is sent as the text "null".
        params.put("segment_id", "" + getIntent().getStringExtra("segment_id"));
        apiManagerNew._post("PROMO_CODE_LIST", "https://backend.example/public/api/user/get-promo-code", params, sessionManager);
    }

    private void applyPromoCode() {
        String code = promoCodeEdt.getText().toString().trim();
        // A blank or spaces-only field gets a toast and nothing is posted; trim also strips spaces
        // around a typed code.
        if (code.isEmpty()) {
            Toast.makeText(this, R.string.enter_promo_code, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("checkout_id", "" + getIntent().getStringExtra("CHECKOUT_ID"));
        params.put("promo_code", code);
        apiManagerNew._post("APPLY_PROMO", "https://backend.example/public/api/user/checkout/apply-promo", params, sessionManager);
    }

    @Override
    public void onSelectedRadio(String promocode) {
        promoCodeEdt.setText(promocode);
        // Redraws the rows so their radio buttons follow the new selection.
        couponsPlaceHolder.refresh();
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // State 0 means a request is running; one overlay serves both requests.
        loadingView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        switch (tag) {
            case "PROMO_CODE_LIST":
                ModelPromoCode codes = SingletonGson.getInstance().fromJson("" + data, ModelPromoCode.class);
                couponsPlaceHolder.removeAllViews();
                // One row per code, each given this screen as its selection listener.
                for (ModelPromoCode.DataBean code : codes.getData()) {
                    couponsPlaceHolder.addView(new CouponHolder(this, code.getPromoCode(), code.getPromo_code_description(), this));
                }
                break;
            case "APPLY_PROMO":
                // Passes the answer's text, not a parsed object. RESULT_OK is set only here, so
                // leaving by back returns no result.
                setResult(RESULT_OK, new Intent().putExtra("COUPON_RESPONSE", "" + data));
                finish();
                break;
        }
    }

    @Override
    public void onFetchResultZero(String data, String tag) {
        // Failures of both the list and the apply request end here; no result is set and finish is
        // not called.
        Toast.makeText(this, "" + data, Toast.LENGTH_SHORT).show();
    }
}
