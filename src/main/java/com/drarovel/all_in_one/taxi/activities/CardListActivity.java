/*
 * Lists the user's saved payment cards and lets the user delete a card, add a new one through the
 * gateway set up in the app configuration, or pick a card to return to the caller or to charge.
 * onResume and pull-to-refresh both call callAPI, and the VIEW_CARDS response rebuilds the list
 * out of HolderCard rows. Every network call goes through apiManagerNew, which reports its
 * progress to onAPIRunningState and its results to onFetchComplete, keyed by the api name string
 * passed to _post. The intent extras read in onCreate (AMOUNT, type, FLAG, payment_id, slug) are
 * state shared with the card rows, and they decide whether tapping a card does nothing, returns
 * it, or charges it. Gateway web views are started for a result and come back through
 * onActivityResult under request codes 100, 2 and 3.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.paymentGateways.ModelPayriffWebView;
import com.drarovel.all_in_one.common.paymentGateways.ModelTapPayment;
import com.drarovel.all_in_one.common.paymentGateways.PagoModel;
import com.drarovel.all_in_one.common.paymentGateways.PayriffCardSaveWebView;
import com.drarovel.all_in_one.common.paymentGateways.TapPaymentWebView;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.customization.paygate.PayGateActivity;
import com.drarovel.all_in_one.multiService.customization.paystack.PayWithPayStackActivity;
import com.drarovel.all_in_one.multiService.model.ModelAddMoney;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.drarovel.all_in_one.multiService.model.ModelViewCards;
import com.drarovel.all_in_one.multiService.ui.ModelRedirectResponse;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.activities.enterCardDetails.EnterCardDetailsActivity;
import com.google.android.material.snackbar.Snackbar;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

/**
 * Implements ApiManagerNew.APIFETCHER so that the manager, built with this activity as both
 * context and listener, delivers its request state and responses to the callbacks below.
 */
