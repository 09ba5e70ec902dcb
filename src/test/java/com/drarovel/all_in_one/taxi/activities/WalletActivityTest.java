/*
 * Robolectric tests drive the wallet screen and its top-up flows against the fake backend and its
 * payment gateways. configure() fills the CONFIG template with one payment option's slug and signs
 * a user in; @Before uses PAYSTACK, and some tests configure again with their own slug.
 * startPayment() posts a payment straight to a gateway endpoint over HTTP, and
 * GatewaysEndpoints.markPaid then settles it. The tests cover the balance row, paging and
 * filtering of transactions, an Ozow top-up that raises the balance, and a pending UniWallet
 * payment that must be checked or cancelled before a new top-up.
 */
package com.drarovel.all_in_one.taxi.activities;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.customization.Ozow;
import com.drarovel.all_in_one.multiService.ui.AddMoneyToWalletActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.GatewaysEndpoints;
import backend.OnlinePaymentsEndpoints;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class WalletActivityTest {
    /**
     * The %s is filled with the slug; transfers are enabled and the drawer, auto cashout and
     * encryption flags are off.
     */
    private static final String CONFIG = "{\"result\":\"1\",\"data\":{\"dynamic_navigation_drawer_enable\":false,"
            + "\"app_auto_cashout\":false,\"paymentOption\":[{\"id\":81,\"name\":\"UniWallet\",\"slug\":\"%s\"}],"
            + "\"general_config\":{\"encrypt_decrypt_configuration\":false,\"transfer_money_enable\":true}}}";

    @Rule
    public BackendRule rule = new BackendRule();

    private void configure(String slug) {
        StartConfig.store(rule, String.format(CONFIG, slug));
        // Signs in with currency "GHS", which appears in the balance and transaction amounts.
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "", "201234567", "+233", "",
                "", "", "", "", "", "GHS");
    }

    @Before
    public void signIn() {
        configure("PAYSTACK");
    }

    /** Starts a payment on the gateway's backend as the signed-in user, as a gateway screen does; gives its data. */
    private JsonObject startPayment(String gateway, String amount) throws Exception {
        // The path is appended straight to the backend base URL, so that URL must end with a
        // slash.
        Request request = new Request.Builder().url(rule.backend.url() + "api/user/" + gateway + "/payment")
                .post(new FormBody.Builder().add("amount", amount).add("phone", "+233201234567").add("network", "MTN").build())
                .header("Authorization", "Bearer token-asha").build();
        // The call is synchronous and runs on the test thread; the answer's "data" object carries
        // the transaction_id that callers use.
        String answer = new OkHttpClient().newCall(request).execute().body().string();
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data");
    }

    private static WalletActivity open() throws Exception {
        // Opened with no extras; the wait below requires the balance row plus at least one
        // transaction row.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        PlaceHolderView rows = wallet.findViewById(R.id.place_holder);
        await(() -> rows.getViewResolverCount() > 1 && rows.getChildCount() > 1);
        return wallet;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBalanceAndPagesThroughTheTransactions() throws Exception {
        // A settled 40 payment through edahab makes the balance 40.00 and the newest transaction.
        GatewaysEndpoints.markPaid(startPayment("edahab", "40").get("transaction_id").getAsString());
        WalletActivity wallet = open();
        PlaceHolderView rows = wallet.findViewById(R.id.place_holder);
        // Row 0 is the balance row; its transfer card shows because transfer_money_enable is true.
        assertEquals("GHS 40.00", text(rows.getChildAt(0), R.id.wallet_amount_text));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.transfer_money_cardview).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.ou_money).getVisibility());
        assertEquals("Money added to wallet (EDAHAB)", text(rows.getChildAt(1), R.id.payment_heading));
        assertEquals("GHS40.00", text(rows.getChildAt(1), R.id.payment_valur_txt));

        // The tenth transaction's row asks for the next page: 13 transactions in all.
        await(() -> rows.getViewResolverCount() == 14);
        // Fourteen rows means the balance row plus thirteen transactions, so the second page was
        // appended after the first.
        assertEquals("Money added to wallet (AIRTEL)", text(rows.getChildAt(13), R.id.payment_heading));

        rows.getChildAt(0).findViewById(R.id.filter_transaction).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // Received only: the top-up, the refund, the earlier top-ups and the bonus.
        await(() -> rows.getViewResolverCount() == 6 && rows.getChildCount() == 6);
        assertEquals("Referral bonus", text(rows.getChildAt(4), R.id.payment_heading));
    }

    @Test
    public void anOzowTopUpCreditsThePaidAmount() throws Exception {
        // configure signs in; the config is then stored again with "payment_type":"WEB" inserted
        // just before the slug key.
        configure("OZOH");
        StartConfig.store(rule, String.format(CONFIG, "OZOH").replace("\"slug\"", "\"payment_type\":\"WEB\",\"slug\""));
        // The balance is read first so the check below compares against whatever the user already
        // had.
        double before = OnlinePaymentsEndpoints.balance(1);
        WalletActivity wallet = open();
        ((PlaceHolderView) wallet.findViewById(R.id.place_holder)).getChildAt(0).findViewById(R.id.add_money_btn).performClick();
        Intent topUp = shadowOf(wallet).getNextStartedActivity();
        AddMoneyToWalletActivity amount = Robolectric.buildActivity(AddMoneyToWalletActivity.class, topUp).setup().get();
        ((EditText) amount.findViewById(R.id.amAmountEditText)).setText("35");
        amount.findViewById(R.id.amAddMoney).performClick();
        // Submitting 35 on the amount screen starts the Ozow screen, built here from the recorded
        // intent.
        Ozow ozow = Robolectric.buildActivity(Ozow.class, shadowOf(amount).getNextStartedActivity()).setup().get();
        WebView page = ozow.findViewById(R.id.gateway_page);
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The payment is marked paid before the success URL is reached, so the gateway reports it
        // as paid.
        GatewaysEndpoints.markPaid(ozow.transactionId);
        // Calling the page's WebViewClient with the loaded URL plus "/success" stands in for the
        // gateway's redirect and closes the Ozow screen.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, shadowOf(page).getLastLoadedUrl() + "/success");
        await(ozow::isFinishing);
        // The top-up forwards Ozow's result to the wallet.
        shadowOf(wallet).receiveResult(topUp, Activity.RESULT_OK, shadowOf(ozow).getResultIntent());
        await(() -> "Money added to your wallet".equals(ShadowToast.getTextOfLatestToast()));
        // A tolerance of 0.001 absorbs floating-point error in the balance.
        assertEquals(before + 35, OnlinePaymentsEndpoints.balance(1), 0.001);
    }

    @Test
    public void aPendingUniWalletPaymentIsCheckedOrCancelledBeforeANewTopUp() throws Exception {
        configure("UNIWALLET");
        // A 25 payment is left pending before the wallet opens.
        String pending = startPayment("uniwallet", "25").get("transaction_id").getAsString();
        WalletActivity wallet = open();
        View top = ((PlaceHolderView) wallet.findViewById(R.id.place_holder)).getChildAt(0);

        // With a payment pending, Add money shows a dialog holding that transaction id instead of
        // opening the top-up screen.
        top.findViewById(R.id.add_money_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(pending, ((TextView) dialog.findViewById(R.id.transactionId)).getText().toString());
        // Continue checks the payment, shows the still-pending toast and closes the dialog.
        dialog.findViewById(R.id.continueBtn).performClick();
        await(() -> "Payment is still pending, approve it on your phone".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());

        top.findViewById(R.id.add_money_btn).performClick();
        // Cancel drops the pending payment, so the next Add money opens the top-up screen for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn).performClick();
        await(() -> "Transaction cancelled".equals(ShadowToast.getTextOfLatestToast()));
        top.findViewById(R.id.add_money_btn).performClick();
        Intent topUp = shadowOf(wallet).getNextStartedActivityForResult().intent;
        assertEquals(AddMoneyToWalletActivity.class.getName(), topUp.getComponent().getClassName());
    }
}
