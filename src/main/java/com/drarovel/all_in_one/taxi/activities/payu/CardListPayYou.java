/*
 * Lists the user's saved PayU cards and, depending on the TOP_UP_AMOUNT extra, lets the user
 * delete a card, hand one back to the calling screen, or charge one and then credit the wallet.
 * onResume and pull-to-refresh both call callAPI, and its VIEW_CARDS response rebuilds the
 * PlaceHolderView with one HolderCard per card. All network calls go through one ApiManagerNew,
 * which answers through onAPIRunningState, onFetchComplete and onFetchResultZero, keyed by the api
 * name string passed to _post. The AMOUNT field is shared with every HolderCard and chooses its
 * mode: empty for managing, a sentinel for selecting, and anything else as the sum to pay.
 */
package com.drarovel.all_in_one.taxi.activities.payu;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelAddMoney;
import com.drarovel.all_in_one.multiService.model.ModelViewCards;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.activities.MainActivity;
import com.google.android.material.snackbar.Snackbar;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;

import java.util.HashMap;

/**
 * Acts as its own APIFETCHER, so every request posted here, including those from the card rows, is
 * answered in this activity's callbacks through the same switch on api name.
 */
public class CardListPayYou extends BaseActivity implements ApiManagerNew.APIFETCHER {


