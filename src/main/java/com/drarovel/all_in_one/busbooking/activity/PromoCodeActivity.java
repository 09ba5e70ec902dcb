/*
 * Lists the promo codes available for a bus booking checkout and applies or removes one on the
 * server, then hands the result back to the screen that opened it. onCreate binds the views, then
 * initialization reads the checkout id, requests the code list and themes the screen. Both
 * requests go through ApiManagerNew, which reports back through the APIFETCHER callbacks, keyed by
 * tag. A list response fills PlaceHolderView with HolderPromoCode rows, whose buttons call
 * applyPromoCode or removePromoCode. isApplied and selected_promo_code are set before each apply
 * or remove request and read when its response arrives, choosing between a confirmation dialog and
 * an immediate result.
 */
package com.drarovel.all_in_one.busbooking.activity;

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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.models.ModelPromoCode;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * The activity is its own API listener: ApiManagerNew is built with this instance, so every
 * response arrives in onFetchComplete or onFetchResultZero here.
 */
public class PromoCodeActivity extends BaseActivity implements ApiManagerNew.APIFETCHER{

    @BindView(R.id.promoCodePlaceHolder)
    PlaceHolderView promoCodePlaceHolder;
    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    @BindView(R.id.promocodeEdt)
    EditText promocodeEdt;
    @BindView(R.id.checkCodeBtn)
    Button checkCodeBtn;
    @BindView(R.id.onBackClick)
    ImageView onBackClick;
    @BindView(R.id.loaderView)
    RelativeLayout loaderView;
    @BindView(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;
    /**
     * Not bound by ButterKnife; it is looked up by id in initialization, which must happen before
     * setTheme styles it.
     */
    LinearLayout bottomSheet;
    @BindView(R.id.closeIcon)
    ImageView closeIcon;
    @BindView(R.id.applyCodeBTnBtmSheet)
    Button applyCodeBTnBtmSheet;
    @BindView(R.id.noCodeTextView)
    TextView noCodeTextView;
    @BindView(R.id.headerText)
    TextView headerText;
    @BindView(R.id.noPromoCodeLayout)
    LinearLayout noPromoCodeLayout;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    private BottomSheetBehavior mBottomSheetBehavior;
    @BindView(R.id.responsText)
    TextView responsText;
    @BindView(R.id.codelayout)
    LinearLayout codelayout;
    @BindView(R.id.mainLayout)
    ConstraintLayout mainLayout;
    /**
     * Read from the "CHECKOUT_ID" extra and sent with every apply and remove request; if the extra
     * is absent, ""+null sends the text "null".
     */
    String checkOut_ID;
    /**
     * Set true by applyPromoCode and false by removePromoCode or a zero result, so the shared
     * response tag can be routed to the right branch.
     */
    Boolean isApplied = false;
    /**
     * Last code passed to applyPromoCode; returned as the "promoCode" extra only when the done
     * button is tapped.
     */
    String selected_promo_code = "";

    /**
     * Raw body of the last apply or remove response, converted with data+"" and returned as the
     * "script" extra on both paths.
     */
    String promoCodeScript;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_code);
        // Binding must come first, because initialization and setTheme touch the bound views
        // straight away.
        ButterKnife.bind(this);
        initialization();
    }

    /**
     * Shown only after a successful apply; the result is set only from its done button, so
     * cancelling the dialog leaves this screen open with nothing returned yet.
     */
    void doneDialog(){

        final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();

        dialog.setCancelable(true);
        window.setGravity(Gravity.CENTER);
        // A colour value of 0 is fully transparent, so only the dialog layout's own shapes are
        // visible over the translucent theme.
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.done_dialog);
        ImageView tickimage = (ImageView) dialog.findViewById(R.id.tick_image);
        Button doneBtn = (Button)dialog.findViewById(R.id.doneBtn);
        Button removeCodeBtn = (Button)dialog.findViewById(R.id.removeCodeBtn);
        TextView text1 = (TextView)dialog.findViewById(R.id.text1);
        TextView text = (TextView)dialog.findViewById(R.id.text);


        removeCodeBtn.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
        removeCodeBtn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
        text1.setText("Promo Code Applied Successfully !");
        text.setText("Promo code has been applied successfully\n" +
                "Thank you for choosing our services!");


        doneBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        tickimage.setImageTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));

        // Closes the dialog, returns the applied code with the server response under RESULT_OK,
        // and ends the activity.
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent data = new Intent();
                data.putExtra("promoCode", selected_promo_code);
                data.putExtra("script", promoCodeScript);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        dialog.show();

    }



    public void initialization(){
        // Any exception here is printed and swallowed, so the steps after the failing one are
        // skipped and the screen stays partly set up.
        try {
            sessionManager = new SessionManager(this);
            apiManagerNew = new ApiManagerNew(this, this);

            bottomSheet = findViewById(R.id.bottom_sheet);
            mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            // Starts hidden; it only opens when a row's info text is tapped.
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

            checkOut_ID = getIntent().getStringExtra("CHECKOUT_ID");
            // The request is asynchronous; the loader appears through onAPIRunningState and the
            // rows arrive later in onFetchComplete.
            getPromoCodeAPI();
            setTheme(sessionManager.getPrimaryColor(), sessionManager.getSecondaryColor());
            checkCodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a completely empty field is rejected; text made of spaces is sent to
                    // the server unchanged.
                    if (!promocodeEdt.getText().toString().equals("")) {
                        applyPromoCode(promocodeEdt.getText().toString());
                    } else {
                        Toast.makeText(PromoCodeActivity.this, "Please enter Promo Code", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            onBackClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });


            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collapsing triggers the callback below, which sets the peek height to 0 so
                    // the collapsed sheet takes no visible space.
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            });


            mBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View view, int i) {
                    // Peek height is 0 while collapsed, which hides the sheet, and 240 pixels once
                    // expanded, so these two states keep switching it.
                    if (i == BottomSheetBehavior.STATE_COLLAPSED) {
                        mBottomSheetBehavior.setPeekHeight(0);
                    }

                    if (i == BottomSheetBehavior.STATE_EXPANDED) {
                        mBottomSheetBehavior.setPeekHeight(240);
                    }

                }

                @Override
                public void onSlide(@NonNull View view, float v) {

                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Colour strings go through Color.parseColor, which throws on a malformed value; that
     * exception ends up in initialization's catch.
     */
    private void setTheme(String primaryColor, String secondaryColor){

        changeStatusbarColour(primaryColor);

        toolbar.setBackground(AppUtils.getBottomRoundBackground(primaryColor));

        noCodeTextView.setTextColor(Color.parseColor(primaryColor));
        headerText.setTextColor(Color.parseColor(primaryColor));

        checkCodeBtn.setTextColor(Color.parseColor(primaryColor));
        applyCodeBTnBtmSheet.setBackground(AppUtils.getRoundCornerBackground(primaryColor));
        // The button gets the lighter session colour as its fill behind the primary-coloured text.
        checkCodeBtn.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getColorLighter())));

        bottomSheet.setBackground(AppUtils.getTopRoundBackgroundWithPrimaryOutline("#ffffff",primaryColor));

        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));

    }

    @Override
    public void onAPIRunningState(int state, String APItag) {
        // Shows the loader for any state value; the state argument is not checked.
        loaderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFetchComplete(Object data, String APItag) {

        // The loader is hidden on every completion before the tag decides how the data is handled.
        loaderView.setVisibility(View.GONE);

        if (APItag.equals("PROMO_CODE")) {
            try {
                // The response is turned into a string and parsed; a missing data list throws here
                // and is only printed, leaving the screen empty.
                ModelPromoCode promoCodeData = SingletonGson.getInstance().fromJson(data + "", ModelPromoCode.class);
                if (promoCodeData.getData().isEmpty()) {
                    noPromoCodeLayout.setVisibility(View.VISIBLE);
                } else {
                    noPromoCodeLayout.setVisibility(View.GONE);
                    // One row per entry, appended rather than replaced; initialization issues the
                    // list request only once.
                    for (int i = 0; i < promoCodeData.getData().size(); i++) {
                        promoCodePlaceHolder.addView(new HolderPromoCode(PromoCodeActivity.this, promoCodeData.getData().get(i)));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (APItag.equals("APPLY_REMOVE_PROMO_CODE")){
            try {
                // Stored before branching so that both the dialog path and the immediate-return
                // path send it back.
                promoCodeScript = data+"";
                // Remove responses skip the dialog and return an empty code at once, so the caller
                // can clear its applied code.
                if(isApplied) {
                   doneDialog();
                }
                else {
                    Intent intent = new Intent();
                    intent.putExtra("promoCode", "");
                    intent.putExtra("script", promoCodeScript);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            } catch (Exception e){
                e.printStackTrace();
            }

        }


    }

    @Override
    public void onFetchResultZero(String data, String APItag) {
        loaderView.setVisibility(View.GONE);
        isApplied = false;
        Toast.makeText(this, data + "", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Layout(R.layout.holder_promo_code)
    public class HolderPromoCode{

        @com.mindorks.placeholderview.annotations.View(R.id.promocodeValue)
        TextView promocodeValue;
        @com.mindorks.placeholderview.annotations.View(R.id.validTillText)
        TextView validTillText;
        @com.mindorks.placeholderview.annotations.View(R.id.descriptionText)
        TextView descriptionText;
        @com.mindorks.placeholderview.annotations.View(R.id.maxDiscountPercentage)
        TextView maxDiscountPercentage;
        @com.mindorks.placeholderview.annotations.View(R.id.min_order_amount)
        TextView min_order_amount;
        @com.mindorks.placeholderview.annotations.View(R.id.headerText)
        TextView headerText;
        @com.mindorks.placeholderview.annotations.View(R.id.buttonApply)
        Button buttonApply;
        @com.mindorks.placeholderview.annotations.View(R.id.removeCodeBtn)
        Button removeCodeBtn;

        /**
         * The end date arrives as year-month-day and is shown as day, short month name and full
         * weekday name, both in the US locale.
         */
        DateFormat dataFormT1 = new SimpleDateFormat("dd MMM, EEEE", Locale.US);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Context context;
        ModelPromoCode.DataBean dataBean;

        public HolderPromoCode(Context context, ModelPromoCode.DataBean dataBean){
            this.context = context;
            this.dataBean = dataBean;

        }
         @Resolve
         public void onSetData() {
             // If the launching intent has no "PROMO_CODE" extra, equals(null) is false and every
             // row offers the apply button.
             try {

                 // The code already applied on this checkout shows a remove button instead of apply
                 if (getIntent()!=null && dataBean.getPromoCode().equals(getIntent().getStringExtra("PROMO_CODE")))
                 {
                     removeCodeBtn.setVisibility(android.view.View.VISIBLE);
                     buttonApply.setVisibility(android.view.View.GONE);
                 }
                 else
                 {
                     removeCodeBtn.setVisibility(android.view.View.GONE);
                     buttonApply.setVisibility(android.view.View.VISIBLE);
                 }

                 headerText.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
                 headerText.setText("" + dataBean.getPromoCode());
                 descriptionText.setText("" + dataBean.getPromo_code_description());
                 maxDiscountPercentage.setText("Max Discount: " + dataBean.getPromo_percentage_maximum_discount() + "%");
                 // The currency symbol comes from the stored user details map, so a missing
                 // "currency" key prints "null" before the amount.
                 min_order_amount.setText("Min Order amount: "+sessionManager.getUserDetails().get("currency")+" "+dataBean.getOrder_minimum_amount());

                 buttonApply.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
                 removeCodeBtn.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
                 removeCodeBtn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
                 // The validity line is filled only for a non-null, non-empty end date; otherwise
                 // the layout's default text stays.
                 if (dataBean.getEnd_date() != null) {
                     if (!dataBean.getEnd_date().equals("")) {
                         validTillText.setText("Valid Till: " + dataFormT1.format(simpleDateFormat.parse(dataBean.getEnd_date())));
                     }
                 }

             } catch (ParseException e) {
                 // Unlike the rest of the class, a parse failure is rethrown unchecked and escapes
                 // the row binding instead of being printed.
                 throw new RuntimeException(e);
             }
         }

        @Click(R.id.buttonApply)
        public void onapplyCLick(){
            // A row's apply button uses the same request path as a code typed into the field.
            applyPromoCode(dataBean.getPromoCode());
        }

        @Click(R.id.removeCodeBtn)
        public void onRemoveCode(){
            removePromoCode(dataBean.getPromoCode());
        }

        @Click(R.id.infoText)
        public void onInfoTextClick(){
            // Every row's info text opens the same shared bottom sheet.
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        }
    }

    private void getPromoCodeAPI(){
        try {

            HashMap<String,String> hashMap = new HashMap<>();
            // Codes are requested for the bus segment id stored in the session.
            hashMap.put("segment_id", ""+ sessionManager.getBusSegmentId());
            apiManagerNew._post("PROMO_CODE", "https://backend.example/public/api/user/get-promo-code",hashMap, sessionManager);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Records the chosen code and sets isApplied before posting, because the response shares its
     * tag with removal and is routed by that flag.
     */
    private void applyPromoCode(String promoCode){
        try {

            selected_promo_code = promoCode;
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("bus_booking_checkout_id",""+ checkOut_ID);
            hashMap.put("promo_code",""+ promoCode);
            hashMap.put("is_apply","1");
            isApplied = true;
            apiManagerNew._post("APPLY_REMOVE_PROMO_CODE","https://backend.example/public/api/user/bus-booking/apply-remove-promo-code",hashMap, sessionManager);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void removePromoCode(String promoCode){
        try {

            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("bus_booking_checkout_id",""+ checkOut_ID);
            hashMap.put("promo_code", "");
            // Removal sends an empty promo_code with the "2" flag, while applying sends the code
            // with "1".
            hashMap.put("is_apply","2");
            isApplied = false;
            apiManagerNew._post("APPLY_REMOVE_PROMO_CODE","https://backend.example/public/api/user/bus-booking/apply-remove-promo-code",hashMap, sessionManager);


        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
