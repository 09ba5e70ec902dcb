/*
 * Subclasses fix the gateway's path segment, a default title and a bit set of needed inputs
 * through the constructor. onCreate reads the intent, shows only the form fields those bits name
 * and, for a page gateway, opens the given page or starts the request at once. Requests go through
 * ApiManagerNew with the tags PAYMENT and STATUS. onFetchComplete dispatches on the tag: PAYMENT
 * opens a page or starts polling, and STATUS either ends the screen or schedules another check on
 * the main-thread handler. The finished flag and removeCallbacks together stop polling once a
 * result is set or the activity is destroyed.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

/**
 * What the gateway screens the wallet top-up opens share: the amount and payment option their caller
 * hands over, a request to the backend's api/user/GATEWAY/payment, then the pending state, polled on
 * api/user/GATEWAY/payment-status until the gateway reports the payment paid or declined, and the
 * result the caller reads (RESULT_OK with STATUS "SUCCESS" or "FAILED", unless the screen gives
 * others). A form screen asks for what its gateway needs (phone number, OTP, network, transfer
 * reference or card); a page screen shows the gateway's page, which its caller gives or the request
 * returns, and asks the backend once the page reaches its success address.
 */
public abstract class GatewayScreen extends BaseActivity implements ApiManagerNew.APIFETCHER {
    /**
     * Bit flags combined with |; for example, PHONE | OTP = 3 asks for a phone and shows the code
     * field as an OTP.
     */
    protected static final int PHONE = 1, OTP = 2, NETWORK = 4, REFERENCE = 8, CARD = 16, PAGE = 32;
    /**
     * Delay between status checks: 3000 ms, that is 3 seconds.
     */
    private static final long POLL_MILLIS = 3000;

    private final String gateway;
    private final String title;
    private final int needs;
    /**
     * Bound to the main looper, so polls run checkStatus on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable, so removeCallbacks(poll) cancels exactly the posts made with it.
     */
    private final Runnable poll = this::checkStatus;

    protected SessionManager sessionManager;
    protected ApiManagerNew apiManagerNew;
    protected String amount;
    /** The backend's reference of the payment, once it is started. */
    public String transactionId = "";
    /**
     * Empty means there is no such address: onPageAddress skips it, and an empty successUrl makes
     * openPage poll instead.
     */
    private String successUrl = "", failUrl = "";
    /**
     * Set by finishWith or onDestroy; it blocks a second result and stops further polls.
     */
    private boolean finished;

    private EditText phone, code, cardNumber, expiry, cvv;
    private Spinner network;
    private Button pay;
    private TextView status;
    private WebView page;

