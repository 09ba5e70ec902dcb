/*
 * Drives the home screen's wallet tab against the in-process backend held by BackendRule. Setup
 * signs a session in, starts the home and switches its bottom navigation to the wallet tab. The
 * helpers chain screens by hand: each click records an intent on the Robolectric shadow, the next
 * activity is built from that intent, and results go back through receiveResult. expectBalance
 * reads the balance on the tab after a pause and resume, and again on the wallet screen. Each step
 * therefore checks that both views show one figure. Gateways are picked by their list position, 0
 * through 3 in these tests.
 */
package com.drarovel.all_in_one.multiService.ui;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxiNewDesigns.TaxiNewTest;
import com.drarovel.all_in_one.common.paymentGateways.EdahabPaymentActivity;
import com.drarovel.all_in_one.common.paymentGateways.ProxyPayActivity;
import com.drarovel.all_in_one.multiService.walletTransfer.WalletTransferActivityNew;
import com.drarovel.all_in_one.taxi.activities.CardListActivity;
import com.drarovel.all_in_one.taxi.activities.WalletActivity;
import com.drarovel.all_in_one.taxi.activities.walletTransfer.WalletTransferActivity;
import com.facebook.FacebookSdk;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.CardsEndpoints;
import backend.GatewaysEndpoints;

