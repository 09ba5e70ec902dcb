/*
 * Shows the payment options the server offers for a checkout or a booking, and sends the user's
 * choice back to the server. onResume and swipe-to-refresh call callingApi, which posts under the
 * tag VIEW_PAYMENT_OPTIONS; onFetchComplete then rebuilds the list with one HolderPaymentOption
 * row per option. A choice arrives either as an activity result with request code 101 or as a
 * ModelEvent on the EventBus. Both store the chosen id, name and card, then post
 * SET_PAYMENT_OPTION for a checkout or payment_change for a booking. The reply to each request is
 * dispatched by its tag string in onFetchComplete.
 */
package com.drarovel.all_in_one.taxi.boltui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.ui.AddMoneyToWalletActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.activities.enterCardDetails.EnterCardDetailsActivity;
import com.drarovel.all_in_one.taxi.holders.HolderPaymentOption;
import com.drarovel.all_in_one.taxi.models.Change_PaymentMethod;
import com.drarovel.all_in_one.taxi.models.ModelCheckOut;
import com.drarovel.all_in_one.taxi.models.ModelEvent;
import com.drarovel.all_in_one.taxi.models.ModelPaymentOptions;
import com.drarovel.all_in_one.taxi.models.ModelPaymentoptionevent;
import com.drarovel.all_in_one.taxi.models.delivery.response.ModelResponseCheckOut;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the ApiManagerNew callback target, so progress, success and zero-result replies come
 * back here keyed by the tag string given to _post. It also handles clicks on the add-card,
 * add-money and back views.
 */
