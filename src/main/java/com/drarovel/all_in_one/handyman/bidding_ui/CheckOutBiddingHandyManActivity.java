/*
 * Checkout screen for accepting one driver's bid on a handyman bidding order. onCreate reads the
 * driver's details from intent extras and posts GET_BIDDING_DETAILS with the session order id.
 * ApiManagerNew answers through onAPIRunningState, onFetchComplete and onFetchResultZero, where
 * the details JSON is parsed by Gson into modelSpecificBidding and drawn by setData. The promo row
 * opens PromoCodeHandymanActivity with request code 101. The JSON it returns replaces the model
 * and is drawn again, and the promo code it returns is sent along with ACCEPT_BIDDING_ORDER when
 * continue is tapped; success closes the screen. modelSpecificBidding, promoCode, servicesNameList
 * and the session order id are shared across these steps.
 */
package com.drarovel.all_in_one.handyman.bidding_ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.Models.ModelSpecificBidding;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class CheckOutBiddingHandyManActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    @BindView(R.id.closeImg)
    ImageView closeImg;
    @BindView(R.id.driver_image)
    ImageView driver_image;
    @BindView(R.id.loaderLayout)
    RelativeLayout loaderLayout;
    @BindView(R.id.placeholder_payment_summary)
    PlaceHolderView placeholder_payment_summary;
    @BindView(R.id.promoCodeLayout)
    LinearLayout promoCodeLayout;
    @BindView(R.id.continueBtn)
    Button continueBtn;
    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    @BindView(R.id.root)
    ConstraintLayout root;
    /**
     * Empty until the promo screen returns a code; acceptreejectAPI omits promo_code while it is
     * null or empty.
     */
    String promoCode = "";
    String script = "";
    String driverId = "";
    String driverName = "";
    String driverRating = "";
    String driverImage = "";
    String driverOffer = "";
    ModelSpecificBidding modelSpecificBidding;

    @BindView(R.id.services_quantity_view)
    PlaceHolderView services_quantity_view;
    @BindView(R.id.additional_text)
    TextView additional_text;
    @BindView(R.id.services_text)
    TextView services_text;
    @BindView(R.id.timing_text)
    TextView timing_text;
    @BindView(R.id.address_text)
    TextView address_text;
    @BindView(R.id.driver_name)
    TextView driver_name;
    @BindView(R.id.driver_phone)
    TextView driver_phone;
    @BindView(R.id.driver_rating)
    TextView driver_rating;
    @BindView(R.id.driver_counter_offer)
    TextView driver_counter_offer;
    @BindView(R.id.image_one)
    ImageView image_one;
    @BindView(R.id.image_two)
    ImageView image_two;
    @BindView(R.id.image_three)
    ImageView image_three;
    @BindView(R.id.image_four)
    ImageView image_four;
    @BindView(R.id.imagesLayout)
    LinearLayout imagesLayout;



    @BindView(R.id.services_quantity_text)
    TextView services_quantity_text;
    @BindView(R.id.amount)
    TextView amount;
@BindView(R.id.payment_mode)
 TextView payment_mode;
@BindView(R.id.workDesclayout)
LinearLayout workDesclayout;

    @BindView(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;

    @BindView(R.id.toolbar)
    ConstraintLayout toolbar;

    /**
     * Grows on every setData call; onActivityResult clears it before redrawing so names are not
     * listed twice.
     */
    ArrayList<String> servicesNameList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out_bidding_handy_man);
        ButterKnife.bind(this);
        sessionManager = new SessionManager(this);
         apiManagerNew = new ApiManagerNew(this, this);
        // Must run after ButterKnife.bind because it paints bound views.
        setTheme();

