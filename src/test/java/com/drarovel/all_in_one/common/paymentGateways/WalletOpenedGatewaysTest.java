/*
 * Checks gateway screens that, once a top-up is settled, start WalletActivity, or
 * AddMoneyToWalletActivity in the Tranzak case, or report a status to their caller. Each test
 * opens a screen with string extras and fills its form and dialogs. It settles the payment through
 * GatewaysEndpoints.markPaid or an OTP from WalletEndpoints.codeFor, then checks the next started
 * activity and the amount read by GatewayTests.wallet. The dialog and pick helpers find the newest
 * showing dialog while skipping progress dialogs, so a test can wait for a dialog that appears
 * after a backend answer. Bank pages are followed by building them from the started intent and
 * calling their WebView client's onPageStarted.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.pass;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.signedInInTanzania;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.status;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.ui.AddMoneyToWalletActivity;
import com.drarovel.all_in_one.taxi.activities.WalletActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import backend.OnlinePaymentsEndpoints;
import backend.GatewaysEndpoints;
import backend.WalletEndpoints;

/** The gateway screens that end on the wallet screen (or the top-up) once the payment is settled. */
@RunWith(RobolectricTestRunner.class)
public class WalletOpenedGatewaysTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        // Every test starts from the session set up by GatewayTests.signedInInTanzania.
        signedInInTanzania(rule, false);
    }

    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // The extras are read as key and value pairs; an odd count would fail on extras[i + 1]
        // with an index error.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The latest shown dialog that passes the test (the screens' loading dialogs left aside). */
    private static Dialog dialog(Predicate<Dialog> test) throws Exception {
        // A one-slot array holds the match because the lambda given to await can only capture
        // effectively final variables.
        Dialog[] found = new Dialog[1];
        await(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Scanning from the end finds the newest matching dialog first, and the found check
            // stops the scan once one is taken.
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                // Progress dialogs are left aside, and since a dismissed dialog stays in the shown
                // list, isShowing is checked as well.
                if (!(shown.get(i) instanceof ProgressDialog) && shown.get(i).isShowing() && test.test(shown.get(i))) {
                    found[0] = shown.get(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void pick(int item) throws Exception {
        ((AlertDialog) dialog(d -> d instanceof AlertDialog && ((AlertDialog) d).getListView() != null))
                .getListView().performItemClick(null, item, item);
    }

    private static void endsOnTheWallet(Activity screen) throws Exception {
        // Finishing alone is not enough: the next activity the screen started must be
        // WalletActivity.
        await(screen::isFinishing);
        assertEquals(WalletActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void billBoxInvoicesThePaymentAndChecksItOnceTheCustomerSaysItIsDone() throws Exception {
        BillBoxActivity billBox = open(BillBoxActivity.class, "TOP_UP_AMOUNT", "35");
        pick(0);
        // The dialog with the completed button stays up, so the same view is clicked again after
        // the payment is marked paid.
        Dialog done = dialog(d -> d.findViewById(R.id.completed) != null);
        done.findViewById(R.id.completed).performClick();
        // A check while the gateway still reports pending keeps the screen open and asks the
        // customer to finish paying.
        await(() -> "Status PENDING please complete your payment".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(billBox.isFinishing());

        GatewaysEndpoints.markPaid(GatewaysEndpoints.latest());
        done.findViewById(R.id.completed).performClick();
        endsOnTheWallet(billBox);
        assertEquals(35.0, wallet(rule), 0.001);
    }

    @Test
    public void hub2AsksForTheOrangeMoneyOtpAndWaitsForThePayment() throws Exception {
        DjoActivity djo = open(DjoActivity.class, "TOP_UP_AMOUNT", "22");
        pick(0);
        // Picking item 0 shows the o_ll section that holds the customer id and OTP fields.
        assertEquals(View.VISIBLE, djo.findViewById(R.id.o_ll).getVisibility());
        type(djo, R.id.customer_id, "0712345678");
        type(djo, R.id.otp_id, "4821");
        djo.findViewById(R.id.submit_customer_id).performClick();
        dialog(d -> d.findViewById(R.id.completed) != null);
        // pass moves time on by 31 seconds so the screen's wait for the payment can run; with the
        // payment still pending, it stays open.
        pass(Duration.ofSeconds(31));
        assertFalse("the payment waits for the customer", djo.isFinishing());

        GatewaysEndpoints.markPaid(GatewaysEndpoints.latest());
        // A second 31-second step lets the screen see the payment marked paid and move on to the
        // wallet.
        pass(Duration.ofSeconds(31));
        endsOnTheWallet(djo);
        assertEquals(22.0, wallet(rule), 0.001);
    }

    @Test
    public void iHelaOpensTheBanksPageWhichReportsBackWhenItReturns() throws Exception {
        IHelaActivity iHela = open(IHelaActivity.class, "TOP_UP_AMOUNT", "18");
        pick(1);
        type(iHela, R.id.customer_id, "CUST-881");
        iHela.findViewById(R.id.submit_customer_id).performClick();
        // The bank page is started some time after the click, once the backend has answered.
        await(() -> shadowOf(iHela).peekNextStartedActivity() != null);
        Intent page = shadowOf(iHela).getNextStartedActivity();

        // Building the bank page from the started intent gives it the url and surl extras the
        // screen chose.
        IhelaWebviewActivity web = Robolectric.buildActivity(IhelaWebviewActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.webviewx);
        assertEquals(page.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        // A load starting at surl is what the page takes as success.
        shadowOf(view).getWebViewClient().onPageStarted(view, page.getStringExtra("surl"), null);
        assertEquals("SUCCESS", status(web));
    }

    @Test
    public void interswitchConfirmsAPinCardWithTheOtpAndAVisaCardOnItsBanksPage() throws Exception {
        InterswitchActivity verve = open(InterswitchActivity.class, "amount", "60");
        ((Spinner) verve.findViewById(R.id.spinner_card)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, verve.findViewById(R.id.pin_layout).getVisibility());
        type(verve, R.id.edit_card_number, "5060990580000217499");
        type(verve, R.id.edit_expiry_month, "09");
        type(verve, R.id.edit_expiry_year, "30");
        type(verve, R.id.edit_cvv, "111");
        type(verve, R.id.edit_pin, "1111");
        verve.findViewById(R.id.payLayouty).performClick();
        Dialog otp = dialog(d -> d.findViewById(R.id.et_otp) != null);
        ((EditText) otp.findViewById(R.id.et_otp)).setText(WalletEndpoints.codeFor(verve.transaction_id));
        otp.findViewById(R.id.btn_ok).performClick();
        endsOnTheWallet(verve);
        assertEquals(60.0, wallet(rule), 0.001);

        // The spinner is left unchanged here, so this card goes through the bank page instead of
        // the PIN and OTP path.
        InterswitchActivity visa = open(InterswitchActivity.class, "amount", "15");
        type(visa, R.id.edit_card_number, "4000000000002503");
        type(visa, R.id.edit_expiry_month, "12");
        type(visa, R.id.edit_expiry_year, "31");
        type(visa, R.id.edit_cvv, "123");
        visa.findViewById(R.id.payLayouty).performClick();
        await(() -> shadowOf(visa).peekNextStartedActivity() != null);
        InterSwitchWebviewActivity bank = Robolectric.buildActivity(InterSwitchWebviewActivity.class,
                shadowOf(visa).getNextStartedActivity()).setup().get();
        WebView view = bank.findViewById(R.id.webviewx);
        String callback = "https://qa.interswitchng.com/collections/api/v1/pay/cardinalCallBack";
        shadowOf(view).getWebViewClient().onPageStarted(view, callback, null);
        // The first callback comes before markPaid; after 300 ms the bank page is still open.
        pass(Duration.ofMillis(300));
        assertFalse("the bank has not authorised the payment yet", bank.isFinishing());
        GatewaysEndpoints.markPaid(bank.transaction_id);
        shadowOf(view).getWebViewClient().onPageStarted(view, callback, null);
        endsOnTheWallet(bank);
        // The wallet adds up within the test: 60 from the first card plus 15 from this one gives
        // 75.
        assertEquals(75.0, wallet(rule), 0.001);
    }

    @Test
    public void orangeMoneyTakesTheOtpTheCustomerGotOnTheirPhone() throws Exception {
        OrangeMoney orange = open(OrangeMoney.class, "TOP_UP_AMOUNT", "45");
        // The label is the text " : " followed by the TOP_UP_AMOUNT extra, 45.
        assertEquals(" : 45", ((TextView) orange.findViewById(R.id.amount_value)).getText().toString());
        orange.findViewById(R.id.Pay).performClick();
        assertEquals("Required field is empty", ShadowToast.getTextOfLatestToast());
        type(orange, R.id.edit_phonenumber, "70123456");
        type(orange, R.id.edit_edahabnumber, "000000");
        orange.findViewById(R.id.Pay).performClick();
        // A code that codeFor did not give for this number is answered with Invalid OTP, and the
        // screen stays on the form.
        await(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));

        // codeFor on the typed phone number gives the OTP the backend accepts for it.
        type(orange, R.id.edit_edahabnumber, WalletEndpoints.codeFor("70123456"));
        orange.findViewById(R.id.Pay).performClick();
        endsOnTheWallet(orange);
        assertEquals(45.0, wallet(rule), 0.001);
    }

    @Test
    public void tinggReportsHowItsPaymentPageEnded() throws Exception {
        TinggActivity tingg = open(TinggActivity.class, "payment_option", "69", "TOP_UP_AMOUNT", "33");
        type(tingg, R.id.customer_id, "255712345678");
        tingg.findViewById(R.id.submit_customer_id).performClick();
        await(() -> shadowOf(tingg).peekNextStartedActivityForResult() != null);
        Intent page = shadowOf(tingg).getNextStartedActivityForResult().intent;
        // The page opened is the url the backend recorded for the latest payment.
        assertEquals(OnlinePaymentsEndpoints.payment(OnlinePaymentsEndpoints.latest()).get("url").getAsString(), page.getStringExtra("url"));

        // The page is shown by IhelaWebviewActivity, built from the intent the screen started for
        // a result.
        IhelaWebviewActivity web = Robolectric.buildActivity(IhelaWebviewActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.webviewx);
        // A load starting at furl makes the page end as failed; its result is then handed back to
        // TinggActivity, which reports FAILED with a toast.
        shadowOf(view).getWebViewClient().onPageStarted(view, page.getStringExtra("furl"), null);
        shadowOf(tingg).receiveResult(page, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertEquals("FAILED", status(tingg));
        assertEquals("Payment failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tranzakSendsTheRequestToTheWalletNumberAndGoesBackToTheTopUp() throws Exception {
        TranzakPaymentGatewayActivity tranzak = open(TranzakPaymentGatewayActivity.class, "TOP_UP_AMOUNT", "28", "TITLE", "Tranzak");
        assertEquals("Tranzak", ((TextView) tranzak.findViewById(R.id.top_title)).getText().toString());
        type(tranzak, R.id.edt_phone_login, "712345678");
        tranzak.findViewById(R.id.Proceed).performClick();
        androidx.appcompat.app.AlertDialog sent = (androidx.appcompat.app.AlertDialog)
                dialog(d -> d instanceof androidx.appcompat.app.AlertDialog);
        // The message joins the amount 28 with the country code and the typed number: +255 and
        // 712345678 give +255712345678.
        assertEquals("Approve the payment of 28 on +255712345678 to add it to your wallet",
                ((TextView) sent.findViewById(android.R.id.message)).getText().toString());
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the positive button lets the screen start the top-up screen before the next
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AddMoneyToWalletActivity.class.getName(), shadowOf(tranzak).getNextStartedActivity().getComponent().getClassName());

        GatewaysEndpoints.markPaid(GatewaysEndpoints.latest());
        // The wallet reaches 28 only once the backend marks the latest payment paid, after the
        // screen has already gone back to the top-up.
        assertEquals(28.0, wallet(rule), 0.001);
    }
}