/** J14-J16 from the home's wallet tab: top-ups through gateways and a card, and a transfer, all on the one balance. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class WalletTabTest {
    @Rule
    public BackendRule rule = new BackendRule();
    /**
     * Kept as a controller, not an activity, so expectBalance can pause and resume this same home
     * to make the tab reload.
     */
    private ActivityController<MultiHomeScreenActivity> home;

    @Before
    public void openTheWalletTab() throws Exception {
        // The last argument matches the prefix every expected balance below carries, such as "GHS
        // 0.00".
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "", "201234567", "+233", "",
                "", "", "", "", "", "GHS");
        FacebookSdk.setApplicationId("100000000000001");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        // The field is static, so a value left by an earlier test would satisfy the await below
        // before this home has loaded its own services; clearing it first prevents that.
        MultiHomeScreenActivity.modelMultService = null;
        home = Robolectric.buildActivity(MultiHomeScreenActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MultiHomeScreenActivity.class).putExtra("FLAG", "1").putExtra("LAT", "5.6037").putExtra("LNG", "-0.187")).setup();
        await(() -> MultiHomeScreenActivity.modelMultService != null);
        // The wallet tab's views only exist after this switch, so the await waits for the balance
        // view to appear rather than reading it at once.
        home.get().mBottomNav.setSelectedItemId(R.id.menu_wallet);
        await(() -> home.get().findViewById(R.id.wallet_balance) != null);
    }

    /** Back on the wallet tab, and on the wallet screen its "Add money" opens, the balance is the one shown. */
    private WalletActivity expectBalance(String shown) throws Exception {
        // Lets pending backend replies land before the pause and resume ask the tab to refresh;
        // the await then polls until the tab text equals the expected figure.
        TaxiNewTest.settle();
        home.pause().resume();
        TextView tab = home.get().findViewById(R.id.wallet_balance);
        await(() -> tab.getText().toString().equals(shown));
        // A fresh wallet screen is opened on each call, and its first row holds the amount, so a
        // stale screen from an earlier step is never what gets checked.
        WalletActivity wallet = walletScreen(home.get());
        PlaceHolderView rows = wallet.findViewById(R.id.place_holder);
        assertEquals(shown, ((TextView) rows.getChildAt(0).findViewById(R.id.wallet_amount_text)).getText().toString());
        return wallet;
    }

    /** The wallet screen that the wallet tab's "Add money" opens, once it shows its rows. */
    static WalletActivity walletScreen(MultiHomeScreenActivity home) throws Exception {
        home.findViewById(R.id.wallet_add_money).performClick();
        // getNextStartedActivity consumes the intent the click started, so each call of this
        // helper builds from its own click.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        PlaceHolderView rows = wallet.findViewById(R.id.place_holder);
        // The rows arrive only after the backend answers, so the child count is polled instead of
        // read right after setup.
        await(() -> rows.getChildCount() > 0);
        return wallet;
    }

    /** A top-up of the amount through Edahab (the first gateway) from the wallet screen, paid on the gateway's side. */
    static void edahabTopUp(WalletActivity wallet, String amount) throws Exception {
        // Position 0 in the gateway picker.
        AddMoneyToWalletActivity topUp = topUp(wallet, amount, 0);
        // Peeking leaves the for-result record in place, so returnTo can take it later and pair it
        // with this gateway's result.
        EdahabPaymentActivity edahab = Robolectric.buildActivity(EdahabPaymentActivity.class,
                shadowOf(topUp).peekNextStartedActivityForResult().intent).setup().get();
        edahab.findViewById(R.id.gateway_pay).performClick();
        // The transaction id is filled once the backend has created the payment; markPaid then
        // flips it to paid on the backend side, as the gateway would.
        await(() -> !edahab.transactionId.isEmpty());
        GatewaysEndpoints.markPaid(edahab.transactionId);
        // Each check advances the main looper by three seconds, so delayed status checks on the
        // gateway screen run until it sees the payment and finishes.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return edahab.isFinishing();
        });
        returnTo(topUp, edahab);
        // The top-up screen finishes only after it has handled the returned result.
        await(topUp::isFinishing);
    }

    /** "Add money" on the wallet screen, the amount and the gateway picked; gives the top-up screen. */
    private static AddMoneyToWalletActivity topUp(WalletActivity wallet, String amount, int gateway) {
        ((PlaceHolderView) wallet.findViewById(R.id.place_holder)).getChildAt(0).findViewById(R.id.add_money_btn).performClick();
        // This consumes the for-result record the row's button made, and its intent is what the
        // top-up screen is built from.
        ShadowActivity.IntentForResult started = shadowOf(wallet).getNextStartedActivityForResult();
        AddMoneyToWalletActivity topUp = Robolectric.buildActivity(AddMoneyToWalletActivity.class, started.intent).setup().get();
        ((EditText) topUp.findViewById(R.id.amAmountEditText)).setText(amount);
        topUp.findViewById(R.id.amAddMoney).performClick();
        // Picks the gateway in the dialog's list; the same number is passed as position and id.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, gateway, gateway);
        return topUp;
    }

    /** The gateway screen the top-up opened for a result finishes; the top-up screen gets its result. */
    private static void returnTo(AddMoneyToWalletActivity topUp, Activity gateway) {
        // Takes the start record the gateway left on the top-up screen and delivers the gateway's
        // own result code and data to it, which Robolectric does not do by itself.
        ShadowActivity.IntentForResult started = shadowOf(topUp).getNextStartedActivityForResult();
        shadowOf(topUp).receiveResult(started.intent, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
    }

    @Test
    public void gatewayTopUpsRaiseTheBalanceOnceTheGatewaySaysPaidAndAnUnpaidOneAddsNothing() throws Exception {
        // 0.00 plus a paid top-up of 70 must give the success toast and, in the next check, 70.00.
        edahabTopUp(expectBalance("GHS 0.00"), "70");
        assertEquals("Money added to your wallet", ShadowToast.getTextOfLatestToast());

        // Position 1 opens a transfer-style screen; after the account is submitted it finishes,
        // but the payment is never marked paid, so the top-up reports it incomplete and the
        // balance stays 70.00.
        AddMoneyToWalletActivity yoTopUp = topUp(expectBalance("GHS 70.00"), "30", 1);
        WalletTransferActivityNew yo = Robolectric.buildActivity(WalletTransferActivityNew.class,
                shadowOf(yoTopUp).peekNextStartedActivityForResult().intent).setup().get();
        ((EditText) yo.findViewById(R.id.edt_account_number)).setText("0241234567");
        yo.findViewById(R.id.btnSubmit).performClick();
        await(yo::isFinishing);
        returnTo(yoTopUp, yo);
        await(() -> "The payment is not completed yet".equals(ShadowToast.getTextOfLatestToast()));
        expectBalance("GHS 70.00");
        // Marking that pending payment paid afterwards is credited: the next check expects 70 + 30
        // = 100.00.
        GatewaysEndpoints.markPaid(GatewaysEndpoints.latest());

        AddMoneyToWalletActivity proxyTopUp = topUp(expectBalance("GHS 100.00"), "25", 2);
        Intent[] reference = new Intent[1];
        // The top-up can start several screens; each pass drains every started intent and keeps
        // the last one aimed at the third gateway's screen, repeating until one is seen.
        await(() -> {
            for (Intent next; (next = shadowOf(proxyTopUp).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(ProxyPayActivity.class.getName())) {
                    reference[0] = next;
                }
            }
            return reference[0] != null;
        });
        ProxyPayActivity proxyPay = Robolectric.buildActivity(ProxyPayActivity.class, reference[0]).setup().get();
        // The shown reference is the backend's latest transaction id, and this payment is never
        // paid, so the balance stays at 100.00.
        assertEquals("Reference: " + GatewaysEndpoints.latest(), ((TextView) proxyPay.findViewById(R.id.refernces_number)).getText().toString());
        assertEquals("Entity: 10116", ((TextView) proxyPay.findViewById(R.id.entity)).getText().toString());
        expectBalance("GHS 100.00");
    }

    @Test
    public void aCardTopUpAndATransferMoveTheSameBalance() throws Exception {
        // Makes the backend accept card charges, so the card pick below succeeds.
        CardsEndpoints.approveCharges();
        // Position 3 in the gateway list opens the saved card list instead of a gateway screen.
        AddMoneyToWalletActivity topUp = topUp(expectBalance("GHS 0.00"), "50", 3);
        CardListActivity cards = Robolectric.buildActivity(CardListActivity.class, shadowOf(topUp).getNextStartedActivity()).setup().get();
        PlaceHolderView rows = cards.findViewById(R.id.placeholder);
        await(() -> rows.getChildCount() > 0);
        // Tapping the first card raises a confirmation dialog; its positive button charges 50, and
        // the list finishes once that is done.
        rows.getChildAt(0).findViewById(R.id.root).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(cards::isFinishing);

        WalletActivity wallet = expectBalance("GHS 50.00");
        ((PlaceHolderView) wallet.findViewById(R.id.place_holder)).getChildAt(0).findViewById(R.id.transfer_money).performClick();
        WalletTransferActivity transfer = Robolectric.buildActivity(WalletTransferActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        ((TextView) transfer.findViewById(R.id.transfer_receiver)).setText("0501112223");
        ((TextView) transfer.findViewById(R.id.transfer_amount)).setText("60");
        // The first receiver has no account, so the backend's refusal shows as a toast and nothing
        // moves.
        transfer.findViewById(R.id.transfer_send).performClick();
        await(() -> "No user found with this phone number".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) transfer.findViewById(R.id.transfer_receiver)).setText("0209876543");
        // A known receiver with 60 against a balance of 50 is refused as insufficient.
        transfer.findViewById(R.id.transfer_send).performClick();
        await(() -> "Insufficient wallet balance".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) transfer.findViewById(R.id.transfer_amount)).setText("12.5");
        // 12.5 is within the balance, so the screen finishes, the sender drops to 50 - 12.5 =
        // 37.50 and the receiver's stored balance becomes 12.5.
        transfer.findViewById(R.id.transfer_send).performClick();
        await(transfer::isFinishing);
        expectBalance("GHS 37.50");
        assertEquals(12.5, rule.user("kofi@example.com").get("wallet_balance").getAsDouble(), 0);
    }
}
