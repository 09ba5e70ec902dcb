/*
 * Loads the segment's promo list on create and applies a code to the checkout when the user taps
 * check. List rows are PromoListtemHolder items, and the holder's static selected_radio_position
 * outlives this screen. onFetchComplete therefore clamps that position to the new list and fills
 * the field from it. Tapping a row only copies its code into the field and rebuilds the list;
 * applying happens through the check button. A successful apply returns the answer as
 * COUPON_RESPONSE and closes the screen, while a failed apply clears the static position and shows
 * the message.
 */
package com.drarovel.all_in_one.handyman.handyman_ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.Models.ModelBiddingPromoCode;
import com.drarovel.all_in_one.handyman.viewholders.PromoListtemHolder;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.mindorks.placeholderview.PlaceHolderView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

/**
 * The promo codes of a checkout's segment near its pickup (segment_id, lat, long, VEHICLE_TYPE_ID).
 * A code chosen from the list or typed in is applied to the checkout (CHECKOUT_ID); the checkout
 * answered with the code applied goes back to the caller in COUPON_RESPONSE.
 */
public class PromoActivity extends BaseActivity implements ApiManagerNew.APIFETCHER, PromoListtemHolder.OnPromoSelected {

    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;
    PlaceHolderView promoCodePlaceHolder;
    EditText promocodeEdt;
    RelativeLayout loaderLayout;
    LinearLayout noPromoCodeLayout;
    /**
     * The last list answer; showList reads it, so it is set before any row exists to tap.
     */
    ModelBiddingPromoCode modelPromoCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_code_handyman);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        promoCodePlaceHolder = findViewById(R.id.placeholderholPromocode);
        promocodeEdt = findViewById(R.id.enterCode_edt);
        loaderLayout = findViewById(R.id.loaderlayout);
        noPromoCodeLayout = findViewById(R.id.noPromolayout);
        Button checkCodeBtn = findViewById(R.id.checkCode_btn);
        AVLoadingIndicatorView progressIndicator = findViewById(R.id.progressIndicator);
        // The loader's style and colour come from the session settings.
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        changeStatusbarColour(sessionManager.getPrimaryColor());
        findViewById(R.id.toolbar).setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));
        checkCodeBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        findViewById(R.id.appchat_back_click).setOnClickListener(v -> finish());
        checkCodeBtn.setOnClickListener(v -> {
            // Blank or whitespace-only input is refused before any request; otherwise the trimmed
            // code is sent.
            if (promocodeEdt.getText().toString().trim().equals("")) {
                Toast.makeText(this, R.string.enter_promo_code, Toast.LENGTH_SHORT).show();
            } else {
                applyPromoCode(promocodeEdt.getText().toString().trim());
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("segment_id", "" + getIntent().getStringExtra("segment_id"));
        // Here lat and long are read as String extras; a missing one posts as the text null.
        params.put("latitude", "" + getIntent().getStringExtra("lat"));
        params.put("longitude", "" + getIntent().getStringExtra("long"));
        params.put("vehicle_type_id", "" + getIntent().getStringExtra("VEHICLE_TYPE_ID"));
        try {
            apiManagerNew._post("PROMO_CODE_LIST", "https://backend.example/public/api/user/get-promo-code", params, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the checkout id with the code; the answer arrives tagged APPLY_PROMO_CODE.
     */
    void applyPromoCode(String promoCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("checkout_id", "" + getIntent().getStringExtra("CHECKOUT_ID"));
        params.put("promo_code", promoCode);
        try {
            apiManagerNew._post("APPLY_PROMO_CODE", "https://backend.example/public/api/user/checkout/apply-promo", params, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds every row from modelPromoCode, each with its position, so the rows redraw their
     * selection state.
     */
    void showList() {
        promoCodePlaceHolder.removeAllViews();
        for (int i = 0; i < modelPromoCode.getData().size(); i++) {
            promoCodePlaceHolder.addView(new PromoListtemHolder(this, modelPromoCode.getData().get(i), i, this));
        }
    }

    @Override
    public void onPromoSelected(int position, String promoCode) {
        promocodeEdt.setText(promoCode);
        showList();
    }

    @Override
    public void onAPIRunningState(int state, String apiName) {
        // State 0 means a request is running and shows the loader.
        loaderLayout.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object result, String apiName) {
        loaderLayout.setVisibility(View.GONE);
        if (apiName.equals("PROMO_CODE_LIST")) {
            modelPromoCode = SingletonGson.getInstance().fromJson("" + result, ModelBiddingPromoCode.class);
            // A null or empty list shows the no-promo layout and hides the list.
            boolean empty = modelPromoCode.getData() == null || modelPromoCode.getData().isEmpty();
            noPromoCodeLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
            promoCodePlaceHolder.setVisibility(empty ? View.GONE : View.VISIBLE);
            if (!empty) {
                // Resets a stale position from an earlier, longer list; for example, position 3
                // with only 2 codes becomes -1.
                if (PromoListtemHolder.selected_radio_position >= modelPromoCode.getData().size()) {
                    PromoListtemHolder.selected_radio_position = -1;
                }
                // Prefills the field with the remembered code when a position is still valid.
                if (PromoListtemHolder.selected_radio_position != -1) {
                    promocodeEdt.setText(modelPromoCode.getData().get(PromoListtemHolder.selected_radio_position).getPromoCode());
                }
                showList();
            }
        } else if (apiName.equals("APPLY_PROMO_CODE")) {
            Intent intent = new Intent();
            // The raw answer text goes back for the caller to parse.
            intent.putExtra("COUPON_RESPONSE", "" + result);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onFetchResultZero(String message, String apiName) {
        loaderLayout.setVisibility(View.GONE);
        // A list failure only shows the no-codes layout, without a toast.
        if (apiName.equals("PROMO_CODE_LIST")) {
            noPromoCodeLayout.setVisibility(View.VISIBLE);
        } else {
            // A rejected code clears the remembered position so a later opening does not prefill
            // it.
            PromoListtemHolder.selected_radio_position = -1;
            Toast.makeText(this, "" + message, Toast.LENGTH_LONG).show();
        }
    }
}