    /** A screen of the gateway whose endpoints lie under api/user/GATEWAY/, asking for what needs names. */
    protected GatewayScreen(String gateway, String title, int needs) {
        this.gateway = gateway;
        this.title = title;
        this.needs = needs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_screen);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        changeStatusbarColour(sessionManager.getPrimaryColor() + "");
        // Callers name the amount extra in different ways; the first present wins, else "".
        amount = firstExtra("TOP_UP_AMOUNT", "amount", "AMOUNT", "Amount");
        phone = findViewById(R.id.gateway_phone);
        code = findViewById(R.id.gateway_code);
        cardNumber = findViewById(R.id.gateway_card_number);
        expiry = findViewById(R.id.gateway_expiry);
        cvv = findViewById(R.id.gateway_cvv);
        network = findViewById(R.id.gateway_network);
        pay = findViewById(R.id.gateway_pay);
        status = findViewById(R.id.gateway_status);
        page = findViewById(R.id.gateway_page);
        String givenTitle = getIntent().getStringExtra("TITLE");
        ((TextView) findViewById(R.id.gateway_title)).setText(givenTitle == null || givenTitle.isEmpty() ? title : givenTitle);
        ((TextView) findViewById(R.id.gateway_amount)).setText(getString(R.string.wallet_amount_to_pay,
                "" + sessionManager.getUserDetails().get("currency"), amount));
        findViewById(R.id.gateway_back).setOnClickListener(v -> finish());
        pay.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        findViewById(R.id.gateway_toolbar).setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));
        String givenPhone = getIntent().getStringExtra("phone");
        // Without a "phone" extra, the stored code and number are joined, e.g. "+1" and "5550100"
        // give "+15550100".
        phone.setText(givenPhone != null ? givenPhone
                : sessionManager.getUserDetails().get("user_phone_code") + "" + sessionManager.getUserDetails().get("user_phone_number"));
        show(phone, PHONE);
        show(network, NETWORK);
        // One code field serves both OTP and REFERENCE; with both bits set, the OTP hint wins and
        // startPayment sends "otp".
        code.setVisibility((needs & (OTP | REFERENCE)) != 0 ? View.VISIBLE : View.GONE);
        code.setHint((needs & OTP) != 0 ? R.string.wallet_otp : R.string.wallet_transfer_reference);
        // Expiry and CVV are not toggled on their own; only the card row is shown or hidden.
        show(cardNumber, CARD);
        show(findViewById(R.id.gateway_card_row), CARD);
        pay.setOnClickListener(v -> startPayment());

        page.getSettings().setJavaScriptEnabled(true);
        page.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Addresses are also checked when a page starts loading; the returned value is
                // ignored here.
                onPageAddress(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading a matched success or failure
                // address.
                return onPageAddress(url);
            }
        });
        // Page gateways hide the whole form and show only the page.
        if ((needs & PAGE) != 0) {
            findViewById(R.id.gateway_form).setVisibility(View.GONE);
            String[] given = givenPage();
            if (given != null && given[0] != null && !given[0].isEmpty()) {
                // The given array must have at least four entries, since indexes 0 to 3 are read.
                transactionId = given[3] != null && !given[3].isEmpty() ? given[3] : lastSegment(given[0]);
                openPage(given[0], given[1], given[2]);
            } else {
                // With no page given, the request starts at once, without a pay tap.
                startPayment();
            }
        }
    }

    /**
     * The page the caller gives ({url, success url, failure url, payment reference}), or null when the
     * screen asks the backend for one. Without a reference, the page address's last segment is taken.
     */
    protected String[] givenPage() {
        // Subclasses override this to supply a page; the base always asks the backend.
        return null;
    }

    /** The result the caller reads, once the gateway reported the payment paid or declined (null: cancelled). */
    protected Intent result(boolean paid) {
        // A null return makes finishWith set RESULT_CANCELED.
        return new Intent().putExtra("STATUS", paid ? "SUCCESS" : "FAILED");
    }

    /** The first of these extras the caller gave, or "". */
    protected String firstExtra(String... names) {
        for (String name : names) {
            String value = getIntent().getStringExtra(name);
            if (value != null) {
                return value;
            }
        }
        return "";
    }

    private void show(View view, int need) {
        view.setVisibility((needs & need) != 0 ? View.VISIBLE : View.GONE);
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    private static String lastSegment(String url) {
        // Drops the query or fragment, then trailing slashes; for example,
        // "/checkout/abc123/?lang=en" gives "abc123".
        String path = url.replaceAll("[?#].*$", "").replaceAll("/+$", "");
        // With no slash, lastIndexOf gives -1, so the whole path is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private void startPayment() {
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", "" + amount);
        params.put("currency", "" + sessionManager.getUserDetails().get("currency"));
        // Checks the payment option extras in this order; "" if none is given.
        params.put("payment_option_id", firstExtra("payment_option", "PAYMENT_OPTION_ID", "PAYMENT_ID", "pyamnetoptionid", "payment_option_id"));
        String callingFrom = firstExtra("callingFrom", "FROM");
        // Anything but "BOOKING" in any letter case, including "", is sent as "WALLET".
        params.put("calling_for", callingFrom.equalsIgnoreCase("BOOKING") ? "BOOKING" : "WALLET");
        params.put("booking_id", firstExtra("Booking_id"));
        boolean missing = false;
        if ((needs & PHONE) != 0) {
            params.put("phone", text(phone));
            // The phone check assigns missing; the later checks OR into it.
            missing = text(phone).isEmpty();
        }
        if ((needs & NETWORK) != 0) {
            // The spinner's selected item is sent as text; with no selection this is "null".
            params.put("network", "" + network.getSelectedItem());
        }
        if ((needs & (OTP | REFERENCE)) != 0) {
            params.put((needs & OTP) != 0 ? "otp" : "reference", text(code));
            missing |= text(code).isEmpty();
        }
        if ((needs & CARD) != 0) {
            // For example, "07/27" gives month "07" and year "27", while "0727" gives month "0727"
            // and an empty year.
            String[] monthYear = text(expiry).split("/");
            params.put("card_number", text(cardNumber));
            params.put("expiry_month", monthYear[0]);
            params.put("expiry_year", monthYear.length > 1 ? monthYear[1] : "");
            params.put("cvv", text(cvv));
            missing |= text(cardNumber).isEmpty() || text(expiry).isEmpty() || text(cvv).isEmpty();
        }
        // Nothing is sent while any required field is empty, and pay stays enabled.
        if (missing) {
            Toast.makeText(this, R.string.wallet_fill_the_form, Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled so the request is not sent twice; only onFetchResultZero enables it again.
        pay.setEnabled(false);
        apiManagerNew._post("PAYMENT", "https://backend.example/public/api/user/" + gateway + "/payment", params, sessionManager);
    }

    private void openPage(String url, String success, String failure) {
        successUrl = success == null ? "" : success;
        failUrl = failure == null ? "" : failure;
        showStatus(getString(R.string.wallet_opening_page));
        page.setVisibility(View.VISIBLE);
        page.loadUrl(url);
        // Without a success address nothing marks the page as done, so status polling starts
        // instead.
        if (successUrl.isEmpty()) {
            handler.postDelayed(poll, POLL_MILLIS);
        }
    }

    /** The page moved to the address: its success address asks the backend, its failure address ends. */
    private boolean onPageAddress(String url) {
        // A prefix match, so addresses with extra query text after the success address still
        // match.
        if (!successUrl.isEmpty() && url.startsWith(successUrl)) {
            page.setVisibility(View.GONE);
            showStatus(getString(R.string.wallet_confirming_payment));
            // A single check; if the answer is still pending, onFetchComplete schedules the next
            // polls.
            checkStatus();
            return true;
        }
        if (!failUrl.isEmpty() && url.startsWith(failUrl)) {
            finishWith(false);
            return true;
        }
        return false;
    }

    private void showStatus(String message) {
        status.setText(message);
        status.setVisibility(View.VISIBLE);
    }

    private void checkStatus() {
        HashMap<String, String> params = new HashMap<>();
        // Sends "" when no reference is known yet.
        params.put("transaction_id", transactionId);
        apiManagerNew._post("STATUS", "https://backend.example/public/api/user/" + gateway + "/payment-status", params, sessionManager);
    }

    private void finishWith(boolean paid) {
        if (finished) {
            return;
        }
        finished = true;
        // Cancels any pending poll so no STATUS request follows the result.
        handler.removeCallbacks(poll);
        if (!paid) {
            Toast.makeText(this, R.string.wallet_payment_failed, Toast.LENGTH_SHORT).show();
        }
        Intent result = result(paid);
        setResult(result == null ? RESULT_CANCELED : RESULT_OK, result);
        finish();
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        // The response is parsed from its string form; answer.data must be present, since both
        // branches read it without a check.
        Answer answer = SingletonGson.getInstance().fromJson("" + response, Answer.class);
        if (tag.equals("PAYMENT")) {
            transactionId = answer.data.transaction_id;
            // A url in the answer turns this into a page flow, even on a form screen.
            if (answer.data.url != null) {
                openPage(answer.data.url, answer.data.success_url, answer.data.fail_url);
            } else {
                showStatus(answer.message + "\n" + getString(R.string.approve_payment_on_phone));
                handler.postDelayed(poll, POLL_MILLIS);
            }
        } else if (tag.equals("STATUS")) {
            // Only "success" and "failed" end the screen; any other status keeps polling.
            if ("success".equals(answer.data.status) || "failed".equals(answer.data.status)) {
                finishWith("success".equals(answer.data.status));
            } else if (!finished) {
                showStatus(answer.message);
                handler.postDelayed(poll, POLL_MILLIS);
            }
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // Re-enables pay for a retry after a zero result for either tag.
        pay.setEnabled(true);
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Set so that a late STATUS reply schedules no new poll.
        finished = true;
        handler.removeCallbacks(poll);
        super.onDestroy();
    }

    /** Gson model of the payment and status answers. */
    static class Answer {
        /**
         * Field names match the JSON keys Gson maps by default.
         */
        String message;
        Data data;

        static class Data {
            String transaction_id;
            String url;
            String success_url;
            String fail_url;
            String status;
        }
    }
}
