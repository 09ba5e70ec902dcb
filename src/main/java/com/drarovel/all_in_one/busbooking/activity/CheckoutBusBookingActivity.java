package com.drarovel.all_in_one.busbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.models.ModelCheckoutBusBooking;
import com.drarovel.all_in_one.busbooking.models.ModelConfirmBusBooking;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;

import java.util.HashMap;

/**
 * The checkout of a bus booking (seats or packages): the trip and bill from the checkout in DATA,
 * a payment method, an optional promo code; confirming books it and opens the booking.
 */
public class CheckoutBusBookingActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.onBackClick)
    ImageView onBackClick;
    @BindView(R.id.bookingId)
    TextView bookingId;
    @BindView(R.id.busServiceName)
    TextView busServiceName;
    @BindView(R.id.pickLocEdt)
    TextView pickLocEdt;
    @BindView(R.id.dropLocEdt)
    TextView dropLocEdt;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.paymentDetailSH)
    PlaceHolderView paymentDetailSHolder;
    @BindView(R.id.paymentMethodHolder)
    PlaceHolderView paymentMethodHolder;
    @BindView(R.id.promocode_layout)
    RelativeLayout promocodeLayout;
    @BindView(R.id.promoCodeText)
    TextView promoCodeText;
    @BindView(R.id.btnContinue)
    Button btnContinue;
    @BindView(R.id.loaderView)
    RelativeLayout loaderView;

    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    ModelCheckoutBusBooking checkout;
    int segmentId, serviceTypeId;
    /** 0 until a payment method is chosen. */
    int paymentMethodId = 0;
    String promoCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_bus_booking);
        ButterKnife.bind(this);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        segmentId = getIntent().getIntExtra("SEGMENT_ID", 0);
        serviceTypeId = getIntent().getIntExtra("SERVICE_TYPE_ID", 0);
        changeStatusbarColour(sessionManager.getPrimaryColor());
        toolbar.setBackground(AppUtils.getBottomRoundBackground(sessionManager.getPrimaryColor()));
        btnContinue.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        promocodeLayout.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
        show(getIntent().getStringExtra("DATA"));
        onBackClick.setOnClickListener(v -> finish());
        promocodeLayout.setOnClickListener(v -> startActivityForResult(new Intent(this, PromoCodeActivity.class)
                .putExtra("CHECKOUT_ID", "" + checkout.data.booking_details.id)
                .putExtra("PROMO_CODE", promoCode), 101));
        btnContinue.setOnClickListener(v -> {
            if (paymentMethodId == 0) {
                Toast.makeText(this, R.string.bus_choose_payment, Toast.LENGTH_SHORT).show();
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("bus_booking_checkout_id", "" + checkout.data.booking_details.id);
            params.put("payment_method_id", "" + paymentMethodId);
            if (!promoCode.isEmpty()) {
                params.put("promo_code", promoCode);
            }
            apiManagerNew._post("BOOKING_CONFIRM", "https://bus-api.example/public/api/user/bus-booking/confirm", params, sessionManager);
        });
    }

    /** Fills the screen from a checkout answer; the bill and payment rows are built again. */
    private void show(String checkoutJson) {
        checkout = SingletonGson.getInstance().fromJson(checkoutJson, ModelCheckoutBusBooking.class);
        ModelCheckoutBusBooking.DataBean.BookingDetailsBean details = checkout.data.booking_details;
        bookingId.setText(getString(R.string.bus_checkout_id, details.id));
        busServiceName.setText(checkout.data.bus_details.traveller_name + " · " + checkout.data.bus_details.bus_name);
        pickLocEdt.setText(details.from_address);
        dropLocEdt.setText(details.to_adderss);
        date.setText(details.date + " " + details.time);
        promoCodeText.setText(promoCode.isEmpty() ? getString(R.string.bus_apply_promo_code) : getString(R.string.bus_promo_applied, promoCode));
        paymentDetailSHolder.removeAllViews();
        for (ModelCheckoutBusBooking.DataBean.BillDetailsBean bill : checkout.data.bill_details) {
            paymentDetailSHolder.addView(new HolderBill(bill));
        }
        paymentMethodHolder.removeAllViews();
        for (ModelCheckoutBusBooking.DataBean.PaymenytMethodBean method : checkout.data.payment_methods) {
            paymentMethodHolder.addView(new HolderPaymentMethod(this, method));
        }
    }

    /** The promo screen hands back the code (empty when removed) and the checkout with it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            promoCode = data.getStringExtra("promoCode");
            show(data.getStringExtra("script"));
        }
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        loaderView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object result, String tag) {
        ModelConfirmBusBooking confirmed = SingletonGson.getInstance().fromJson("" + result, ModelConfirmBusBooking.class);
        startActivity(new Intent(this, BookingDetailsActivity.class)
                .putExtra("BUS_BOOKING_ID", confirmed.data.bus_booking_id)
                .putExtra("SEGMENT_ID", segmentId)
                .putExtra("SERVICE_TYPE_ID", serviceTypeId));
        finish();
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** One bill line; bold lines (the total) in bold. */
    @Layout(R.layout.holder_bill_details)
    class HolderBill {
        @com.mindorks.placeholderview.annotations.View(R.id.heading)
        TextView heading;
        @com.mindorks.placeholderview.annotations.View(R.id.value)
        TextView value;
        final ModelCheckoutBusBooking.DataBean.BillDetailsBean bill;

        HolderBill(ModelCheckoutBusBooking.DataBean.BillDetailsBean bill) {
            this.bill = bill;
        }

        @Resolve
        void setData() {
            heading.setText(bill.name);
            value.setText(bill.value);
            int style = Boolean.TRUE.equals(bill.bold) ? Typeface.BOLD : Typeface.NORMAL;
            heading.setTypeface(null, style);
            value.setTypeface(null, style);
        }
    }

    /** One payment method; tapping the row or its button chooses it. */
    @Layout(R.layout.holder_payment_methods)
    class HolderPaymentMethod {
        @com.mindorks.placeholderview.annotations.View(R.id.paymode_image)
        ImageView paymodeImage;
        @com.mindorks.placeholderview.annotations.View(R.id.paymode_text)
        TextView paymodeText;
        @com.mindorks.placeholderview.annotations.View(R.id.radioBtn)
        RadioButton radioBtn;
        final Context context;
        final ModelCheckoutBusBooking.DataBean.PaymenytMethodBean method;

        HolderPaymentMethod(Context context, ModelCheckoutBusBooking.DataBean.PaymenytMethodBean method) {
            this.context = context;
            this.method = method;
        }

        @Resolve
        void setData() {
            radioBtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
            radioBtn.setChecked(method.id == paymentMethodId);
            Glide.with(context).load(method.icon).into(paymodeImage);
            paymodeText.setText(method.name);
        }

        @Click(R.id.radioBtn)
        void onRadioClick() {
            choose();
        }

        @Click(R.id.parent)
        void onRowClick() {
            choose();
        }

        private void choose() {
            paymentMethodId = method.id;
            paymentMethodHolder.refresh();
        }
    }
}
