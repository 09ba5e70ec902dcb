/*
 * Shows the checkout summary of a bus booking received as JSON, lets the user choose a payment
 * method and optionally a promo code, and posts the booking confirmation. initialization reads the
 * intent extras, applies the theme and fills the screen through setDataonView, which also adds
 * bill rows and payment-method rows to two PlaceHolderViews. The payment-method rows write the
 * shared paymentMethodId field and refresh their adapter, so the checked radio button follows that
 * field. A promo-code result from PromoCodeActivity replaces the whole checkout model and redraws
 * both lists. A successful confirm request opens FinalBusBookingActivity and closes this screen.
 */
package com.drarovel.all_in_one.busbooking.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.models.ModelCheckoutBusBooking;
import com.drarovel.all_in_one.busbooking.models.ModelConfirmBusBooking;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.MultiServiceSplashScreen;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.bumptech.glide.Glide;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as its own ApiManagerNew.APIFETCHER, so the manager reports the confirm request's start,
 * success and empty result through the three callbacks below, told apart by the tag
 * "BOOKING_CONFIRM".
 */
public class ConfirmBusBookingActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    @BindView(R.id.onBackClick)
    ImageView onBackClick;
    @BindView(R.id.pick_loc_edt)
    TextView pickLocEdt;
    @BindView(R.id.drop_loc_edt)
    TextView dropLocEdt;
    @BindView(R.id.booking_id)
    TextView bookingId;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.AC)
    ImageView acIcon;

    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.bus_details_layout)
    RelativeLayout busDetailsLayout;
    @BindView(R.id.promocode_layout)
    RelativeLayout promocodeLayout;
    @BindView(R.id.bus_father_layout)
    ConstraintLayout mainLayout;
    @BindView(R.id.bus_service_name)
    TextView busServiceName;
    @BindView(R.id.bus_service_address)
    TextView busServiceAddress;
    @BindView(R.id.pick_drop_layout)
    ConstraintLayout pickDropLayout;
    @BindView(R.id.paymentDetailSH)
    PlaceHolderView paymentDetailSHolder;
    @BindView(R.id.paymentDetailsL)
    RelativeLayout paymentDetailSRL;
    @BindView(R.id.paymentMethodHolder)
    PlaceHolderView paymentMethodHolder;
    @BindView(R.id.paymentMethodL)
    RelativeLayout paymentMethodsLayout;
    @BindView(R.id.btnContinue)
    Button btnContinue;
    @BindView(R.id.loaderView)
    RelativeLayout loaderView;
    @BindView(R.id.progress_bar_indicator)
    AVLoadingIndicatorView progressIndicator;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    ModelCheckoutBusBooking modelCheckoutBusBooking;
    /**
     * Zero means no method has been chosen yet, and the continue button will not confirm while it
     * is zero; a payment-method row sets it to that method's id.
     */
    int paymentMethodId = 0;
    /**
     * Copied from booking_details.id each time the views are filled, then sent to
     * PromoCodeActivity and as bus_booking_checkout_id in the confirm request.
     */
    int bus_booking_checkout_id = 0;
    Date date_new;
    /**
     * Renders the booking date as a two-digit day, a short month name and a full weekday name in
     * US English.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd MMM, EEEE", Locale.US);
    /**
     * Pattern the booking date string must follow; a date that does not match makes setDataonView
     * throw.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Both ids come from the launching intent, default to 0 and are passed unchanged to
     * FinalBusBookingActivity.
     */
    int segment_id;
    int service_type_id;
    /**
     * An empty string means no promo code, and callConfirmBookingAPI sends promo_code only when
     * this is non-empty; it is replaced by the value PromoCodeActivity returns.
     */
    String promoCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_bus_booking);
        // Binding must come before initialization, because setTheme and setDataonView use the
        // bound views.
        ButterKnife.bind(this);
        initialization();
    }

    public void initialization() {
        // An exception in this block, such as a bad DATA extra or date, is only printed; the click
        // listeners below are still attached.
        try {
            sessionManager = new SessionManager(this);
            apiManagerNew = new ApiManagerNew(this, this);
            setTheme(sessionManager.getPrimaryColor(), sessionManager.getSecondaryColor());
            // The DATA extra carries the checkout response as JSON text.
            modelCheckoutBusBooking = SingletonGson.getInstance().fromJson(getIntent().getStringExtra("DATA"), ModelCheckoutBusBooking.class);
            segment_id = getIntent().getIntExtra("SEGMENT_ID", 0);
            service_type_id = getIntent().getIntExtra("SERVICE_TYPE_ID", 0);
            // The holders are cleared first because setDataonView only appends rows.
            paymentDetailSHolder.removeAllViews();
            paymentMethodHolder.removeAllViews();
            setDataonView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests get the sign-in dialog instead of a request; signed-in users must have
                // picked a payment method first.
                if (sessionManager.isguestUser()) {
                    showDailog();
                } else {
                    if (paymentMethodId != 0) {
                        callConfirmBookingAPI();
                    } else {
                        Toast.makeText(ConfirmBusBookingActivity.this, "Please select Payment method", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        onBackClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        promocodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 101 is what onActivityResult matches, and the current promo code is
                // passed along with the checkout id.
                startActivityForResult(new Intent(ConfirmBusBookingActivity.this,PromoCodeActivity.class)
                        .putExtra("CHECKOUT_ID",""+bus_booking_checkout_id)
                        .putExtra("PROMO_CODE",promoCode),101);
            }
        });
    }

    /**
     * Fills the text views from modelCheckoutBusBooking and appends one row per bill detail and
     * one per payment method. A date that fails to parse is rethrown as a RuntimeException.
     */
    private void setDataonView() {
        try {
            date_new = simpleDateFormat.parse(modelCheckoutBusBooking.data.booking_details.date);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        bus_booking_checkout_id = modelCheckoutBusBooking.data.booking_details.id;
        bookingId.setText("Booking ID : " + modelCheckoutBusBooking.data.booking_details.id);
        busServiceName.setText(modelCheckoutBusBooking.data.bus_details.traveller_name);
        busServiceAddress.setText(modelCheckoutBusBooking.data.bus_details.bus_name);
        pickLocEdt.setText(modelCheckoutBusBooking.data.booking_details.from_address);
        dropLocEdt.setText(modelCheckoutBusBooking.data.booking_details.to_adderss);
        // The time comes first, then the date, e.g. a time of "14:30" gives "02:30 PM " followed
        // by the formatted date.
        date.setText(convertYourTime(modelCheckoutBusBooking.data.booking_details.time) + " " + dateFormat.format(date_new));
        for (int i = 0; i < modelCheckoutBusBooking.data.bill_details.size(); i++) {
            paymentDetailSHolder.addView(new HolderBillDetails(this, modelCheckoutBusBooking.data.bill_details.get(i)));
        }
        for (int j = 0; j < modelCheckoutBusBooking.data.payment_methods.size(); j++) {
            paymentMethodHolder.addView(new HolderPaymentMEthods(this, modelCheckoutBusBooking.data.payment_methods.get(j)));
        }
    }

    /**
     * Converts a 24-hour "HH:mm" string to 12-hour time with an AM/PM marker, e.g. "14:05" becomes
     * "02:05 PM". Both formats use the device's default locale, and an unparseable string becomes
     * a RuntimeException.
     */
    public static String convertYourTime(String inime) {
        Date d = null;
        try {
            d = new SimpleDateFormat("HH:mm").parse(inime);

        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        SimpleDateFormat output = new SimpleDateFormat("hh:mm a");
        return output.format(d);
    }

    /**
     * Only an OK result for request 101 that carries data is handled. The "script" extra holds a
     * complete recalculated checkout that replaces the model, so the bill rows show the promo.
     * paymentMethodId is kept, so a method that is still offered stays checked after the redraw.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 101 && data != null) {
            String calculateCheckOutScript = data.getStringExtra("script");
            promoCode = data.getStringExtra("promoCode");
            modelCheckoutBusBooking = SingletonGson.getInstance().fromJson("" + calculateCheckOutScript,
                    ModelCheckoutBusBooking.class);
            paymentDetailSHolder.removeAllViews();
            paymentMethodHolder.removeAllViews();
            setDataonView();
        }
    }

    @Layout(R.layout.holder_bill_details)
    public class HolderBillDetails {
        @com.mindorks.placeholderview.annotations.View(R.id.heading)
        TextView heading;
        @com.mindorks.placeholderview.annotations.View(R.id.value)
        TextView value;

        Context context;
        ModelCheckoutBusBooking.DataBean.BillDetailsBean billDetailsBean;

        public HolderBillDetails(Context context, ModelCheckoutBusBooking.DataBean.BillDetailsBean billDetailsBean) {
            this.billDetailsBean = billDetailsBean;
            this.context = context;
        }

        @Resolve
        public void onSetData() {
            heading.setText(billDetailsBean.name);
            value.setText(billDetailsBean.value);
            // Rows flagged bold get both heading and value in bold; other rows keep the layout's
            // typeface.
            if (billDetailsBean.bold) {
                heading.setTypeface(null, Typeface.BOLD);
                value.setTypeface(null, Typeface.BOLD);
            }
        }

    }

    /**
     * One selectable payment-method row. As an inner class it reads and writes the activity's
     * paymentMethodId and paymentMethodHolder.
     */
    @Layout(R.layout.holder_payment_methods)
    public class HolderPaymentMEthods {
        @com.mindorks.placeholderview.annotations.View(R.id.paymode_image)
        ImageView paymode_image;
        @com.mindorks.placeholderview.annotations.View(R.id.paymode_text)
        TextView paymode_text;
        @com.mindorks.placeholderview.annotations.View(R.id.radioBtn)
        RadioButton radioBtn;
        Context context;
        ModelCheckoutBusBooking.DataBean.PaymenytMethodBean paymenytMethodBean;

        public HolderPaymentMEthods(Context context, ModelCheckoutBusBooking.DataBean.PaymenytMethodBean paymenytMethodBean) {
            this.context = context;
            this.paymenytMethodBean = paymenytMethodBean;
        }

        @Resolve
        public void onSetData() {
            // The radio tint follows the session's primary colour.
            radioBtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
            Glide.with(context).load(paymenytMethodBean.icon).into(paymode_image);
            paymode_text.setText(paymenytMethodBean.name);
            // The checked state comes from the shared field, not from the radio's own state, so
            // each refresh redraws which row is selected.
            radioBtn.setChecked(paymentMethodId == paymenytMethodBean.id);
        }

        /**
         * The radio and the whole row both select this method; notifyDataSetChanged re-runs
         * onSetData on the rows, which unchecks the row chosen before.
         */
        @Click(R.id.radioBtn)
        public void onRadioBtnClick() {
            paymentMethodId = paymenytMethodBean.id;
            paymentMethodHolder.getAdapter().notifyDataSetChanged();
        }

        @Click(R.id.parent)
        public void onParentLayoutClick() {
            paymentMethodId = paymenytMethodBean.id;
            paymentMethodHolder.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Applies the session colours to the bound views, so it must run after ButterKnife.bind; the
     * colours are strings read with Color.parseColor.
     */
    public void setTheme(String primaryColor, String secondaryColor) {
        changeStatusbarColour(primaryColor);
        mainLayout.setBackgroundColor(Color.parseColor(secondaryColor));
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        toolbar.setBackground(AppUtils.getBottomRoundBackground(primaryColor));
        bookingId.setTextColor(Color.parseColor(primaryColor));
        busServiceName.setTextColor(Color.parseColor(primaryColor));
        promocodeLayout.setBackground(AppUtils.getRoundCornerBackground(primaryColor));
        btnContinue.setBackground(AppUtils.getRoundCornerBackground(primaryColor));
    }

    /**
     * Shows the overlay that covers the screen while a request runs; stopLoading hides it again.
     */
    public void startLoading() {
        progressIndicator.smoothToShow();
        loaderView.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        progressIndicator.smoothToHide();
        loaderView.setVisibility(View.GONE);
    }

    /**
     * Sends the ids as decimal strings, e.g. checkout 57 and method 2 become "57" and "2". The
     * "BOOKING_CONFIRM" tag must match the case in onFetchComplete.
     */
    public void callConfirmBookingAPI() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("bus_booking_checkout_id", "" + bus_booking_checkout_id);
            params.put("payment_method_id", "" + paymentMethodId);
            if (!promoCode.equals("")) {
                params.put("promo_code", "" + promoCode);
            }
            apiManagerNew._post("BOOKING_CONFIRM", "https://backend.example/public/api/user/bus-booking/confirm", params, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAPIRunningState(int state, String apiTag) {
        // The state value is ignored; any running notice shows the overlay.
        startLoading();
    }

    @Override
    public void onFetchComplete(Object result, String apiTag) {
        // The overlay is hidden before the tag is checked, so unknown tags still clear it.
        stopLoading();
        switch (apiTag) {
            case "BOOKING_CONFIRM":
                ModelConfirmBusBooking modelConfirmBusBooking = SingletonGson.getInstance().fromJson("" + result,
                        ModelConfirmBusBooking.class);
                // Passes the new booking id along with the segment and service type ids this
                // screen received.
                startActivity(new Intent(ConfirmBusBookingActivity.this, FinalBusBookingActivity.class)
                        .putExtra("BUS_BOOKING_ID", modelConfirmBusBooking.data.bus_booking_id)
                        .putExtra("SEGMENT_ID", segment_id)
                        .putExtra("SERVICE_TYPE_ID", service_type_id));
                // Finishing here keeps Back from returning to a checkout that has already been
                // confirmed.
                finish();
                break;
        }
    }

    @Override
    public void onFetchResultZero(String message, String apiTag) {
        stopLoading();
        // Shows the message from the empty result.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Full-screen dialog on a transparent background, shown to guest users in place of the confirm
     * request.
     */
    private void showDailog() {
        final Dialog dailog = new Dialog(ConfirmBusBookingActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dailog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dailog.setTitle(null);
        // Not cancelable, so Back and taps outside do nothing; only the cross, do-it-later and
        // continue buttons close it.
        dailog.setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailog.setContentView(R.layout.layout_dailog);
        CardView continueBtn = (CardView) dailog.findViewById(R.id.btnContinue);
        CardView doItLaterBtn = (CardView) dailog.findViewById(R.id.doitlater);
        ImageView cross = (ImageView) dailog.findViewById(R.id.cross);

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailog.dismiss();

            }
        });
        doItLaterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the session untouched and restarts the app from the splash screen.
                dailog.dismiss();
                finish();
                // Closes the home screen too, when there is one, before the splash restarts.
                if (MultiHomeScreenActivity.activity != null) {
                    MultiHomeScreenActivity.activity.finish();
                }
                startActivity(new Intent(ConfirmBusBookingActivity.this, MultiServiceSplashScreen.class));
            }
        });
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the user as logged out and clears the access token, then starts the splash
                // screen with FLAG "1" in a new task, which clears the existing back stack.
                sessionManager.makUserLoggedIn(false);
                sessionManager.cleartAccessToken("");
                finish();
                startActivity(new Intent(ConfirmBusBookingActivity.this, MultiServiceSplashScreen.class)
                        .putExtra("FLAG", "1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        dailog.show();
    }

}