// Missing extras come back as null. setData checks driverRating and driverOffer for null, and
// driverId goes into the request params unchanged.
script = getIntent().getStringExtra("script");
 driverName = getIntent().getStringExtra("driverName");
 driverImage = getIntent().getStringExtra("driverImage");
 driverRating = getIntent().getStringExtra("driverRating");
 driverOffer = getIntent().getStringExtra("driverOffer");
 driverId = getIntent().getStringExtra("driverId");

        HashMap<String, String> params = new HashMap<>();
        params.put("handyman_bidding_order_id", "" + sessionManager.getOrder_id());
        params.put("driver_id", driverId);


        try {
            progressIndicator.smoothToShow();
            apiManagerNew._post("GET_BIDDING_DETAILS", "https://backend.example/public/api/user/handyman/bidding/get-order-detail", params, sessionManager);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    closeImg.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    });

        promoCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the details response arrives the model is null, so a tap does nothing;
                // the promo screen needs the segment, order and current promo ids from it.
                if (modelSpecificBidding == null) {
                    return;
                }
                // Request code 101 is the one onActivityResult checks before reading the promo
                // result.
                startActivityForResult(new Intent(CheckOutBiddingHandyManActivity.this,PromoCodeHandymanActivity.class)
                        .putExtra("segment_id","" + modelSpecificBidding.getData().segment_id)
                        .putExtra("handyman_order_id","" + modelSpecificBidding.getData().order_id)
                        .putExtra("promo_code_id","" + modelSpecificBidding.getData().getPromo_code_id())
                        .putExtra("driver_id","" + driverId)
                        ,101);

            }
        });
