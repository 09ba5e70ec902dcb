/*
 * Lets the user pick, type, apply or remove a promo code for a handyman bidding order, then
 * returns the outcome to the calling screen. initialization reads the segment, order, driver and
 * current promo code ids from the intent, requests the code list for the segment and themes the
 * screen. Both requests go through ApiManagerNew, which reports back through onAPIRunningState,
 * onFetchComplete and onFetchResultZero, keyed by response name. Apply and remove post to the same
 * endpoint, and promo_code_applied records which action was sent. When the response arrives, an
 * apply opens doneDialog, while a remove finishes at once with an empty code.
 */
package com.drarovel.all_in_one.handyman.bidding_ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.Models.ModelBiddingPromoCode;
import com.drarovel.all_in_one.handyman.Models.ModelSpecificBidding;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

public class PromoCodeHandymanActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    /**
     * Created with this activity as both context and callback, so every response arrives in the
     * three APIFETCHER methods below.
     */
    ApiManagerNew apiManagerNew;

    @BindView(R.id.noCode_textview)
    TextView noCodeTextView;
    @BindView(R.id.placeholderholPromocode)
    PlaceHolderView promoCodePlaceHolder;
    @BindView(R.id.enterCode_edt)
    EditText promocodeEdt;
    @BindView(R.id.checkCode_btn)
    Button checkCodeBtn;
    @BindView(R.id.loaderlayout)
    RelativeLayout loaderLayout;
    @BindView(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;
    @BindView(R.id.enterCode_header)
    TextView headerText;
    @BindView(R.id.noPromolayout)
    LinearLayout noPromoCodeLayout;

    @BindView(R.id.codelayout)
    LinearLayout codelayout;
    @BindView(R.id.mainLayout)
    ConstraintLayout mainLayout;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.appchat_back_click)
    ImageView onBackClick;
    @BindView(R.id.responsText)
    TextView responsText;
    SessionManager sessionManager;
    String segmentId;
    /**
     * Replaced on each GET_BIDDING_PROMO_CODE response.
     */
    ModelBiddingPromoCode modelBiddingPromoCode;
    ModelSpecificBidding modelPromoCodeApplied;
    String handyman_order_id;
    String driver_id;
    /**
     * Set by a list item's Apply or when a code typed into promocodeEdt is sent. Done returns it,
     * initially "".
     */
    String  selected_promo_code  = "";
    /**
     * Raw text of the last apply or remove response, passed back to the caller as the script
     * extra.
     */
    String  promoCodeScript  = "";
    /**
     * True after an APPLY is sent and false after a REMOVE. onFetchComplete reads it to choose
     * between the done dialog and finishing.
     */
    Boolean promo_code_applied = false;
    /**
     * Taken from the intent. The list row whose id matches it shows Remove instead of Apply, and a
     * completed remove clears it to "".
     */
    String promo_code_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_code_handyman);
        ButterKnife.bind(this);
        initialization();

    }

    /**
     * Shows a centered, translucent dialog confirming the applied code. A non-empty val fills in
     * the discount text, so "10" gives "Discount of 10% has been applied…". onFetchComplete passes
     * "", so the layout's own text stays. Remove closes the dialog and sends a REMOVE for
     * selected_promo_code. Done returns selected_promo_code and the response script with
     * RESULT_OK.
     */
    void doneDialog(String val) {

        final Dialog bottomSheetDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = bottomSheetDialog.getWindow();
        bottomSheetDialog.setCancelable(true);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bottomSheetDialog.setContentView(R.layout.done_dialog_promo_code);

        ImageView tick_image = (ImageView) bottomSheetDialog.findViewById(R.id.tick_image);
        Button doneBtn = bottomSheetDialog.findViewById(R.id.doneBtn);
        Button removeCodeBtn = bottomSheetDialog.findViewById(R.id.removeCodeBtn);
        TextView text1 = bottomSheetDialog.findViewById(R.id.text1);
        TextView textDiscountInfo = bottomSheetDialog.findViewById(R.id.textDiscountInfo);
        // Remove is outlined and Done is filled, both in the session's primary colour.
        removeCodeBtn.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
        removeCodeBtn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));

        if (!val.equals("")&& val !=null)
        {
            textDiscountInfo.setText("Discount of " + val + "% has been applied and redeemed successfully! " + "\n" + " Thankyou for choosing us.");

        }

        doneBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));

        removeCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
                // The REMOVE response then closes the screen through the non-apply branch of
                // onFetchComplete.
                callApplyRemovePromoCode("REMOVE", selected_promo_code);

            }
        });


        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
                Intent intent = new Intent();
                intent.putExtra("promoCode", selected_promo_code);
                intent.putExtra("script", promoCodeScript);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        bottomSheetDialog.show();

    }

    /**
     * Clears the rows already shown before posting, so a repeated request does not duplicate them;
     * onFetchComplete adds the rows back. A failed post is rethrown unchecked. initialization
     * catches it and prints it.
     */
    private void getPromoCodeList(String segmentId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("segment_id", segmentId);
        promoCodePlaceHolder.removeAllViews();
        try {
            apiManagerNew._post("GET_BIDDING_PROMO_CODE", "https://backend.example/public/api/user/get-promo-code", hashMap, sessionManager);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Order matters: the session and the API manager must exist before the list request and the
     * theming, since both use them. Any exception is only printed, and it skips the remaining
     * steps, including the click listeners set at the end.
     */
    public void initialization() {
        try {
            sessionManager = new SessionManager(this);
            apiManagerNew = new ApiManagerNew(this, this);
            segmentId = getIntent().getStringExtra("segment_id");
            handyman_order_id =getIntent().getStringExtra("handyman_order_id");
            driver_id = getIntent().getStringExtra("driver_id");
            promo_code_id = getIntent().getStringExtra("promo_code_id");
            getPromoCodeList(segmentId);
            setTheme(sessionManager.getPrimaryColor());

            checkCodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The typed text is sent as it is, so empty input still goes out as an APPLY
                    // with an empty code.
                    selected_promo_code = promocodeEdt.getText().toString();
                    callApplyRemovePromoCode("APPLY", selected_promo_code);
                }
            });

            onBackClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every colour must be a string that Color.parseColor accepts, such as "#RRGGBB". Otherwise it
     * throws IllegalArgumentException, which the try in initialization catches.
     */
    public void setTheme(String theme_colour) {

        changeStatusbarColour(theme_colour);
        toolbar.setBackgroundColor(Color.parseColor((theme_colour)));
        noCodeTextView.setTextColor(Color.parseColor(theme_colour));
        headerText.setTextColor(Color.parseColor(theme_colour));

        checkCodeBtn.setTextColor(Color.parseColor("#ffffff"));
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        checkCodeBtn.setBackgroundTintList(ColorStateList.valueOf((Color.parseColor((sessionManager.getPrimaryColor())))));


    }


    @Override
    public void onAPIRunningState(int state, String responseName) {
        // Shows the loader for every state of every request. Only onFetchComplete and
        // onFetchResultZero hide it again.
        loaderLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFetchComplete(Object result, String responseName) {
        loaderLayout.setVisibility(View.GONE);

        // Parses the string form of the result. An empty data list shows the no-codes layout;
        // otherwise each entry becomes one HolderPromoCode row, in server order.
        if (responseName.equals("GET_BIDDING_PROMO_CODE")) {
            modelBiddingPromoCode = SingletonGson.getInstance().fromJson("" + result, ModelBiddingPromoCode.class);

            if (modelBiddingPromoCode.getData().isEmpty()) {
                noPromoCodeLayout.setVisibility(View.VISIBLE);
            } else {
                noPromoCodeLayout.setVisibility(View.GONE);
                promoCodePlaceHolder.setVisibility(View.VISIBLE);
                for (int k = 0; k < modelBiddingPromoCode.getData().size(); k++) {
                    promoCodePlaceHolder.addView(new HolderPromoCode(this, modelBiddingPromoCode.getData().get(k)));
                }
            }

        }


        if (responseName.equals("APPLY_REMOVE_PROMO_CODE")) {
            promoCodeScript = result+"";
         // Branches on the action last sent, not on anything in the response.
         if (promo_code_applied){
             doneDialog("");
         }
         else
         {
             // Clearing this means rows bound later no longer show Remove for the old code.
             promo_code_id = "";
             Intent intent = new Intent();
             intent.putExtra("promoCode", "");
             intent.putExtra("script", promoCodeScript);
             setResult(RESULT_OK, intent);
             finish();
         }

        }

    }

    @Override
    public void onFetchResultZero(String failedMsg, String responseName) {
        loaderLayout.setVisibility(View.GONE);
        Toast.makeText(this,failedMsg,Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Any action other than "APPLY" counts as a remove for promo_code_applied, but the action
     * string itself is sent unchanged. The request carries the code, the action, the driver id and
     * the bidding order id taken from the intent.
     */
    private void callApplyRemovePromoCode(String action, String promoCode) {

        if (action.equals("APPLY")) {
            promo_code_applied = true;
        }
        else {
            promo_code_applied = false;
        }

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("promo_code", promoCode);
        hashMap.put("action", action);
        hashMap.put("driver_id", driver_id);
        hashMap.put("handyman_bidding_order_id", handyman_order_id);
        try {
            apiManagerNew._post("APPLY_REMOVE_PROMO_CODE", "https://backend.example/public/api/user/handyman/bidding/apply-remove-promo-code", hashMap, sessionManager);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }


    @Layout(R.layout.holder_bidding_promo_code)
    public class HolderPromoCode {

        @com.mindorks.placeholderview.annotations.View(R.id.headerText)
        TextView headerText;

        @com.mindorks.placeholderview.annotations.View(R.id.descriptionText)
        TextView descriptionText;

        @com.mindorks.placeholderview.annotations.View(R.id.maxDiscountPercentage)
        TextView maxDiscountPercentage;

        @com.mindorks.placeholderview.annotations.View(R.id.min_order_amount)
        TextView min_order_amount;

        @com.mindorks.placeholderview.annotations.View(R.id.promocodeValue)
        TextView promocodeValue;


        @com.mindorks.placeholderview.annotations.View(R.id.removeCodeBtn)
        Button removeCodeBtn;

        @com.mindorks.placeholderview.annotations.View(R.id.buttonApply)
        Button buttonApply;


        Context context;
        ModelBiddingPromoCode.DataBean dataBean;


        public HolderPromoCode(Context context, ModelBiddingPromoCode.DataBean dataBean) {
            this.context = context;
            this.dataBean = dataBean;

        }

        @Resolve
        public void onSetData() {


            // Compared as strings, so a numeric id of 7 matches the extra "7". A null
            // promo_code_id never matches, and the buttons keep the visibility set in the layout.
            if (String.valueOf(dataBean.getId()).equals(promo_code_id)){
                buttonApply.setVisibility(View.GONE);
                removeCodeBtn.setVisibility(View.VISIBLE);
            }


            descriptionText.setText(dataBean.getPromo_code_description());
            headerText.setText("" + dataBean.getPromoCode());
            // The currency comes from the stored user details under "currency": "$" and a value of
            // 50 give "Discount Value: $ 50".
            promocodeValue.setText("Discount Value: " + sessionManager.getUserDetails().get("currency") + " " + dataBean.getPromo_code_value());
            // The maximum-discount line is shown only when the value is non-null. Otherwise it
            // keeps the visibility set in the layout.
            if (dataBean.getPromo_percentage_maximum_discount() != null) {
                maxDiscountPercentage.setVisibility(View.VISIBLE);
                maxDiscountPercentage.setText("Max. Discount: " + dataBean.getPromo_percentage_maximum_discount() + "%");
            }

            min_order_amount.setText("Min. Order Value: " + sessionManager.getUserDetails().get("currency") + " " + dataBean.getOrder_minimum_amount());
            headerText.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
            buttonApply.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
            removeCodeBtn.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
            removeCodeBtn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));

        }

        @Click(R.id.buttonApply)
        public void onapplyCLick() {
            // Recorded before sending, so the done dialog's Done and Remove use this row's code.
            selected_promo_code = dataBean.getPromoCode();
            callApplyRemovePromoCode("APPLY", dataBean.getPromoCode());
        }


        @Click(R.id.removeCodeBtn)
        public void onRemoveClick() {
            // Leaves selected_promo_code unchanged; the remove response finishes the screen with
            // an empty code.
            callApplyRemovePromoCode("REMOVE", dataBean.getPromoCode());
        }


    }
}