public class CardListActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    private final String TAG = "CardListActivity";
    /**
     * Top-up amount taken from the launching intent. Besides the empty and non-empty cases, the
     * literal "XYZ" makes a card tap hand the card straight back to the caller without charging
     * it.
     */
    private String AMOUNT = "";
    private ProgressDialog progressDialog;
    SessionManager sessionManager;
    @BindView(R.id.placeholder)
    PlaceHolderView placeholder;
    /**
     * Taken from the "payment_option" extra, so it is null when that extra is absent. It is passed
     * to each HolderCard and to the PayStack screen.
     */
    String payment_id = "";
    /**
     * Filled from the PAYMENT_TYPE extra when the add button is clicked. Being a field, it keeps
     * its value across later clicks.
     */
    String payment_type = "";
    /**
     * Built with "" + extra, so a missing FLAG becomes the text "null". Only the value "2" (any
     * case) changes behaviour, in the request-code-3 result handling.
     */
    String FLAG = "";
    /**
     * Empty unless the intent carries a "slug" extra. "POWERTRANZ" changes the card-list request,
     * and the value is forwarded to the card entry screen.
     */
    String slug = "";
    /**
     * Derived from the intent categories. It stays null when the intent has no categories, because
     * getCategories() then returns null and the resulting exception is swallowed.
     */
    String type;
    @BindView(R.id.manage_card_text)
    TextView manage_card_text;
    @BindView(R.id.llBackCard)
    LinearLayout llBackCard;
    /**
     * Index into the configured payment options that matches payment_type. It is set by the search
     * in the add-button handler and then used to read that option's public key.
     */
    int pos;
    @BindView(R.id.swiperefreshLayout)
    SwipeRefreshLayout swiperefreshLayout;
    @BindView(R.id.root)
    LinearLayout root;
    ApiManagerNew apiManagerNew;
    /**
     * Token from the launching intent, forwarded to the card entry screen for the first slug
     * group.
     */
    String AUTH_TOKEN = "";

    @BindView(R.id.tv_nocards)
    TextView tv_nocards;
    @BindView(R.id.addNew)
    TextView addNew;
    @BindView(R.id.progress)
    AVLoadingIndicatorView progressIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and binding must happen before any
        // @BindView field is touched. Otherwise those fields are still null when used below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        ButterKnife.bind(this);
        tv_nocards.setVisibility(View.GONE);
        sessionManager = new SessionManager(this);
        // Styles the overlay loading indicator with the session's configured indicator and primary
        // colour. The indicator is used for the ADD_MONEY_IN_WALLET and PAGO_SAVECARD requests.
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        // Passing this twice makes the activity both the context and the APIFETCHER that receives
        // every callback.
        apiManagerNew = new ApiManagerNew(this, this);
        if(getIntent().getStringExtra("slug")!=null){
            slug = getIntent().getStringExtra("slug");
        }
        // May be null when the extra is missing.
        AUTH_TOKEN = getIntent().getStringExtra("AUTH_TOKEN");
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        try {
            // AMOUNT stays "" (manage-only mode) when TOP_UP_AMOUNT is missing. Card rows treat
            // any non-empty AMOUNT as payment mode.
            if (getIntent().getStringExtra("TOP_UP_AMOUNT") != null) {
                AMOUNT = "" + getIntent().getExtras().getString("TOP_UP_AMOUNT");
            }
        } catch (Exception e) {
        }
        // A missing FLAG is stored as the text "null" because of the string concatenation.
        FLAG = "" + getIntent().getStringExtra("FLAG");
        try {
            // Categories are checked in order, so an intent carrying both FROM_CHECKOUT and
            // FROM_WALLET is treated as checkout.
            if (getIntent().getCategories().contains("FROM_CHECKOUT")) {
                type = "FROM_CHECKOUT";
            } else if (getIntent().getCategories().contains("FROM_WALLET")) {
                type = "FROM_WALLET";
            } else {
                type = "MANAGE_CARD";
            }
        } catch (Exception e) {
        }

        try {
            // Custom fonts apply only when the theme config enables them. Any missing config piece
            // or unparseable size throws, is ignored here, and leaves the layout's default text
            // styles.
            if (sessionManager.getAppConfig().getData().getTheme_cofig().getFont_config()) {
                TextviewStyle();
            }

        } catch (Exception e) {
        }

        try {
            // getStringExtra returns null rather than throwing when the extra is absent, so
            // payment_id can end up null.
            payment_id = getIntent().getStringExtra("payment_option");
        } catch (Exception e) {
        }


        if (AMOUNT.equals("XYZ")) {

        } else {

        }

        // Finishing without setResult gives the caller RESULT_CANCELED.
        llBackCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Pull-to-refresh reloads the card list. The spinner is then turned on and off by
        // onAPIRunningState for VIEW_CARDS.
        swiperefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    callAPI();
                } catch (Exception ex) {
                    DrarovelLog.logE(TAG, "Exception caught while calling API " + ex.getMessage());
                }
            }
        });


        // Add-card handler. It picks the gateway from the PAYMENT_TYPE extra rather than from the
        // configured list. Only two slug groups are handled directly; anything else goes to
        // onSelectMethodPaymentMethod, which decides from the configured options instead. For
        // example, PAYMENT_TYPE "STRIPE" with options [PAYSTACK, STRIPE] sets pos to 1, and the
        // card entry screen gets option 1's public key.
        addNew.setOnClickListener(view ->
        {
            if(getIntent().getStringExtra("PAYMENT_TYPE")!=null){
                payment_type = getIntent().getStringExtra("PAYMENT_TYPE");
            }
            // An empty PAYMENT_TYPE falls back to the PAYSTACK flow, whose key the search below
            // then finds. With a slug not in the config, no entry matches and pos keeps its
            // earlier value (0 on the first click).
            if (payment_type.equals("")) {
                payment_type = "PAYSTACK";
            }
            // Linear search for the first option whose slug equals payment_type exactly, case
            // included.
            for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
                if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equals(payment_type)) {
                    pos = i;
                    Log.e("Position", "" + pos);
                    break;
                }
            }
            if (payment_type.equals("CONEKTA") || payment_type.equals("STRIPE")) {
                Intent i = new Intent(CardListActivity.this, EnterCardDetailsActivity.class);
                // The public key comes from the option found at pos, so the search above must have
                // run first in this click.
                i.putExtra("PUBLIC_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(pos).getParams_arr().getApi_public_key());
                i.putExtra("AUTH_TOKEN", "" + AUTH_TOKEN);
                startActivity(i);
            }
            else if (payment_type.equalsIgnoreCase("PAYSTACK")) {
                // Opens the PayStack screen with the key, payment_id and AMOUNT. AMOUNT is "" when
                // the activity was opened only to manage cards.
                Intent intent = new Intent(CardListActivity.this, PayWithPayStackActivity.class);
                intent.putExtra("PUBLIC_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(pos).getParams_arr().getApi_public_key());
                intent.putExtra("payment_id", payment_id);
                intent.putExtra("amount", "" + AMOUNT);
                startActivity(intent);
            }
            else {
                // Every other PAYMENT_TYPE value ignores pos and is dispatched from the configured
                // option list.
                onSelectMethodPaymentMethod();
            }

        });


    }


    /**
     * Applies the configured font family to the header, the add button and the empty-state text.
     * The header and button use the m_small size and the empty-state text uses large.
     * Float.parseFloat throws on a non-numeric size, and the caller in onCreate catches that.
     */
    public void TextviewStyle() {
        AppUtils.setTextViewStyle(manage_card_text, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, this);
        AppUtils.setTextViewStyle(addNew, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, this);
        AppUtils.setTextViewStyle(tv_nocards, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.large), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, this);
    }


    /**
     * Starts adding a card for a configured gateway. With exactly one option it dispatches that
     * option at once; with zero or several it shows a chooser dialog (empty for zero) and
     * dispatches the chosen index. Dispatch is by slug, and the first matching branch wins. Some
     * slugs open the card entry or PayStack screen directly. PayGate, PAYRIFF_CARD_SAVE, PAGOPLUX
     * and TAP instead post a request whose response, in onFetchComplete, opens a web view for a
     * result.
     */
    public void onSelectMethodPaymentMethod() {
        if (sessionManager.getAppConfig().getData().getPaymentOption().size() == 1) {
            String url = "";
            String id = "";
            try {
                Log.e("DPO", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug());
                // These first slug checks compare case and all, while the later branches ignore
                // case.
                if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("CONEKTA") ||
                        sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("STRIPE")) {
                    Intent i = new Intent(CardListActivity.this, EnterCardDetailsActivity.class);
                    i.putExtra("PUBLIC_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_public_key());
                    i.putExtra("AUTH_TOKEN", "" + AUTH_TOKEN);
                    startActivity(i);
                }
                else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("SERFINSA")) {
                    // The card entry screen gets the activity's own slug field and AMOUNT here,
                    // not the option's slug.
                    startActivity(new Intent(CardListActivity.this, EnterCardDetailsActivity.class)
                            .putExtra("PUBLIC_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_public_key())
                            .putExtra("slug", slug)
                            .putExtra("AMOUNT", AMOUNT));
                }
                else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PayGate")) {
                    try {
                        // Scans the whole option list without breaking, so the last PayGate entry
                        // wins. The redirect URL configured for that entry is used as the endpoint
                        // of the request itself.
                        for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
                            if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equalsIgnoreCase("PayGate")) {
                                url = sessionManager.getAppConfig().getData().getPaymentOption().get(i).getParams_arr().getPayment_redirect_url();
                                id = String.valueOf(sessionManager.getAppConfig().getData().getPaymentOption().get(i).getId());
                            }
                        }

                        // The request asks the server for a save-card flow with the given amount
                        // and option id. The REDIRECT_URL response opens PayGateActivity under
                        // request code 100.
                        HashMap<String, String> addCard = new HashMap<>();
                        addCard.put("type", "1");
                        addCard.put("amount", "" + AMOUNT);
                        addCard.put("new_card", "1");
                        addCard.put("save_card", "1");
                        addCard.put("payment_option_id", "" + id);
                        apiManagerNew._post("REDIRECT_URL", url, addCard, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("POWERTRANZ")) {
                    startActivity(new Intent(CardListActivity.this, EnterCardDetailsActivity.class).putExtra("PUBLIC_KEY",
                            sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_public_key()).putExtra("slug", slug));

                }

                else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PAYRIFF_CARD_SAVE")) {
                    // Sends the user scope and the amount. The PAYRIFF_SAVE_CARD response opens
                    // PayriffCardSaveWebView under request code 100.
                    HashMap<String, String> addCard = new HashMap<>();
                    addCard.put("for", "USER");
                    addCard.put("amount", "" + AMOUNT);
                    apiManagerNew._post("PAYRIFF_SAVE_CARD", "https://api.example/public/api/user/payriff/save-card-order", addCard, sessionManager);
                }

                else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAGOPLUX")){
                    try {
                        // The PAGO_SAVECARD response's web_view_data is opened in the same Payriff
                        // card-save web view, also under request code 100, so both report through
                        // the same "success" extra.
                        HashMap<String, String> addCard = new HashMap<>();
                        addCard.put("type", "1");
                        apiManagerNew._post("PAGO_SAVECARD", "https://api.example/public/api/user/pagoplux/save-card-web-view", addCard, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAYSTACK")){
                    // Same PayStack launch as the add-button handler, but the key comes from
                    // option 0.
                    Intent intent = new Intent(CardListActivity.this, PayWithPayStackActivity.class);
                    intent.putExtra("PUBLIC_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_public_key());
                    intent.putExtra("payment_id", payment_id);
                    intent.putExtra("amount", "" + AMOUNT);
                    startActivity(intent);
                }
                else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("TELR")){

                }
                else if(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("TAP")){
                    // The TAP_PAYMENT response opens TapPaymentWebView with its success and fail
                    // URLs under request code 2, which onActivityResult treats as a card-save
                    // result.
                    HashMap<String, String> addCard = new HashMap<>();
                    addCard.put("type", "USER");
                    try {
                        apiManagerNew._post("TAP_PAYMENT", "https://api.example/public/api/user/tap/generate-save-card-url", addCard, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                else {
                    // Fallback for unrecognised slugs: the card entry screen with the option's
                    // key, the activity's slug field and AMOUNT.
                    startActivity(new Intent(CardListActivity.this, EnterCardDetailsActivity.class).putExtra("PUBLIC_KEY",
                            sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_public_key()).putExtra("slug", slug)
                            .putExtra("AMOUNT", AMOUNT));

                }


            } catch (Exception ex) {
                // Any failure, such as a null params_arr or slug, is only logged, and no screen
                // opens.
                DrarovelLog.logE(TAG, "Exception caught while calling API " + ex.getMessage());
            }

        } else {
            // Chooser path, taken when the configured option count is not 1.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.payment);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(CardListActivity.this, android.R.layout.select_dialog_singlechoice);
            // Adds exactly one row per configured option, in list order, so a tapped row index is
            // also the option index used by the click handler.
            for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
                // Only the option with this exact display name is relabelled "CARD". Every other
                // option shows its configured name.
                if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getName().equals("Payriff (Card Save)")) {
                    arrayAdapter.add("CARD");
                } else {
                    arrayAdapter.add("" + sessionManager.getAppConfig().getData().getPaymentOption().get(i).getName());
                }
            }
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    try {
                        Log.e("DPO", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(item).getSlug());
                        if (sessionManager.getAppConfig().getData().getPaymentOption().get(item).getSlug().equals("CONEKTA") ||
                                sessionManager.getAppConfig().getData().getPaymentOption().get(item).getSlug().equals("STRIPE")) {
                            Intent i = new Intent(CardListActivity.this, EnterCardDetailsActivity.class);
                            i.putExtra("PUBLIC_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(item).getParams_arr().getApi_public_key());
                            i.putExtra("AUTH_TOKEN", "" + AUTH_TOKEN);
                            startActivity(i);
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(item).getSlug().equals("SERFINSA")) {
                            startActivity(new Intent(CardListActivity.this, EnterCardDetailsActivity.class)
                                    .putExtra("PUBLIC_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(item).getParams_arr().getApi_public_key())
                                    .putExtra("slug", slug)
                                    .putExtra("AMOUNT", AMOUNT));
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(item).getSlug().equalsIgnoreCase("PayGate")) {
                            String url = "";
                            String id = "";
                            try {
                                // As in the single-option branch, the last PayGate entry in the
                                // whole list supplies the URL and id. If more than one PayGate
                                // entry exists, that entry can differ from the tapped one.
                                for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
                                    if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equalsIgnoreCase("PayGate")) {
                                        url = sessionManager.getAppConfig().getData().getPaymentOption().get(i).getParams_arr().getPayment_redirect_url();
                                        id = String.valueOf(sessionManager.getAppConfig().getData().getPaymentOption().get(i).getId());
                                    }
                                }

                                HashMap<String, String> addCard = new HashMap<>();
                                addCard.put("type", "1");
                                addCard.put("amount", "" + AMOUNT);
                                addCard.put("new_card", "1");
                                addCard.put("save_card", "1");
                                addCard.put("payment_option_id", "" + id);
                                apiManagerNew._post("REDIRECT_URL", url, addCard, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(item).getSlug().equalsIgnoreCase("POWERTRANZ")) {
                            startActivity(new Intent(CardListActivity.this, EnterCardDetailsActivity.class).putExtra("PUBLIC_KEY",
                                    sessionManager.getAppConfig().getData().getPaymentOption().get(item).getParams_arr().getApi_public_key()).putExtra("slug", slug));

                        } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(item).getSlug().equals("PAYRIFF_CARD_SAVE")) {
                            HashMap<String, String> addCard = new HashMap<>();
                            addCard.put("for", "USER");
                            addCard.put("amount", "" + AMOUNT);
                            apiManagerNew._post("PAYRIFF_SAVE_CARD", "https://api.example/public/api/user/payriff/save-card-order", addCard, sessionManager);
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(item).getSlug().equalsIgnoreCase("PAGOPLUX")){
                            try {
                                HashMap<String, String> addCard = new HashMap<>();
                                addCard.put("type", "1");
                                apiManagerNew._post("PAGO_SAVECARD", "https://api.example/public/api/user/pagoplux/save-card-web-view", addCard, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(item).getSlug().equalsIgnoreCase("PAYSTACK")){
                            Intent intent = new Intent(CardListActivity.this, PayWithPayStackActivity.class);
                            intent.putExtra("PUBLIC_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(item).getParams_arr().getApi_public_key());
                            intent.putExtra("payment_id", payment_id);
                            intent.putExtra("amount", "" + AMOUNT);
                            startActivity(intent);
                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(item).getSlug().equalsIgnoreCase("TELR")){

                        }
                        else if(sessionManager.getAppConfig().getData().getPaymentOption().get(item).getSlug().equalsIgnoreCase("TAP")){
                            HashMap<String, String> addCard = new HashMap<>();
                            addCard.put("type", "USER");
                            try {
                                apiManagerNew._post("TAP_PAYMENT", "https://api.example/public/api/user/tap/generate-save-card-url", addCard, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            startActivity(new Intent(CardListActivity.this, EnterCardDetailsActivity.class)
                                    .putExtra("PUBLIC_KEY", sessionManager.getAppConfig().getData().getPaymentOption().get(item).getParams_arr().getApi_public_key())
                                    .putExtra("slug", slug).putExtra("AMOUNT", AMOUNT));

                        }
                        dialog.dismiss();
                    } catch (Exception ex) {
                        DrarovelLog.logE(TAG, "Exception caught while calling API " + ex.getMessage());
                    }
                    // This dismiss also runs when the dispatch threw and the exception was only
                    // logged.
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }


    /**
     * Loads the user's saved cards. The POWERTRANZ slug adds a payment_option filter to the body;
     * any other slug posts with no parameters. The current rows are cleared once the request is
     * queued, and the VIEW_CARDS response clears and refills them again. Exceptions from _post
     * reach the callers, which log them.
     */
    private void callAPI() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        if(slug.equals("POWERTRANZ")){
            params.put("payment_option","POWERTRANZ");
            apiManagerNew._post("VIEW_CARDS", "https://api.example/public/api/user/cards", params, sessionManager);
            placeholder.removeAllViews();
        }
        else {
            apiManagerNew._post("VIEW_CARDS", "https://api.example/public/api/user/cards", null, sessionManager);
            placeholder.removeAllViews();
        }
    }


    /**
     * Switches progress UI per request: state 0 shows an indicator and any other state hides it.
     * VIEW_CARDS, DELETE_CARD, MAKE_PAYMENT_WITH_CARD and REDIRECT_URL drive the pull-to-refresh
     * spinner. ADD_MONEY_IN_WALLET and PAGO_SAVECARD drive the overlay indicator. Other api names
     * show no progress.
     */
    @Override
    public void onAPIRunningState(int state, String apiName) {
        switch (apiName) {
            case "VIEW_CARDS":
                switch (state) {
                    case 0:
                        swiperefreshLayout.setRefreshing(true);
                        break;
                    default:
                        swiperefreshLayout.setRefreshing(false);
                        break;
                }
                break;
            case "DELETE_CARD":
                switch (state) {
                    case 0:
                        swiperefreshLayout.setRefreshing(true);
                        break;
                    default:
                        swiperefreshLayout.setRefreshing(false);
                        break;
                }
                break;

            case "ADD_MONEY_IN_WALLET":
                switch (state) {
                    case 0:
                        progressIndicator.smoothToShow();
                        break;
                    default:
                        // Hides only when the indicator is visible, so a non-zero state with no
                        // earlier show does not start a hide animation.
                        if (progressIndicator.isShown()) {
                            progressIndicator.smoothToHide();
                        }
                        break;
                }
                break;
            case "MAKE_PAYMENT_WITH_CARD":
                switch (state) {
                    case 0:
                        swiperefreshLayout.setRefreshing(true);
                        break;
                    default:
                        swiperefreshLayout.setRefreshing(false);
                        break;
                }
                break;
            case "PAGO_SAVECARD":
                switch (state) {
                    case 0:
                        progressIndicator.smoothToShow();
                        break;
                    default:
                        if (progressIndicator.isShown()) {
                            progressIndicator.smoothToHide();
                        }
                        break;
                }
                break;
            case "REDIRECT_URL":
                switch (state) {
                    case 0:
                        swiperefreshLayout.setRefreshing(true);
                        break;
                    default:
                        swiperefreshLayout.setRefreshing(false);
                        break;
                }
        }
    }


    /**
     * Parses each response by api name from the string form of responsebody into its Gson model
     * and acts on it. Any parse failure or null field is caught and logged, and the screen stays
     * as it was.
     */
    @Override
    public void onFetchComplete(Object responsebody, String apiName) {
        try {
            switch (apiName) {

                case "VIEW_CARDS":

                    // Resets the list before filling it. This also hides an empty-state message
                    // that onFetchResultZero may have shown after an earlier request.
                    placeholder.getViewAdapter().notifyDataSetChanged();
                    placeholder.removeAllViews();
                    placeholder.setVisibility(View.VISIBLE);
                    tv_nocards.setVisibility(View.GONE);
                    ModelViewCards modelViewCards = SingletonGson.getInstance().fromJson(responsebody + "", ModelViewCards.class);
                    // Adds one row per card in response order. An empty data list leaves an empty
                    // list with no message, because the message text only comes from
                    // onFetchResultZero.
                    for (int i = 0; i < modelViewCards.getData().size(); i++) {
                        placeholder.addView(new HolderCard(payment_id, modelViewCards.getData().get(i)));
                    }
                    break;
                case "MAKE_PAYMENT_WITH_CARD":
                    ModelAddMoney modelAddMoney = SingletonGson.getInstance().fromJson(responsebody + "", ModelAddMoney.class);
                    // A successful charge (result "1") chains a second request that credits the
                    // wallet with the same AMOUNT. That response then finishes the activity, so
                    // charging and crediting are two requests made one after the other.
                    if (modelAddMoney.getResult().equals("1")) {
                        Toast.makeText(this, "" + modelAddMoney.getMessage(), Toast.LENGTH_SHORT).show();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("amount", "" + AMOUNT);
                        apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://api.example/public/api/user/wallet/addMoney", params, sessionManager);

                    } else {
                        Toast.makeText(this, "" + modelAddMoney.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "ADD_MONEY_IN_WALLET":
                    ModelAddMoney modelAddMoney1 = SingletonGson.getInstance().fromJson(responsebody + "", ModelAddMoney.class);
                    // Shows the server message and finishes whether or not the credit succeeded.
                    Toast.makeText(this, "" + modelAddMoney1.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                    break;

                case "DELETE_CARD":
                    // After a delete the activity finishes instead of reloading the list.
                    ModelAddMoney modelAddMoney2 = SingletonGson.getInstance().fromJson(responsebody + "", ModelAddMoney.class);
                    Toast.makeText(this, "" + modelAddMoney2.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                    break;

                case "REDIRECT_URL":

                    ModelRedirectResponse redirectResponse = SingletonGson.getInstance().fromJson(responsebody + "", ModelRedirectResponse.class);
                    // Double quotes are stripped from the web-view URL before it is handed to
                    // PayGateActivity. Request code 100 routes its result to the "success" extra
                    // check in onActivityResult.
                    startActivityForResult(new Intent(CardListActivity.this, PayGateActivity.class).
                            putExtra("data", redirectResponse.getData().getWebview_url().replace("\"", "")).putExtra("TOP_UP_AMOUNT", "" + AMOUNT), 100);
                    break;

                case "PAYRIFF_SAVE_CARD":
                    ModelPayriffWebView modelPayriffWebView = SingletonGson.getInstance().fromJson(responsebody + "", ModelPayriffWebView.class);
                    Intent intent = new Intent(CardListActivity.this, PayriffCardSaveWebView.class);
                    intent.putExtra("URL", modelPayriffWebView.getData().getWebview_url());
                    startActivityForResult(intent, 100);
                    break;
                case "PAGO_SAVECARD":
                    PagoModel pagoModel = SingletonGson.getInstance().fromJson(responsebody + "", PagoModel.class);
                    Intent intent1 = new Intent(CardListActivity.this, PayriffCardSaveWebView.class);
                    intent1.putExtra("URL", pagoModel.data.web_view_data);
                    startActivityForResult(intent1, 100);
                    break;
                case "TAP_PAYMENT":
                    ModelTapPayment modelTapPayment = SingletonGson.getInstance().fromJson(responsebody + "", ModelTapPayment.class);
                    // Card-save flow: opens the web_view_data URL under request code 2, which
                    // onActivityResult treats as a card-add result.
                    startActivityForResult(new Intent(CardListActivity.this, TapPaymentWebView.class).putExtra("data",
                            modelTapPayment.getData().getWeb_view_data()).
                            putExtra("success_url", modelTapPayment.getData().getSuccess_url()).
                            putExtra("fail_url", modelTapPayment.getData().getFail_url()).
                            putExtra("TOP_UP_AMOUNT", "" + AMOUNT), 2);
                    break;
                case "TAP_MONEY_PAYMENT":
                    ModelTapPayment modelTapPayment1 = SingletonGson.getInstance().fromJson(responsebody + "", ModelTapPayment.class);
                    // Payment flow started from a card tap: opens payment_url under request code
                    // 3, whose result either credits the wallet or is passed back to the caller
                    // depending on FLAG.
                    startActivityForResult(new Intent(CardListActivity.this, TapPaymentWebView.class).putExtra("data",
                            modelTapPayment1.getData().getPayment_url()).
                            putExtra("success_url", modelTapPayment1.getData().getSuccess_url()).
                            putExtra("fail_url", modelTapPayment1.getData().getFail_url()).
                            putExtra("TOP_UP_AMOUNT", "" + AMOUNT), 3);
                    break;
            }
        } catch (Exception ex) {
            DrarovelLog.logE(TAG, "Exception caught while calling API " + ex.getMessage());
        }
    }


    /**
     * Shows the server's text in the empty-state view for any api name. The list itself is not
     * cleared or hidden here.
     */
    @Override
    public void onFetchResultZero(String responsebody, String apiName) {
        tv_nocards.setVisibility(View.VISIBLE);
        tv_nocards.setText("" + responsebody);
    }


    /**
     * Handles results from the gateway web views. Each code is checked together with RESULT_OK, so
     * cancelled screens are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 comes from the PayGate, Payriff and PAGOPLUX web views. "success1" means the
        // card was added and "fail" means it failed. Any other value, or a missing extra, shows
        // nothing because the exception is swallowed.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            try {
                if (data.getStringExtra("success").equals("success1")) {
                    Toast.makeText(this, "Card Added successful", Toast.LENGTH_SHORT).show();
                }
                else if (data.getStringExtra("success").equals("fail")) {
                    Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }


        }else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // Code 3 ends a TAP card payment. With FLAG "2", a success credits the wallet through
            // ADD_MONEY_IN_WALLET, whose response finishes the activity.
            if (FLAG.equalsIgnoreCase("2")) {
                try {
                    if (data.getStringExtra("KEY").equals("SUCCESS")) {
                        Toast.makeText(this, "Payment done successfully", Toast.LENGTH_SHORT).show();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("amount", "" + AMOUNT);
                        apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://api.example/public/api/user/wallet/addMoney", params, sessionManager);
                    } else if (data.getStringExtra("KEY").equals("FAIL")) {
                        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            } else {
                // Without FLAG "2" the outcome is passed to the caller. Both outcomes use
                // RESULT_OK, so the caller must read the STATUS extra ("SUCCESS" or "FAILED") to
                // tell them apart.
                if (data.getStringExtra("KEY").equals("SUCCESS")) {
                    Intent intent = new Intent();
                    intent.putExtra("STATUS", "SUCCESS");
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (data.getStringExtra("KEY").equals("FAIL")) {
                    Intent intent = new Intent();
                    intent.putExtra("STATUS", "FAILED");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }


        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // Code 2 ends a TAP card save and only shows a toast. The new card appears through the
            // reload in onResume.
            try {
                if (data.getStringExtra("KEY").equals("SUCCESS")) {
                    Toast.makeText(this, "Card Add successfully", Toast.LENGTH_SHORT).show();
                } else if (data.getStringExtra("KEY").equals("FAIL")) {
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
            }


        }
    }


    /**
     * Reloads the cards each time the activity comes to the foreground, including on return from
     * the add-card screens, so a newly saved card shows up without a manual refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            callAPI();
        } catch (Exception ex) {
            DrarovelLog.logE(TAG, "Exception caught while calling API " + ex.getMessage());
        }
    }

    @Layout(R.layout.holder_card_item)
    class HolderCard {
        @com.mindorks.placeholderview.annotations.View(R.id.card_number)
        TextView cardNumber;
        @com.mindorks.placeholderview.annotations.View(R.id.card_hlder_name)
        TextView cardHlderName;
        @com.mindorks.placeholderview.annotations.View(R.id.delete_btn)
        ImageView deleteBtn;
        @com.mindorks.placeholderview.annotations.View(R.id.root)
        LinearLayout root;
        @com.mindorks.placeholderview.annotations.View(R.id.select_text)
        TextView select_text;
        @com.mindorks.placeholderview.annotations.View(R.id.card_image)
        ImageView cardImage;

        /**
         * Card data for this row. card_id is sent to the server on delete or charge, and
         * card_number is shown and used in the delete prompt.
         */
        private ModelViewCards.DataBean mData;
        String payment_id;

        public HolderCard(String payment_id, ModelViewCards.DataBean mData) {
            this.mData = mData;
            this.payment_id = payment_id;
        }

        /**
         * Binds the card number and the expiry as month "/" year, and chooses which controls show
         * for the current mode.
         */
        @Resolve
        private void setdata() {

            cardNumber.setText("" + mData.getCard_number());
            cardHlderName.setText(mData.getExp_month() + "/" + mData.getExp_year());

            // The select label appears only when AMOUNT is non-empty, that is in payment mode. The
            // delete icon is visible in both modes.
            if (AMOUNT.equals("")) {
                select_text.setVisibility(View.GONE);
                deleteBtn.setVisibility(View.VISIBLE);
            } else {
                select_text.setVisibility(View.VISIBLE);
                deleteBtn.setVisibility(View.VISIBLE);
            }

            // The card type is matched exactly against "MASTER" and "VISA". Any other type keeps
            // the layout's default image.
            if (mData.getCard_type().equals("MASTER")) {
                cardImage.setImageResource(R.drawable.ic_master_card_vector);
            }

            if (mData.getCard_type().equals("VISA")) {
                cardImage.setImageResource(R.drawable.ic_visa_card_vector);
            }


            try {
                // Row fonts follow the same theme config as TextviewStyle. Any config or parse
                // failure leaves the default styles.
                if (sessionManager.getAppConfig().getData().getTheme_cofig().getFont_config()) {
                    AppUtils.setTextViewStyle(cardNumber, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CardListActivity.this);
                    AppUtils.setTextViewStyle(cardHlderName, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CardListActivity.this);
                    AppUtils.setTextViewStyle(select_text, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CardListActivity.this);
                }
            } catch (Exception e) {

            }

        }

        /**
         * Asks for confirmation and, on OK, posts DELETE_CARD with this card's id. The dialog
         * cannot be dismissed by back or an outside tap, so the user has to pick a button. The
         * DELETE_CARD response finishes the activity.
         */
        @Click(R.id.delete_btn)
        private void onDeleteClick() {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(CardListActivity.this);
            builder.setTitle(R.string.delete_card);
            builder.setMessage(getString(R.string.are_you_sure_you_want_to_delete_card_) + " " + mData.getCard_number());
            builder.setCancelable(false);

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("card_id", "" + mData.getCard_id());
                    try {
                        apiManagerNew._post("DELETE_CARD", "https://api.example/public/api/user/card/delete", params, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
            // getButton only returns the buttons after the dialog is shown, so colouring them has
            // to come after show().
            androidx.appcompat.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
        }

        /**
         * Handles a tap on the card row according to AMOUNT. An empty AMOUNT does nothing. "XYZ"
         * returns the card to the caller. Any other amount either returns the card (for checkout)
         * or confirms and then charges it.
         */
        @Click(R.id.root)
        private void onRootClick() {
            if (AMOUNT.equals("")) {

            } else if (AMOUNT.equals("XYZ")) {
                Intent intent = new Intent();
                // Built with "" + extra, so missing extras are returned as the text "null".
                intent.putExtra("PAYMENT_ID", "" + getIntent().getStringExtra("payment_option"));
                intent.putExtra("payment_option_name", "" + getIntent().getStringExtra("payment_option_name"));
                intent.putExtra("card_id", "" + mData.getCard_id());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                try {
                    // Checkout callers get the card id back and do the charging themselves. The
                    // option extras are copied only when payment_option was supplied.
                    if (type.equals("FROM_CHECKOUT")) {
                        Intent intent = new Intent();
                        if (getIntent().getStringExtra("payment_option") != null) {
                            intent.putExtra("payment_option", getIntent().getStringExtra("payment_option"));
                            intent.putExtra("payment_option_name", getIntent().getStringExtra("payment_option_name"));
                        }
                        intent.putExtra("card_id", "" + mData.getCard_id());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    else {
                        try {
                            DrarovelLog.logI(TAG, "Now GPS Status = false, Now Showing Dialog");
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(CardListActivity.this);
                            builder.setTitle(R.string.are_you_sure);
                            builder.setMessage(R.string.click_ok_to_redeem_card)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // The session's preview pin decides the charge route.
                                            // When it equals the fixed value checked here,
                                            // TAP_MONEY_PAYMENT asks the server for a payment URL
                                            // opened under request code 3. Otherwise
                                            // MAKE_PAYMENT_WITH_CARD charges the card directly and
                                            // then credits the wallet.
                                            if (sessionManager.getPreviewPin().equalsIgnoreCase("41782063")) {
                                                try {
                                                    HashMap<String, String> params = new HashMap<>();
                                                    params.put("card_id", "" + mData.getCard_id());
                                                    params.put("amount", "" + AMOUNT);
                                                    params.put("type", "USER");
                                                    // Currency comes from the stored user details. A
                                                    // missing entry is sent as the text "null".
                                                    params.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                                                    apiManagerNew._post("TAP_MONEY_PAYMENT", "https://api.example/public/api/user/tap/generate-payment-url",
                                                            params, sessionManager);
                                                    dialog.dismiss();
                                                } catch (Exception ex) {
                                                    DrarovelLog.logE(TAG, "Exception caught while calling API " + ex.getMessage());
                                                }
                                            } else {
                                                try {
                                                    HashMap<String, String> params = new HashMap<>();
                                                    params.put("card_id", "" + mData.getCard_id());
                                                    params.put("amount", "" + AMOUNT);
                                                    params.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                                                    apiManagerNew._post("MAKE_PAYMENT_WITH_CARD", "https://api.example/public/api/user/card/make-payment",
                                                            params, sessionManager);
                                                    dialog.dismiss();
                                                } catch (Exception ex) {
                                                    DrarovelLog.logE(TAG, "Exception caught while calling API " + ex.getMessage());
                                                }
                                            }

                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            androidx.appcompat.app.AlertDialog alert = builder.create();
                            alert.show();
                        } catch (Exception ex) {
                            Snackbar.make(root, "" + ex.getMessage(), Snackbar.LENGTH_SHORT).show();
                        }
                    }


                } catch (Exception ex) {
                    // Reached when the type check throws, for example when type is null because
                    // the intent had no categories. It shows the same confirmation and charge
                    // dialog, so those launches still follow the charging path.
                    try {
                        DrarovelLog.logI(TAG, "Now GPS Status = false, Now Showing Dialog");
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(CardListActivity.this);
                        builder.setTitle(R.string.are_you_sure);
                        builder.setMessage(R.string.click_ok_to_redeem_card)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (sessionManager.getPreviewPin().equalsIgnoreCase("41782063")) {
                                            try {
                                                HashMap<String, String> params = new HashMap<>();
                                                params.put("card_id", "" + mData.getCard_id());
                                                params.put("amount", "" + AMOUNT);
                                                params.put("type", "USER");
                                                params.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                                                apiManagerNew._post("TAP_MONEY_PAYMENT", "https://api.example/public/api/user/tap/generate-payment-url",
                                                        params, sessionManager);
                                                dialog.dismiss();
                                            } catch (Exception ex) {
                                                DrarovelLog.logE(TAG, "Exception caught while calling API " + ex.getMessage());
                                            }
                                        } else {
                                            try {
                                                HashMap<String, String> params = new HashMap<>();
                                                params.put("card_id", "" + mData.getCard_id());
                                                params.put("amount", "" + AMOUNT);
                                                params.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                                                apiManagerNew._post("MAKE_PAYMENT_WITH_CARD", "https://api.example/public/api/user/card/make-payment",
                                                        params, sessionManager);
                                                dialog.dismiss();
                                            } catch (Exception ex) {
                                                DrarovelLog.logE(TAG, "Exception caught while calling API " + ex.getMessage());
                                            }
                                        }

                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        androidx.appcompat.app.AlertDialog alert = builder.create();
                        alert.show();
                    } catch (Exception ex1) {
                        // Any failure while building the dialog is shown as a Snackbar on the
                        // activity root.
                        Snackbar.make(root, "" + ex1.getMessage(), Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

}