public class PaymentActivity extends BaseActivity implements ApiManagerNew.APIFETCHER, View.OnClickListener {
    private final String TAG = "PaymentActivity";
    // for chnage payment booking_id from previous activity
    String from, booking_id, payment_option;
    CardView cardAddpayment, walletAddmoney;
    SessionManager sessionmanager;
    PlaceHolderView place_holder;
    LinearLayout llBack;
    ApiManagerNew apiManagerNew;
    /**
     * card_id and PAYMENT_OPTION_NAME hold the latest selection, so a successful segment checkout
     * can return them in its result intent.
     */
    String card_id = "";
    String PAYMENT_OPTION_NAME = "";
    SwipeRefreshLayout swiperefreshLayout;
    String NAVIGATION;
    /**
     * These start as "" but are overwritten in initialization by getStringExtra, which yields null
     * when an extra is absent. The null checks further down therefore matter.
     */
    String CHECK_OUT_ID = "";
    String PAYMENT_OPTION_ID = "";
    String CREDIT_CARD_ID = "";
    String TOP_UP_AMOUNT = "";
    String SEGMENT_TYPE = "";
    String OUTSTANDING_ID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // Registering here lets onMessageEvent receive ModelEvent posts while the screen exists;
        // onDestroy unregisters it to match.
        EventBus.getDefault().register(this);
        initialization();
    }

    private void initialization() {
        sessionmanager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        llBack = findViewById(R.id.llBack);
        place_holder = findViewById(R.id.place_holder);
        cardAddpayment = findViewById(R.id.cardAddpayment);
        walletAddmoney = findViewById(R.id.walletAddmoney);
        swiperefreshLayout = findViewById(R.id.swiperefreshLayout);
        NAVIGATION = getIntent().getStringExtra("NAVIGATION");
        try {
            CHECK_OUT_ID = getIntent().getStringExtra("CHECKOUT_ID");
            PAYMENT_OPTION_ID = getIntent().getStringExtra("PAYMENT_OPTION_ID");
            CREDIT_CARD_ID = getIntent().getStringExtra("CREDIT_CARD_ID");
            SEGMENT_TYPE = getIntent().getStringExtra("SEGMENT_TYPE");
            TOP_UP_AMOUNT = getIntent().getStringExtra("TOP_UP_AMOUNT");
        } catch (Exception e) {
        }
        try {
            OUTSTANDING_ID = getIntent().getStringExtra("outstanding_id");
        } catch (Exception e) {
        }
        cardAddpayment.setOnClickListener(this);
        walletAddmoney.setOnClickListener(this);
        llBack.setOnClickListener(this);
        try {
            from = getIntent().getStringExtra("chnage_payment");
            booking_id = getIntent().getStringExtra("booking_id");
            payment_option = getIntent().getStringExtra("payment_method");
        } catch (Exception e) {
        }
        // Pull-to-refresh re-runs the options request; any exception is logged, so a failed
        // refresh only leaves the old list.
        swiperefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    callingApi();
                } catch (Exception e) {
                    DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
                }
            }
        });
    }

    /**
     * Builds the request body from the launch mode. For example, from "2" gives
     * {booking_id=<booking_id>}, and from "1" gives {checkout_id=<CHECK_OUT_ID>}. The "2" and "3"
     * branches produce the same body.
     */
    private void callingApi() {
        HashMap<String, String> hashMap = new HashMap<>();
        if (from.equals("2")) {
            hashMap.put("booking_id", booking_id);
        }
        else if (from.equals("3")){
            hashMap.put("booking_id", booking_id);
        }
        else {
            hashMap.put("checkout_id", CHECK_OUT_ID);
        }
        try {
            // The tag VIEW_PAYMENT_OPTIONS is the key that onAPIRunningState and onFetchComplete
            // switch on to handle this request.
            apiManagerNew._post("VIEW_PAYMENT_OPTIONS", "https://api.example/public/api/user/payment-option", hashMap, sessionmanager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the options request drives the refresh spinner: status 0 shows it, and any other status
     * hides it. Other tags leave the spinner as it is.
     */
    @Override
    public void onAPIRunningState(int status, String api) {
        switch (api) {
            case "VIEW_PAYMENT_OPTIONS":
                if (status == 0) {
                    swiperefreshLayout.setRefreshing(true);
                } else {
                    swiperefreshLayout.setRefreshing(false);
                }
                break;
        }
    }

    @Override
    public void onFetchComplete(Object response, String api) {
        try {
            switch (api) {
                // A successful payment change closes the screen without setting a result; any
                // other result keeps it open.
                case "payment_change":
                    Change_PaymentMethod paymentMethod = SingletonGson.getInstance().fromJson("" + response, Change_PaymentMethod.class);
                    if (paymentMethod.getResult().equals("1")){
                        finish();
                    }
                    break;

                case "VIEW_PAYMENT_OPTIONS":
                    // Old rows are cleared before the fresh ones are added, so each refresh
                    // replaces the list rather than appending to it.
                    place_holder.getViewAdapter().notifyDataSetChanged();
                    place_holder.removeAllViews();
                    ModelPaymentOptions model_paymentOptions = SingletonGson.getInstance().fromJson("" + response, ModelPaymentOptions.class);
                    // Server flags in the response decide whether the add-card and add-money cards
                    // are shown.
                    cardAddpayment.setVisibility(model_paymentOptions.isCredit_button() ? View.VISIBLE : View.GONE);
                    walletAddmoney.setVisibility(model_paymentOptions.isWallet_button() ? View.VISIBLE : View.GONE);
                    for (int i = 0; i < model_paymentOptions.getData().size(); i++) {
                        // Each option becomes a row carrying every launch value, so the row has
                        // the context it needs when the user picks it. The last three arguments
                        // are constant on this screen.
                        HolderPaymentOption holderPaymentOption = new HolderPaymentOption(
                                TOP_UP_AMOUNT,
                                SEGMENT_TYPE,
                                OUTSTANDING_ID,
                                booking_id,
                                from,
                                this,
                                NAVIGATION,
                                getApplicationContext(),
                                CREDIT_CARD_ID,
                                PAYMENT_OPTION_ID,
                                CHECK_OUT_ID,
                                model_paymentOptions.getData().get(i),
                                false,
                                false,
                                "");
                        place_holder.addView(holderPaymentOption);
                    }
                    break;
                case "SET_PAYMENT_OPTION":
                    try {
                        // A non-empty SEGMENT_TYPE selects the segment checkout reply format
                        // (ModelResponseCheckOut). An empty or missing one selects ModelCheckOut
                        // instead.
                        if (SEGMENT_TYPE!=null && !SEGMENT_TYPE.equals("")){
                            ModelResponseCheckOut modelCheckOut = SingletonGson.getInstance().fromJson("" + response, ModelResponseCheckOut.class);
                            Log.d("****", "" + response);
                            if (modelCheckOut.getResult().equals("1")) {
                                Toast.makeText(this, "" + modelCheckOut.getMessage(), Toast.LENGTH_SHORT).show();
                                // On success the caller gets RESULT_OK with the parsed checkout
                                // and the chosen method id, card id and name. Each of these is
                                // prefixed with "", so a null value becomes the text "null".
                                setResult(RESULT_OK, new Intent()
                                        .putExtra("CHECK_OUT_RESPONSE", modelCheckOut)
                                        .putExtra("payment_method_id", "" + PAYMENT_OPTION_ID)
                                        .putExtra("card_id", "" + card_id)
                                        .putExtra("payment_method_name", "" + PAYMENT_OPTION_NAME)
                                );
                                finish();
                            } else {
                                Toast.makeText(this, "" + modelCheckOut.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }
                        else {
                            // On success the raw reply goes back twice: as SCRIPT with NAVIGATION
                            // in a result with code 500, and as a ModelPaymentoptionevent on the
                            // EventBus. finish() does not stop execution, so the event post after
                            // it still runs.
                            ModelCheckOut modelCheckOut = SingletonGson.getInstance().fromJson("" + response, ModelCheckOut.class);
                            if (modelCheckOut.getResult().equals("1")) {
                                Toast.makeText(this, "" + modelCheckOut.getMessage(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.putExtra("SCRIPT", "" + response).putExtra("NAVIGATION", NAVIGATION);
                                setResult(500, intent);
                                finish();
                                ModelPaymentoptionevent modelPaymentoptionevent = new ModelPaymentoptionevent();
                                modelPaymentoptionevent.setNavigation(NAVIGATION);
                                modelPaymentoptionevent.setScript("" + response);
                                EventBus.getDefault().post(modelPaymentoptionevent);
                                finish();

                            } else {
                                Toast.makeText(this, "" + modelCheckOut.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }

                    } catch (Exception e) {
                        try {
                            Log.e("Exception", "" + e);
                        } catch (Exception e2) {
                            DrarovelLog.logE(TAG, "Exception caught while calling API " + e2.getMessage());
                        }

                    }

                    break;
            }
        } catch (Exception e) {
            // Catches failures in any branch, such as a null result field, so a bad reply never
            // crashes the activity.
            DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
        }

    }

    /**
     * Any request the server answers with a zero result shows its message as a toast, whatever the
     * tag.
     */
    @Override
    public void onFetchResultZero(String s, String api) {
        Toast.makeText(this, "" + s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // The add-card screen is started without awaiting a result; the list still refreshes on
        // return because onResume calls callingApi. The wallet screen uses request code 991, which
        // onActivityResult handles.
        switch (v.getId()) {
            case R.id.cardAddpayment:
                startActivity(new Intent(PaymentActivity.this, EnterCardDetailsActivity.class));
                break;
            case R.id.walletAddmoney:
                startActivityForResult(new Intent(this, AddMoneyToWalletActivity.class).putExtra("activity", "Payment"), 991);
                break;
            case R.id.llBack:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Fetches the options on first display and again every time the user comes back from another
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        callingApi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A wallet top-up reloads the options only when it returns RESULT_OK with ok equal to
        // "Done". Because the check calls equals on the extra itself, the extra must be present.
        if (requestCode == 991 && resultCode == Activity.RESULT_OK) {
            if (data.getStringExtra("ok").equals("Done")) {
                callingApi();
            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Each value is prefixed with "", so a missing extra such as card_id is stored as the
            // text "null" rather than null.
            this.PAYMENT_OPTION_ID = "" + data.getExtras().getString("PAYMENT_ID");
            PAYMENT_OPTION_NAME = "" + data.getExtras().getString("payment_option_name");
            card_id = "" + data.getExtras().getString("card_id");
            try {
                // without a booking the choice belongs to the checkout
                if (booking_id == null || booking_id.equals("")) {
                    // The checkout request sends the checkout id, an empty payment_option, the
                    // method id and the card id; onFetchComplete handles the reply under
                    // SET_PAYMENT_OPTION.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("checkout", "" + CHECK_OUT_ID);
                    hashMap.put("payment_option", "");
                    hashMap.put("payment_method_id", "" + data.getExtras().getString("PAYMENT_ID"));
                    hashMap.put("card_id", "" + data.getExtras().getString("card_id"));
                    try {
                        apiManagerNew._post("SET_PAYMENT_OPTION", "https://api.example/public/api/user/checkout-payment", hashMap, sessionmanager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // The booking request sends only the booking id and method id, with no card
                    // id; a result of "1" in the reply closes the screen.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("booking_id", ""+booking_id);
                    hashMap.put("payment_method_id", "" + data.getExtras().getString("PAYMENT_ID"));
                    try {
                        apiManagerNew._post("payment_change", "https://api.example/public/api/user/changePaymentOption", hashMap, sessionmanager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                // If anything in the branch above throws, the choice falls back to the checkout
                // request with the same four fields.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("checkout", "" + CHECK_OUT_ID);
                hashMap.put("payment_option", "");
                hashMap.put("payment_method_id", "" + data.getExtras().getString("PAYMENT_ID"));
                hashMap.put("card_id", "" + data.getExtras().getString("card_id"));
                try {
                    apiManagerNew._post("SET_PAYMENT_OPTION", "https://api.example/public/api/user/checkout-payment", hashMap, sessionmanager);

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }
    }

    /**
     * Runs on the main thread for each ModelEvent. It applies the event's option, name and card
     * with the same checkout-or-booking rule as the 101 result path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ModelEvent event) {
        try {
            PAYMENT_OPTION_ID = "" + event.getPayment_option();
            PAYMENT_OPTION_NAME = "" + event.getPayment_option_name();
            card_id = "" + event.getCard_id();
            try {
                // without a booking the choice belongs to the checkout
                if (booking_id == null || booking_id.equals("")) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("checkout", "" + CHECK_OUT_ID);
                    hashMap.put("payment_option", "");
                    // Event values go through "" + concatenation too, so a null option or card id
                    // is sent as the text "null".
                    hashMap.put("payment_method_id", "" + event.getPayment_option());
                    hashMap.put("card_id", "" + event.getCard_id());
                    try {
                        apiManagerNew._post("SET_PAYMENT_OPTION", "https://api.example/public/api/user/checkout-payment", hashMap, sessionmanager);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("booking_id", ""+booking_id);
                    hashMap.put("payment_method_id", "" + event.getPayment_option());
                    try {
                        apiManagerNew._post("payment_change", "https://api.example/public/api/user/changePaymentOption", hashMap, sessionmanager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                // As in onActivityResult, any failure while choosing a branch falls back to the
                // checkout request.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("checkout", "" + CHECK_OUT_ID);
                hashMap.put("payment_option", "");
                hashMap.put("payment_method_id", "" + event.getPayment_option());
                hashMap.put("card_id", "" + event.getCard_id());
                try {
                    apiManagerNew._post("SET_PAYMENT_OPTION", "https://api.example/public/api/user/checkout-payment", hashMap, sessionmanager);

                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }

            }
        } catch(Exception e) {
            // Failures here, such as a null event, are logged and the event is dropped.
            Log.d("mainactivity", "" + e);
        }

    }
}