    @BindView(R.id.llBackCard)
    LinearLayout llBackCard;
    @BindView(R.id.add_new)
    TextView addNew;
    @BindView(R.id.placeholder)
    PlaceHolderView placeholder;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.swiperefreshLayout)
    SwipeRefreshLayout swiperefreshLayout;
    ApiManagerNew apiManagerNew;
    private final String TAG = "CardListPayYou";
    SessionManager sessionManager;
    /**
     * Empty unless the launching intent carries TOP_UP_AMOUNT. It is read once in onCreate and
     * then by every card row in setdata and onRootClick to pick that row's mode.
     */
    private String AMOUNT="";
    /**
     * Spinner used only while ADD_MONEY_IN_WALLET runs; the other calls show the swipe-refresh
     * indicator instead.
     */
    private ProgressDialog progressDialog;
    @BindView(R.id.manage_card_text)
    TextView manage_card_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list_pay_you);
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // Not cancelable, so a back press cannot dismiss it while a wallet credit is running.
        progressDialog.setCancelable(false);
        sessionManager = new SessionManager(CardListPayYou.this);
        // Passing this as both context and listener routes every response to this activity's
        // callbacks.
        apiManagerNew = new ApiManagerNew(this, this);
        // If the intent has no extras bundle, getExtras() returns null, the exception is swallowed
        // and AMOUNT stays empty, so the list opens in manage mode.
        try {
            AMOUNT="" + getIntent().getExtras().getString("TOP_UP_AMOUNT");
        } catch (Exception e) {
        }
        llBackCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swiperefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    callAPI();
                } catch (Exception e) {
                    DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
                }
            }
        });
        // No result is awaited; a newly saved card appears because onResume reloads the list when
        // this screen comes back to the front.
        addNew.setOnClickListener(v -> startActivity(new Intent(CardListPayYou.this, EnterCardPayu.class)));
        // Any failure reading the theme config is swallowed, leaving the layout's default text
        // styles.
        try {
            if (sessionManager.getAppConfig().getData().getTheme_cofig().getFont_config()) {
                TextviewStyle();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Applies the configured small font size and family in bold to the title and the add button.
     * Float.parseFloat throws if the size string is not numeric, and the catch in onCreate absorbs
     * that.
     */
    public void TextviewStyle() {
        AppUtils.setTextViewStyle(manage_card_text, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, this);
        AppUtils.setTextViewStyle(addNew, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, this);
    }
    /**
     * Posts VIEW_CARDS with payment_option PAYU and clears the current rows. The request is
     * asynchronous, so the rows are rebuilt later in onFetchComplete.
     */
    private void callAPI() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("payment_option", "PAYU");
        apiManagerNew._post("VIEW_CARDS", "https://api.taxi.example/public/api/user/cards", map, sessionManager);
        placeholder.removeAllViews();
    }

    /**
     * State 0 marks the start of a request and any other value its end. The three card calls
     * toggle the pull-to-refresh spinner, while the wallet credit uses the progress dialog.
     */
    @Override
    public void onAPIRunningState(int state, String apiName) {
        switch (apiName) {
            case "VIEW_CARDS": {
                if (state == 0) {
                    swiperefreshLayout.setRefreshing(true);
                } else {
                    swiperefreshLayout.setRefreshing(false);
                }
                break;
            }
            case "DELETE_CARD": {
                if (state == 0) {
                    swiperefreshLayout.setRefreshing(true);
                } else {
                    swiperefreshLayout.setRefreshing(false);
                }
                break;
            }
            case "MAKE_PAYMENT_WITH_CARD": {
                if (state == 0) {
                    swiperefreshLayout.setRefreshing(true);
                } else {
                    swiperefreshLayout.setRefreshing(false);
                }
                break;
            }
            case "ADD_MONEY_IN_WALLET":{
                if (state==0){
                    progressDialog.show();
                }else {
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
                break;
            }
        }
    }

    /**
     * Parses each response with the shared Gson instance. A parse or null error in any branch is
     * logged and shown as a snackbar instead of crashing the screen.
     */
    @Override
    public void onFetchComplete(Object response, String apiName) {
        try {
            switch (apiName) {
                case "VIEW_CARDS": {
                    // Clears again right before rebuilding, so a refresh never appends duplicate
                    // rows onto the old list.
                    placeholder.getViewAdapter().notifyDataSetChanged();
                    placeholder.removeAllViews();
                    ModelViewCards modelViewCards = SingletonGson.getInstance().fromJson("" + response, ModelViewCards.class);
                    for (int i = 0; i < modelViewCards.getData().size(); i++) {
                        HolderCard holderCard = new HolderCard(modelViewCards.getData().get(i));
                        placeholder.addView(holderCard);
                    }
                    break;
                }
                case "DELETE_CARD":{
                    // Shows the server message and closes the screen for every delete response
                    // that reaches here, without checking its result field.
                    ModelAddMoney modelAddMoney = SingletonGson.getInstance().fromJson("" + response, ModelAddMoney.class);
                    Toast.makeText(this, "" + modelAddMoney.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                }
                case "MAKE_PAYMENT_WITH_CARD": {
                    ModelAddMoney modelAddMoney = SingletonGson.getInstance().fromJson("" + response, ModelAddMoney.class);
                    // A result of 1 means the card was charged. Only then is ADD_MONEY_IN_WALLET
                    // posted with the same AMOUNT, so the wallet credit always follows a
                    // successful charge. Any other result just shows the message and keeps the
                    // list open.
                    if (modelAddMoney.getResult().equals("1")) {
                        Toast.makeText(this, "" + modelAddMoney.getMessage(), Toast.LENGTH_SHORT).show();
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("amount",""+AMOUNT);
                        apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://api.taxi.example/public/api/user/wallet/addMoney", hashMap, sessionManager);
                    }else {
                        Toast.makeText(this, "" + modelAddMoney.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case "ADD_MONEY_IN_WALLET":{
                    // Last step of the payment chain: shows the server message and closes the
                    // screen.
                    ModelAddMoney modelAddMoney = SingletonGson.getInstance().fromJson("" + response, ModelAddMoney.class);
                    Toast.makeText(this, "" + modelAddMoney.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                }
            }
        } catch (Exception e) {
            DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
            Snackbar.make(root, "" + e.getMessage(), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFetchResultZero(String message, String apiName) {
        // Shows the server message for whichever request returned a zero result, leaving the list
        // as it is.
        Snackbar.make(root, "" + message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        // Reloads on every return to the foreground, which is how cards saved in EnterCardPayu
        // show up here.
        super.onResume();
        try {
            callAPI();
        } catch (Exception e) {
            DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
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
        @com.mindorks.placeholderview.annotations.View(R.id.card_image)
        ImageView cardImage;
        @com.mindorks.placeholderview.annotations.View(R.id.select_text)
        TextView select_text;
        @com.mindorks.placeholderview.annotations.View(R.id.root)
        LinearLayout root;
        /**
         * The card this row shows. Its card_id is what the payment, selection and delete paths
         * send.
         */
        private ModelViewCards.DataBean mData;

        public HolderCard(ModelViewCards.DataBean mData) {
            this.mData = mData;
        }

        @Resolve
        private void setdata() {
            cardNumber.setText("" + mData.getCard_number());
            // The field named for the holder shows the expiry instead, as month then year joined
            // by a slash.
            cardHlderName.setText(mData.getExp_month() + "/" + mData.getExp_year());
            // Manage mode shows the delete icon. Any non-empty AMOUNT, including the selection
            // sentinel, shows the select label instead.
            if (AMOUNT.equals("")) {
                select_text.setVisibility(android.view.View.GONE);
                deleteBtn.setVisibility(android.view.View.VISIBLE);
            } else {
                select_text.setVisibility(android.view.View.VISIBLE);
                deleteBtn.setVisibility(android.view.View.GONE);
            }
            // Only MASTER and VISA get an icon here. Other types, such as AEXPRESS from
            // EnterCardPayu, keep whatever image the layout sets.
            if (mData.getCard_type().equals("MASTER")) {
                cardImage.setImageResource(R.drawable.ic_master_card_vector);
            }
            if (mData.getCard_type().equals("VISA")) {
                cardImage.setImageResource(R.drawable.ic_visa_card_vector);
            }
            try {
                // Style failures are ignored, so a bad theme config never stops the row from
                // showing.
                if (sessionManager.getAppConfig().getData().getTheme_cofig().getFont_config()) {
                    AppUtils.setTextViewStyle(cardNumber, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CardListPayYou.this);
                    AppUtils.setTextViewStyle(cardHlderName, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CardListPayYou.this);
                    AppUtils.setTextViewStyle(select_text, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, CardListPayYou.this);
                }
            } catch (Exception e) {

            }
        }
        @Click(R.id.root)
        private void onRootClick() {
            // Taps on the whole row are ignored in manage mode, where deleting is the only action.
            if (AMOUNT.equals("")) {
                return;
            }
            // Card selection mode: hand the chosen card back to the caller
            if (AMOUNT.equals("XYZ")){
                Intent i = new Intent();
                // Passes the caller's own payment option extras back along with the chosen
                // card_id. A missing extra comes back as the text null, because getStringExtra
                // returns null and it is concatenated with an empty string.
                i.putExtra("payment_option", "" + getIntent().getStringExtra("payment_option"));
                i.putExtra("payment_option_name", "" + getIntent().getStringExtra("payment_option_name"));
                i.putExtra("card_id", "" + mData.getCard_id());
                setResult(RESULT_OK, i);
                finish();
                return;
            }
            try {
                DrarovelLog.logI(TAG, "Now GPS Status = false, Now Showing Dialog");
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(CardListPayYou.this);
                builder.setTitle(R.string.are_you_sure);
                // Charging waits for confirmation. OK posts MAKE_PAYMENT_WITH_CARD, and its
                // success in onFetchComplete then triggers the wallet credit.
                builder.setMessage(R.string.click_ok_to_redeem_card).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("card_id", "" + mData.getCard_id());
                            map.put("amount", "" + AMOUNT);
                            // Currency comes from the static service model held by MainActivity,
                            // so that model must already be loaded. If it is not, the exception is
                            // logged and no payment is sent.
                            map.put("currency", "" + MainActivity.mModelViewServcesAndCars.getData().getConfig_data().getCurrency());
                            apiManagerNew._post("MAKE_PAYMENT_WITH_CARD", "https://api.taxi.example/public/api/user/card/make-payment", map, sessionManager);
                            dialog.dismiss();
                        } catch (Exception e) {
                            DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.show();
            } catch (Exception e) {
                Snackbar.make(root, "" + e.getMessage(), Snackbar.LENGTH_SHORT).show();
            }
        }

        @Click(R.id.delete_btn)
        private void onDeleteClick() {
            AlertDialog.Builder builder = new AlertDialog.Builder(CardListPayYou.this);
            builder.setTitle(R.string.delete_card);
            builder.setMessage(getString(R.string.are_you_sure_you_want_to_delete_card_) + " " + mData.getCard_number());
            // Not cancelable, so the user must choose OK or cancel.
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final HashMap<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("card_id", "" + mData.getCard_id());
                    try {
                        // The response closes this activity in onFetchComplete instead of
                        // refreshing the list.
                        apiManagerNew._post("DELETE_CARD", "https://api.taxi.example/public/api/user/card/delete", paramsMap, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }
}
