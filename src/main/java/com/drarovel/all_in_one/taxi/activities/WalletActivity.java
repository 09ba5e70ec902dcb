/*
 * Shows the user's wallet balance and transaction history, and handles top-up, pending-transaction
 * and payout flows. Every network call goes through ApiManagerNew._post with a request-name
 * string, and each response comes back to onFetchComplete or onFetchResultZero, which branch on
 * that name. The list is a PlaceHolderView that holds one header holder followed by transaction
 * rows. A row whose position reaches LOADING_FACTOR requests the next page, and that page is
 * appended. Shared fields link the flows: TRANSACTION_TYPE filters every list request, and the
 * pending flag and IDs set by the pending-status response decide what the add-money button does.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.paymentGateways.ModelCheckStatus;
import com.drarovel.all_in_one.common.paymentGateways.PActivity;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelAddMoney;
import com.drarovel.all_in_one.multiService.model.ModelWalletBalance;
import com.drarovel.all_in_one.multiService.ui.AddMoneyToWalletActivity;
import com.drarovel.all_in_one.multiService.ui.ModelCancelTransaction;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.activities.walletTransfer.WalletTransferActivity;
import com.bumptech.glide.Glide;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;

import java.util.HashMap;

public class WalletActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    /**
     * Used as the tag for every DrarovelLog error line in this activity.
     */
    private final String TAG = "WalletFragment";
    /**
     * Holds the most recent first-page response; each WALLET_BALANCE result replaces it.
     */
    ModelWalletBalance modelWalletBalance;
    @BindView(R.id.place_holder)
    PlaceHolderView placeholder;
    /**
     * Filter value sent with both the first-page and load-more requests. The filter dialog sets it
     * to "3" for all, "2" for paid and "1" for received.
     */
    private String TRANSACTION_TYPE = "3";
    /**
     * Adapter position of the row whose binding triggers the next page. callAPI resets it to 9 and
     * each load-more adds 9, giving thresholds of 9, 18, 27 and so on. onResume calls callAPI
     * before any rows exist, so the initial 10 is replaced before it can matter.
     */
    private int LOADING_FACTOR = 10;
    private ApiManagerNew apiManagerNew;
    private SessionManager sessionManager;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefreshLayout;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.root)
    LinearLayout root;
    ModelAddMoney modelAddMoney;
    /**
     * Created once in onCreate and reused; showPendingTransactionDialog sets its content again on
     * each showing.
     */
    Dialog dialogPendingTransaction;
    /**
     * Set to true by a successful pending-status response. A cancel response, a check-status
     * response or an empty pending-status result sets it back to false.
     */
    Boolean isPendingTransaction = false;
    /**
     * Filled from the pending-status response and handed to the pending dialog when the user taps
     * add money.
     */
    String transactionId="", referenceId="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet2);

        // Binding must follow setContentView so the @BindView fields resolve before
        // swiperefreshLayout and back are used below.
        ButterKnife.bind(this);
        // Passing this as the fetcher routes every callback for every request back into this
        // activity.
        apiManagerNew = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        // Concatenating with "" means a null colour is passed on as the string "null".
        changeStatusbarColour(sessionManager.getPrimaryColor()+"");
        // The window feature is requested here, before any content is set, because
        // requestWindowFeature must precede setContentView, which happens later in
        // showPendingTransactionDialog.
        dialogPendingTransaction   = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialogPendingTransaction.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Checks for a pending transaction only when the configured payment options include the
        // UNIWALLET slug, matched without regard to case. The break keeps it to a single request
        // even if several options match.
        for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
            if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equalsIgnoreCase("UNIWALLET")) {
                pendingTransactionAPI();
                break;
            }
        }

        // Pull-to-refresh reloads the first page with the current filter. This also resets
        // pagination.
        swiperefreshLayout.setOnRefreshListener(() -> {
            try {
                callAPI();
            } catch (Exception e) {
                DrarovelLog.logE(TAG, "Exception caught while calling API "+ e.getMessage());
            }
        });

        back.setOnClickListener(v -> finish());
    }



    /**
     * Requests the first page of transactions with the current filter; the result is handled in
     * the WALLET_BALANCE branch. Callers catch anything thrown here and log it.
     */
    private void callAPI() throws Exception {
        // Restarts pagination so that, on a fresh first page, the row at position 9 triggers the
        // next load.
        LOADING_FACTOR = 9;
        HashMap<String, String> params = new HashMap<>();
        params.put("filter", TRANSACTION_TYPE + "");
        apiManagerNew._post(
                "WALLET_BALANCE",
                "https://wallet-backend.example/public/api/user/wallet/transaction",
                params,
                sessionManager);

        // Clears the list while the request is in flight. onFetchComplete clears it again before
        // adding the new rows.
        placeholder.removeAllViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            callAPI();
        } catch (Exception e) {
            DrarovelLog.logE(TAG, "Exception caught while calling API "+ e.getMessage());
        }
    }


    @Override
    public void onAPIRunningState(int status, String requestName) {
        if (status == 0) {
            swiperefreshLayout.setRefreshing(true);
        } else {
            swiperefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFetchComplete(Object result, String requestName) {
        try {
            switch (requestName) {
                case "WALLET_BALANCE":
                    // The header holder is added first at position 0, so transaction rows start at
                    // position 1. Each row also receives the page's next_page_url; concatenation
                    // turns a null URL into "null", which the row checks for.
                    modelWalletBalance = SingletonGson.getInstance().fromJson(result + "", ModelWalletBalance.class);

                    placeholder.removeAllViews();
                    placeholder.addView(new HolderTopWalletLayout(
                            modelWalletBalance.getData().getWallet_balance(),
                            modelWalletBalance.getData().getRecent_transactoin().size() > 0));

                    if (modelWalletBalance.getData().getRecent_transactoin().size() > 0) {
                        for (int i = 0; i < modelWalletBalance.getData().getRecent_transactoin().size(); i++) {
                            placeholder.addView(new HolderRecentTransaction(
                                    modelWalletBalance.getData().getRecent_transactoin().get(i),
                                    placeholder,
                                    modelWalletBalance.getNext_page_url()+""));
                        }
                    } else {
                        Toast.makeText(this, R.string.no_view_for_recent_items, Toast.LENGTH_LONG).show();
                    }
                    break;
                // Appends rows without clearing the list. Each new row carries this page's next
                // URL, so the next trigger requests the page after it.
                case "LOAD_MORE_TRANSACTION":
                    ModelWalletBalance modelLoadMoreTransactions = SingletonGson.getInstance().fromJson(result + "", ModelWalletBalance.class);
                    if (modelLoadMoreTransactions.getData().getRecent_transactoin().size() > 0) {
                        for (int i = 0; i < modelLoadMoreTransactions.getData().getRecent_transactoin().size(); i++) {
                            placeholder.addView(new HolderRecentTransaction(
                                    modelLoadMoreTransactions.getData().getRecent_transactoin().get(i),
                                    placeholder,
                                    modelLoadMoreTransactions.getNext_page_url()+""
                            ));
                        }
                    } else {
                        Toast.makeText(this, R.string.no_view_for_recent_items, Toast.LENGTH_LONG).show();
                    }
                    break;
                // Shows the server's message, then reloads the first page so the new balance and
                // the top-up entry appear.
                case "ADD_MONEY_IN_WALLET":
                    modelAddMoney = SingletonGson.getInstance().fromJson(result + "", ModelAddMoney.class);
                    Toast.makeText(this, modelAddMoney.getMessage() + "", Toast.LENGTH_LONG).show();
                    callAPI();
                    break;
                // Only records the pending state and its IDs. The dialog appears later, when the
                // user taps add money.
                case "PENDING_TRANSACTION_STATUS":
                    isPendingTransaction=true;
                    ModelPendingTransaction modelPendingTransaction = SingletonGson.getInstance().fromJson(result + "", ModelPendingTransaction.class);
                    transactionId = modelPendingTransaction.getData().getTransaction_id();
                    referenceId = modelPendingTransaction.getData().getReference_id();
                    break;
                // Clears the pending state so the next add-money tap opens the top-up screen,
                // closes the dialog and shows the server's message.
                case "CANCEL_PENDING_TRANSACTION":
                    isPendingTransaction=false;
                    ModelCancelTransaction modelCancelTransaction = SingletonGson.getInstance().fromJson(result + "", ModelCancelTransaction.class);
                    dialogPendingTransaction.dismiss();
                    Toast.makeText(this, modelCancelTransaction.getMessage()+"", Toast.LENGTH_LONG).show();
                    break;
                // Handled the same way as a cancel: pending state cleared, dialog closed, server
                // message shown.
                case "CHECK_STATUS":
                    isPendingTransaction=false;
                    dialogPendingTransaction.dismiss();
                    ModelCheckStatus modelCheckStatus = SingletonGson.getInstance().fromJson(result + "", ModelCheckStatus.class);
                    Toast.makeText(this, modelCheckStatus.getMessage()+"", Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            DrarovelLog.logE(TAG, "Exception caught while calling API "+ e.getMessage());
        }
    }

    @Override
    public void onFetchResultZero(String message, String requestName) {
        if(requestName.equalsIgnoreCase("PENDING_TRANSACTION_STATUS")){
            isPendingTransaction=false;
        }else{
            if( dialogPendingTransaction.isShowing()){
                dialogPendingTransaction.dismiss();
            }
            Toast.makeText(this, message+"", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * The layout is set again on each call, so the buttons are fresh views and get new listeners
     * bound to the IDs passed in. Color.parseColor throws IllegalArgumentException if the
     * configured primary colour is not a valid colour string.
     */
    public void showPendingTransactionDialog(String transaction_id, String reference_id) {
        Window window = dialogPendingTransaction.getWindow();
        dialogPendingTransaction.setCancelable(true);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPendingTransaction.setContentView(R.layout.dialog_pending_transaction);
        TextView tit = (TextView) dialogPendingTransaction.findViewById(R.id.transactionId);
        Button continueBtn = (Button) dialogPendingTransaction.findViewById(R.id.continueBtn);
        Button cancelBtn = (Button) dialogPendingTransaction.findViewById(R.id.cancelBtn);
        continueBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        cancelBtn.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
        cancelBtn.setTextColor(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
        tit.setText(transaction_id + "");

        // Continue asks the server for the status by reference ID; the result arrives in the
        // CHECK_STATUS branch.
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callCheckStatusAPI(transaction_id, reference_id);
            }
        });

        // Cancel sends the transaction ID; the result arrives in the CANCEL_PENDING_TRANSACTION
        // branch.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callCancelTransactionAPI(transaction_id);
            }
        });
        dialogPendingTransaction.show();

    }


    /**
     * Builds the chooser in config order, so the tapped index "which" is also the index into
     * getPaymentOption(). One option name is swapped for a fixed label, which keeps the indexes
     * aligned.
     */
    public void onSelectMethodPaymentMethod() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.payment_methods);
        final ArrayAdapter<String> paymentMethods = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);

        for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
            if(sessionManager.getAppConfig().getData().getPaymentOption().get(i).getName().equals("Pagoplux (Mobile Gateway)")){
                paymentMethods.add("Cambiar m\u00e9todo de pago" );
            }else{
                paymentMethods.add("" + sessionManager.getAppConfig().getData().getPaymentOption().get(i).getName());
            }
        }

        alertDialogBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setAdapter(paymentMethods, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                try {
                    // The ORANGEMONEY slug is matched without regard to case and opens PActivity
                    // with type "1". startActivity is used, so no onActivityResult callback
                    // follows.
                    if(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("ORANGEMONEY")) {
                        Intent intent = new Intent(WalletActivity.this, PActivity.class)
                                .putExtra("type", "1");
                        startActivity(intent);
                    }
                    // The WAVE slug is matched with exact case and opens PActivity with type "2".
                    // Any other slug only gets logged.
                    if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("WAVE")) {
                        Intent intent = new Intent(WalletActivity.this, PActivity.class)
                                .putExtra("type", "2");
                        startActivity(intent);
                    }
                    Log.e("DPO", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug()+"");
                    dialog.dismiss();
                } catch (Exception e) {
                    DrarovelLog.logE(TAG, "Exception caught while calling API "+ e.getMessage());
                }
                // This dismiss runs whether or not the try block threw an exception.
                dialog.dismiss();

            }
        });
        alertDialogBuilder.show();

    }



    /**
     * The request code is not checked, so any result with data is handled here. The extras are
     * tested in the order success, failure, aborted. Null data, or a missing key at any step,
     * throws an exception that the empty catch swallows, and that ends the handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (data.getStringExtra("success").equals("success")) {
                HashMap<String, String> params = new HashMap<>();
                // A missing TOP_UP_AMOUNT extra is sent as the string "null".
                params.put("amount", data.getStringExtra("TOP_UP_AMOUNT") + "");
                apiManagerNew._post(
                        "ADD_MONEY_IN_WALLET",
                        "https://wallet-backend.example/public/api/user/wallet/addMoney",
                        params,
                        sessionManager);
            } else if (data.getStringExtra("failure").equals("failure")) {
                Toast.makeText(this, R.string.payment_failed, Toast.LENGTH_SHORT).show();
            } else if (data.getStringExtra("aborted").equals("aborted")) {
                Toast.makeText(this, R.string.payment_aborted, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends only the transaction ID; the outcome is handled in the CANCEL_PENDING_TRANSACTION
     * branch.
     */
    public void callCancelTransactionAPI(String transactionId){
        try{
            HashMap<String,String> params = new HashMap<>();
            params.put("transaction_id",transactionId+"");
            apiManagerNew._post("CANCEL_PENDING_TRANSACTION",
                    "https://wallet-backend.example/public/api/user/cancel-transaction",
                    params,
                    sessionManager);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends null phone_number and network values, transaction_for set to USER, and the reference
     * ID. The outcome is handled in the CHECK_STATUS branch.
     */
    public void callCheckStatusAPI(String transactionId,String referenceId){
        try{
            HashMap<String,String> params = new HashMap<>();
            params.put("phone_number",null);
            params.put("network",null);
            params.put("transaction_for","USER");
            params.put("reference_id",referenceId+"");

                apiManagerNew._post("CHECK_STATUS",
                        "https://wallet-backend.example/public/api/user/uniwallet/check-request",
                        params,
                        sessionManager);

        }catch(Exception e){
            Toast.makeText(this, e.getMessage()+"", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts with no parameters. A pending transaction arrives in the PENDING_TRANSACTION_STATUS
     * branch, and an empty result arrives in onFetchResultZero.
     */
    public void pendingTransactionAPI(){
        try{
            apiManagerNew._post("PENDING_TRANSACTION_STATUS",
                    "https://wallet-backend.example/public/api/user/check-transaction-status",
                    null,
                    sessionManager);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Header row of the list. As an inner class it uses the activity's sessionManager, fields and
     * startActivity directly.
     */
    @Layout(R.layout.holder_wallet_top_layout)
    class HolderTopWalletLayout {
        @com.mindorks.placeholderview.annotations.View(R.id.wallet_amount_text)
        TextView walletAmountText;
        @com.mindorks.placeholderview.annotations.View(R.id.add_money_btn)
        TextView addMoneyBtn;
        @com.mindorks.placeholderview.annotations.View(R.id.promo_code_btn)
        TextView promoCodeBtn;
        @com.mindorks.placeholderview.annotations.View(R.id.recent_layout_transaction)
        LinearLayout recent_layout;
        @com.mindorks.placeholderview.annotations.View(R.id.transfer_money_cardview)
        CardView transfer_money_cardview;
        @com.mindorks.placeholderview.annotations.View(R.id.ou_money)
        CardView ou_money;
        @com.mindorks.placeholderview.annotations.View(R.id.transfer_money)
        TextView transfer_money;
        @com.mindorks.placeholderview.annotations.View(R.id.ou_money_text)
        TextView ou_money_text;


        private String mWalletBalance;
        private boolean showRecentTransaction;

        public HolderTopWalletLayout(String mWalletBalance, boolean showRecentTransaction) {
            this.mWalletBalance = mWalletBalance;
            this.showRecentTransaction = showRecentTransaction;
        }

        /**
         * PlaceHolderView calls this when the header is bound. The balance is shown with the
         * user's currency and a space in front of it.
         */
        @Resolve
        private void setdata() {
            walletAmountText.setText(sessionManager.getUserDetails().get("currency")+" " + mWalletBalance);

            // The recent-transactions section shows only when the first page returned at least one
            // transaction.
            if (showRecentTransaction) {
                recent_layout.setVisibility(View.VISIBLE);
            } else {
                recent_layout.setVisibility(View.GONE);
            }

            // The payout card shows only when the app config turns on auto cashout.
            if (sessionManager.getAppConfig().getData().isApp_auto_cashout()) {
                ou_money.setVisibility(View.VISIBLE);
            } else {
                ou_money.setVisibility(View.GONE);
            }

            // If reading the transfer flag throws, for example because general_config is missing,
            // the transfer card is shown by default.
            try{
                if(sessionManager.getAppConfig().getData().getGeneral_config().isTransfer_money_enable()){
                    transfer_money_cardview.setVisibility(View.VISIBLE);
                }else{
                    transfer_money_cardview.setVisibility(View.GONE);
                }
            }catch(Exception e){
                transfer_money_cardview.setVisibility(View.VISIBLE);
            }

            addMoneyBtn.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()+""));
            transfer_money.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()+""));
            ou_money_text.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()+""));
        }
        /**
         * Opens the wallet transfer screen, which is not tied to any result handling here.
         */
        @Click(R.id.transfer_money)
        private void onClickTransfer() {

            Intent intent = new Intent(getApplicationContext(), WalletTransferActivity.class);
            startActivity(intent);


        }

        /**
         * Opens the payment method chooser built from the app config.
         */
        @Click(R.id.ou_money)
        private void onoutClick() {

            onSelectMethodPaymentMethod();

        }
        /**
         * While a transaction is pending, tapping add money shows the pending dialog with the
         * stored IDs instead of opening the top-up screen. Its result is handled in
         * onActivityResult.
         */
        @Click(R.id.add_money_btn)
        private void onAddMneyClick() {

            if(isPendingTransaction) {
                showPendingTransactionDialog(transactionId, referenceId);
            }else {
                Intent intent = new Intent(getApplicationContext(), AddMoneyToWalletActivity.class);
                startActivityForResult(intent, 100);
            }
        }

        /**
         * The list indexes 0, 1 and 2 map to the filter values "3", "2" and "1". Choosing one
         * reloads the first page and resets pagination.
         */
        @Click(R.id.filter_transaction)
        private void onFilterClick() {
            androidx.appcompat.app.AlertDialog.Builder choose_dailog = new androidx.appcompat.app.AlertDialog.Builder(WalletActivity.this);
            choose_dailog.setTitle(getResources().getString(R.string.filter_transactions)+"");
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.select_dialog_singlechoice);
            arrayAdapter.add(getString(R.string.all));
            arrayAdapter.add(getString(R.string.paid));
            arrayAdapter.add(getString(R.string.received));
            choose_dailog.setNegativeButton(getResources().getString(R.string.cancel)+"", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            choose_dailog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            TRANSACTION_TYPE = "3";
                            break;
                        case 1:
                            TRANSACTION_TYPE = "2";
                            break;
                        case 2:
                            TRANSACTION_TYPE = "1";
                            break;
                    }

                    try {
                        callAPI();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), e.getMessage()+"", Toast.LENGTH_SHORT).show();
                        DrarovelLog.logE(TAG, "Exception caught while calling API "+ e.getMessage());
                    }

                    dialog.dismiss();

                }
            });
            choose_dailog.show();
        }

        /**
         * Builds a new dialog from dialog_promo_code_layout on each tap. The apply button only
         * makes the red_text view visible.
         */
        @Click(R.id.promo_code_btn)
        private void onPromoCodeClick() {

            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(WalletActivity.this);

            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_promo_code_layout, null);

            TextView button = (TextView) view.findViewById(R.id.apply_btn);
            TextView text = (TextView) view.findViewById(R.id.red_text);
            EditText edit_text = (EditText) view.findViewById(R.id.edit_text);
            button.setOnClickListener(v -> {
                text.setVisibility(View.VISIBLE);
            });
            alertDialogBuilder.setView(view);
            androidx.appcompat.app.AlertDialog alert = alertDialogBuilder.create();
            alert.show();


        }


    }

    /**
     * One row per transaction. It keeps the next-page URL from the response that created it, so a
     * load-more trigger continues from that page.
     */
    @Layout(R.layout.holder_recent_transaction_layout)
    class HolderRecentTransaction {



        /**
         * Injected by PlaceHolderView as the adapter position, which counts the header at 0.
         */
        @Position
        private int mPosition;
        @com.mindorks.placeholderview.annotations.View(R.id.payment_heading)
        TextView paymentHeading;
        @com.mindorks.placeholderview.annotations.View(R.id.payment_date)
        TextView paymentDate;
        @com.mindorks.placeholderview.annotations.View(R.id.payment_valur_txt)
        TextView paymentValurTxt;
        @com.mindorks.placeholderview.annotations.View(R.id.payment_image)
        ImageView paymentImage;

        private PlaceHolderView placeHolderView;
        private ModelWalletBalance.DataBean.RecentTransactoinBean mData;
        private String NEXT_URL = "";



        public HolderRecentTransaction(ModelWalletBalance.DataBean.RecentTransactoinBean mData, PlaceHolderView placeholder,String NEXT_URL) {
            this.mData = mData;
            this.placeHolderView = placeholder;
            this.NEXT_URL=NEXT_URL;

        }

        @Resolve
        private void setdata() {

            paymentHeading.setText(mData.getTransaction_name() + "");
            paymentDate.setText(mData.getDate() + "");
            // The currency is joined to the amount with no space, unlike in the header.
            paymentValurTxt.setText(sessionManager.getUserDetails().get("currency")+ mData.getAmount() + "");
            // value_color is expected as hex digits without the leading '#', which is added here
            // before parsing.
            paymentValurTxt.setTextColor(Color.parseColor("#"+mData.getValue_color()+""));
            Glide.with(getApplicationContext()).load(mData.getIcon() + "").into(paymentImage);

            // Request the next page once the list has scrolled to the loading threshold
            if (mPosition == LOADING_FACTOR) {
                // Worked example: on a fresh first page, binding the row at position 9 posts
                // LOAD_MORE_TRANSACTION and moves the threshold to 18, so the row at 18 triggers
                // the page after that. A "null" or empty URL means there is no next page. If a
                // first page holds fewer than nine rows, no load-more is triggered.
                if (!NEXT_URL.equals("") && !NEXT_URL.equals("null")) {
                    try {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("filter", "" + TRANSACTION_TYPE);
                        apiManagerNew._post("LOAD_MORE_TRANSACTION",
                                "" + NEXT_URL,
                                params,
                                sessionManager);
                        // The threshold moves only after _post returns without throwing. If it
                        // throws, a later binding of the row at this position tries again.
                        LOADING_FACTOR += 9;
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), e.getMessage()+"", Toast.LENGTH_SHORT).show();
                        DrarovelLog.logE(TAG, "Exception caught while calling API "+ e.getMessage());
                    }
                }

            }

        }

    }
}