continueBtn.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // Sends whatever promoCode holds at tap time, which is "" unless the promo screen returned
        // one.
        acceptreejectAPI("ACCEPT"  , ""+driverId ,promoCode);
    }
});

    }

    /**
     * Builds the accept request from the session order id, which onFetchComplete has overwritten
     * with the id from the details response. The response comes back to onFetchComplete as
     * ACCEPT_BIDDING_ORDER, which finishes the activity.
     */
    public void acceptreejectAPI(String accept, String driverId, String promoCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("handyman_bidding_order_id", sessionManager.getOrder_id());
        params.put("driver_id", driverId);
        if (promoCode!=null&&!promoCode.equals("")){
            params.put("promo_code", promoCode);
        }
        try {
            apiManagerNew._post("ACCEPT_BIDDING_ORDER", "https://backend.example/public/api/user/handyman/bidding/accept-order", params, sessionManager);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fills the driver header from the intent-derived fields and the rest from the model. It
     * appends rows to both PlaceHolderViews and names to servicesNameList, so callers must clear
     * those first to avoid duplicates.
     */
    private void setData(ModelSpecificBidding modelSpecificBidding) {
        Glide.with(CheckOutBiddingHandyManActivity.this).load(driverImage).into(driver_image);
        driver_name.setText("" + driverName);
        if (driverRating!=null){
            driver_rating.setVisibility(View.VISIBLE);
            driver_rating.setText("" + driverRating);
        }
if (driverOffer!=null
        &&!driverOffer.equals("")){
    driver_counter_offer.setVisibility(View.VISIBLE);
    // Reads as the requested-price label, the session currency, then the offer, each separated by
    // a space.
    driver_counter_offer.setText(""+getResources().getString(R.string.requested_price)+" " +sessionManager.getUserDetails().get("currency")+" "+driverOffer);
}


        payment_mode.setText(modelSpecificBidding.getData().getPayment_detail().getPayment_mode());
        address_text.setText("" + modelSpecificBidding.getData().getDrop_location());

        for (int i = 0; i < modelSpecificBidding.getData().getService_type().size(); i++) {
            servicesNameList.add("" + modelSpecificBidding.getData().getService_type().get(i).getName());
        }
        // List.toString gives "[A, B]". Stripping the brackets and every space yields "A,B", which
        // also joins words inside a name: "Deep Clean" becomes "DeepClean".
        String services_names_List = servicesNameList.toString()
                .replace("[", "")
                .replace("]", "")
                .replace(" ", "");
        services_text.setText("" + services_names_List);
// An empty description hides both the section and its text; getDescription() must not be null.
if (modelSpecificBidding.getData().getDescription().equals("")){
    workDesclayout.setVisibility(View.GONE);
    additional_text.setVisibility(View.GONE);


}else {
    workDesclayout.setVisibility(View.VISIBLE);
    additional_text.setVisibility(View.VISIBLE);
    additional_text.setText("" + modelSpecificBidding.getData().getDescription());

}

        // An exact count of one to four fills that many slots in order. With more than four, none
        // of the branches match and no image is loaded, while the layout stays visible.
        if (modelSpecificBidding.getData().getUpload_images().size()==0){
            imagesLayout.setVisibility(View.GONE);


        }else {

            if (modelSpecificBidding.getData().getUpload_images().size()==1){
                Glide.with(CheckOutBiddingHandyManActivity.this).load(modelSpecificBidding.getData().getUpload_images().get(0)).into(image_one);


            }
            if (modelSpecificBidding.getData().getUpload_images().size()==2){
                Glide.with(CheckOutBiddingHandyManActivity.this).load(modelSpecificBidding.getData().getUpload_images().get(0)).into(image_one);
                Glide.with(CheckOutBiddingHandyManActivity.this).load(modelSpecificBidding.getData().getUpload_images().get(1)).into(image_two);


            }
            if (modelSpecificBidding.getData().getUpload_images().size()==3){
                Glide.with(CheckOutBiddingHandyManActivity.this).load(modelSpecificBidding.getData().getUpload_images().get(0)).into(image_one);

                Glide.with(CheckOutBiddingHandyManActivity.this).load(modelSpecificBidding.getData().getUpload_images().get(1)).into(image_two);
                Glide.with(CheckOutBiddingHandyManActivity.this).load(modelSpecificBidding.getData().getUpload_images().get(2)).into(image_three);

            }
            if (modelSpecificBidding.getData().getUpload_images().size()==4){
                Glide.with(CheckOutBiddingHandyManActivity.this).load(modelSpecificBidding.getData().getUpload_images().get(0)).into(image_one);

                Glide.with(CheckOutBiddingHandyManActivity.this).load(modelSpecificBidding.getData().getUpload_images().get(1)).into(image_two);
                Glide.with(CheckOutBiddingHandyManActivity.this).load(modelSpecificBidding.getData().getUpload_images().get(2)).into(image_three);
                Glide.with(CheckOutBiddingHandyManActivity.this).load(modelSpecificBidding.getData().getUpload_images().get(3)).into(image_four);

            }

        }



        // The date and the 12-hour slot time are joined by two spaces; a malformed slot time
        // throws from convertYourTime.
        timing_text.setText(convertYourDate(modelSpecificBidding.getData().getBooking_date())+"  " + convertYourTime(modelSpecificBidding.getData().getSlot_time_text()));

        Log.e("DATASET", "YES");


        // Bill rows are added in the order the server lists them.
        for (int i = 0; i < modelSpecificBidding.getData().getBill_details().size(); i++) {
            placeholder_payment_summary.addView(new HolderBillDetails(CheckOutBiddingHandyManActivity.this, modelSpecificBidding.getData().getBill_details().get(i)));
        }
        for (int i = 0; i < modelSpecificBidding.getData().getService_type().size(); i++) {
            services_quantity_view.addView(new HolderServiceQuantityView(CheckOutBiddingHandyManActivity.this, modelSpecificBidding.getData().getService_type().get(i)));
        }
    }

    /**
     * Every themed view takes the session primary color.
     */
    private void setTheme() {
        changeStatusbarColour(sessionManager.getPrimaryColor());
        toolbar.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));
        continueBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));


    }

    /**
     * Any state, whatever its value, shows the full-screen loader; the result callbacks hide it
     * again.
     */
    @Override
    public void onAPIRunningState(int state, String apiName) {


        loaderLayout.setVisibility(View.VISIBLE);



    }

    /**
     * Both result callbacks hide the loader before handling the response.
     */
    @Override
    public void onFetchComplete(Object responseObject, String apiName) {
        loaderLayout.setVisibility(View.GONE);
        if (apiName.equals("ACCEPT_BIDDING_ORDER")) {
finish();
        }

        // Parses the details, stores the server's order id in the session for the later accept
        // call, and clears the bill rows before setData adds them again.
        if (apiName.equals("GET_BIDDING_DETAILS")) {
            modelSpecificBidding = SingletonGson.getInstance().fromJson(responseObject + "", ModelSpecificBidding.class);
            sessionManager.setOrder_id("" + modelSpecificBidding.getData().getOrder_id());
            placeholder_payment_summary.removeAllViews();
            setData(modelSpecificBidding);

        }


    }

    @Override
    public void onFetchResultZero(String message, String apiName) {
        loaderLayout.setVisibility(View.GONE);

        // The message stays on screen until dismissed or replaced, because LENGTH_INDEFINITE never
        // times out.
        Snackbar.make(root, "" + message, Snackbar.LENGTH_INDEFINITE).show();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                if (data != null) {
                    // The promo screen returns the recalculated order JSON under "script". The
                    // three containers are emptied before setData redraws from it.
                    promoCode = data.getStringExtra("promoCode");
                    String scrpt = data.getStringExtra("script");
                    modelSpecificBidding = SingletonGson.getInstance().fromJson(scrpt + "", ModelSpecificBidding.class);
                    servicesNameList.clear();
                    services_quantity_view.removeAllViews();
                    placeholder_payment_summary.removeAllViews();
                    setData(modelSpecificBidding);


                }
            }
        }
    }


    /**
     * Parses 24-hour "HH:mm" and prints 12-hour "hh:mm a", e.g. "14:30" becomes "02:30 PM" (the
     * AM/PM text follows the default locale). Unparseable input throws a RuntimeException.
     */
    public static String convertYourTime(String timeString) {
        SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
        Date date;
        try {
            date = parseFormat.parse(timeString);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        return displayFormat.format(date);
    }


    /**
     * Parses and reprints with the same two-digit day, abbreviated month, two-digit year pattern,
     * so valid input comes back in normalized form. If parsing fails, date keeps its initial value
     * of now, and today's date is shown.
     */
    public static String convertYourDate(String dateInString) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yy");
        Date date = new Date();
        try {

            date = formatter.parse(dateInString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String answer = new SimpleDateFormat("dd MMM yy", java.util.Locale.getDefault()).format(date);
        return answer;
    }




    @Layout(R.layout.holder_bill_details)
    public class HolderBillDetails {

        @com.mindorks.placeholderview.annotations.View(R.id.heading)
        TextView heading;
        @com.mindorks.placeholderview.annotations.View(R.id.value)
        TextView value;
        ModelSpecificBidding.DataBean.BillDetailsBean billDetailsBean;
        Context context;

        public HolderBillDetails(Context context, ModelSpecificBidding.DataBean.BillDetailsBean billDetailsBean) {
            this.billDetailsBean = billDetailsBean;
            this.context = context;
        }


        @Resolve
        public void onSetData() {
            heading.setText("" + billDetailsBean.name);
            // DEBIT, in any letter case, gets a " - " prefix; the bold flag bolds both texts.
            if (billDetailsBean.type.equalsIgnoreCase("DEBIT")) {
                value.setText(" - " + billDetailsBean.value);
            } else {
                value.setText("" + billDetailsBean.value);

            }

            if (billDetailsBean.bold) {
                heading.setTypeface(null, Typeface.BOLD);
                value.setTypeface(null, Typeface.BOLD);
            }
        }


    }

    /**
     * One row per service type, showing its name and quantity.
     */
    @Layout(R.layout.service_quantity_view_item)
    public class HolderServiceQuantityView {

        @com.mindorks.placeholderview.annotations.View(R.id.name)
        TextView name;
        @com.mindorks.placeholderview.annotations.View(R.id.quantity)
        TextView quantity;
        ModelSpecificBidding.DataBean.ServiceTypeBean serviceTypeBean;
        Context context;

        public HolderServiceQuantityView(Context context, ModelSpecificBidding.DataBean.ServiceTypeBean serviceTypeBean) {
            this.serviceTypeBean = serviceTypeBean;
            this.context = context;
        }

        @Resolve
        public void onSetData() {
            name.setText("" + serviceTypeBean.name);
            quantity.setText("" + serviceTypeBean.quantity);
        }


    }
}
