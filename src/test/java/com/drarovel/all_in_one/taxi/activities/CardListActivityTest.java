/*
 * Exercises CardListActivity in the modes set by its opening intent. With category FROM_WALLET a
 * saved card is charged after confirmation. FROM_CHECKOUT, or a payment choice, returns the tapped
 * card to the caller. With no extras rows can only be deleted. The add button leads to a gateway
 * screen chosen from the PAYMENT_TYPE extra and the gateways that gateways() stores in the start
 * config. Each test starts with Stripe and Tap configured and user "1" signed in. open waits for
 * rows or the no-cards message, since the list comes from the backend.
 */
package com.drarovel.all_in_one.taxi.activities;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.paymentGateways.PayriffCardSaveWebView;
import com.drarovel.all_in_one.common.paymentGateways.TapPaymentWebView;
import com.drarovel.all_in_one.multiService.customization.paygate.PayGateActivity;
import com.drarovel.all_in_one.multiService.customization.paystack.PayWithPayStackActivity;
import com.drarovel.all_in_one.taxi.activities.enterCardDetails.EnterCardDetailsActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.CardsEndpoints;
import backend.OnlinePaymentsEndpoints;

@RunWith(RobolectricTestRunner.class)
public class CardListActivityTest {
    /**
     * Gateway entries as the start config lists them: numeric id, display name, a slug matched
     * against PAYMENT_TYPE, and gateway-specific params_arr keys such as the public key handed to
     * card screens.
     */
    private static final String STRIPE = "{\"id\":7,\"name\":\"Stripe\",\"slug\":\"STRIPE\",\"params_arr\":{\"api_public_key\":\"pk_test_cards\"}}";
    private static final String TAP = "{\"id\":9,\"name\":\"Tap\",\"slug\":\"TAP\",\"params_arr\":{\"api_public_key\":\"tap_public\"}}";
    private static final String PAYSTACK = "{\"id\":8,\"name\":\"Paystack\",\"slug\":\"PAYSTACK\",\"params_arr\":{\"api_public_key\":\"pk_paystack\"}}";
    private static final String PAYRIFF = "{\"id\":12,\"name\":\"Payriff (Card Save)\",\"slug\":\"PAYRIFF_CARD_SAVE\",\"params_arr\":{}}";
    private static final String PAGOPLUX = "{\"id\":10,\"name\":\"PagoPlux\",\"slug\":\"PAGOPLUX\",\"params_arr\":{}}";
    /**
     * PayGate's slug is mixed case, and its test opens the list with exactly that PAYMENT_TYPE.
     */
    private static final String PAYGATE = "{\"id\":11,\"name\":\"PayGate\",\"slug\":\"PayGate\",\"params_arr\":"
            + "{\"payment_redirect_url\":\"https://backend.example/public/api/user/paygate/redirect\"}}";

    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signedIn() {
        gateways(STRIPE + "," + TAP);
        // User "1" is the wallet whose balance the declined-charge test reads.
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "", "201234567", "+233", "", "2", "", "", "1", "", "GHS");
    }

    private void gateways(String options) {
        // Replaces the whole payment option list, so a test that calls this again overrides the
        // setting made in signedIn.
        StartConfig.store(rule, "{\"result\":\"1\",\"data\":{\"paymentOption\":[" + options + "]}}");
    }

    /** Opens the list with the caller's intent and waits until the backend's answer is shown. */
    private static CardListActivity open(Intent intent) throws InterruptedException {
        // Setting the class here lets callers pass intents built only from extras and categories.
        intent.setClass(RuntimeEnvironment.getApplication(), CardListActivity.class);
        CardListActivity screen = Robolectric.buildActivity(CardListActivity.class, intent).setup().get();
        PlaceHolderView rows = screen.findViewById(R.id.placeholder);
        // Either outcome counts as loaded; a test that expects rows then fails in row if none
        // arrived.
        await(() -> rows.getChildCount() > 0 || screen.findViewById(R.id.tv_nocards).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static View row(CardListActivity screen, String last4) {
        PlaceHolderView rows = screen.findViewById(R.id.placeholder);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Rows are matched on the ending of the shown card number, so a last-four string is
            // enough.
            if (((TextView) rows.getChildAt(i).findViewById(R.id.card_number)).getText().toString().endsWith(last4)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + last4);
    }

    /**
     * Cast to the androidx AlertDialog; the gateway chooser later is a framework
     * android.app.AlertDialog, a different class.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String started(Activity screen) {
        // peek leaves the started intent queued, unlike getNextStartedActivity.
        return shadowOf(screen).peekNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aDeclinedChargeSaysSoAndCreditsNothing() throws Exception {
        // Read first so the test can prove that the declined charge credited nothing.
        double before = OnlinePaymentsEndpoints.balance(1);
        CardListActivity screen = open(new Intent().addCategory("FROM_WALLET").putExtra("TOP_UP_AMOUNT", "50"));
        // In wallet mode, tapping card 5454 and confirming starts a charge, which the backend
        // declines.
        row(screen, "5454").findViewById(R.id.root).performClick();
        confirm();
        TextView message = screen.findViewById(R.id.tv_nocards);
        await(() -> message.getVisibility() == View.VISIBLE);
        // The decline is reported through the empty-state text view instead of a toast.
        assertEquals("The card issuer declined the payment", message.getText().toString());
        assertEquals(before, OnlinePaymentsEndpoints.balance(1), 0.001);
    }

    @Test
    public void atCheckoutTheChosenCardGoesBackToTheCaller() throws Exception {
        CardListActivity checkout = open(new Intent().addCategory("FROM_CHECKOUT").putExtra("TOP_UP_AMOUNT", "25")
                .putExtra("payment_option", "2").putExtra("payment_option_name", "Card"));
        row(checkout, "1111").findViewById(R.id.root).performClick();
        // At checkout no confirmation dialog appears: the tap sets the result at once.
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
        // The card ending 1111 has id 13.
        assertEquals("13", shadowOf(checkout).getResultIntent().getStringExtra("card_id"));
        assertEquals("2", shadowOf(checkout).getResultIntent().getStringExtra("payment_option"));

        // The payment choice asks for a card with the amount XYZ and reads the option back as PAYMENT_ID.
        CardListActivity choice = open(new Intent().putExtra("TOP_UP_AMOUNT", "XYZ").putExtra("payment_option", "2"));
        row(choice, "5454").findViewById(R.id.root).performClick();
        assertEquals("2", shadowOf(choice).getResultIntent().getStringExtra("PAYMENT_ID"));
        assertEquals("12", shadowOf(choice).getResultIntent().getStringExtra("card_id"));
        // Neither selection mode charged anything.
        assertEquals(0, CardsEndpoints.charges().size());
    }

    @Test
    public void managingCardsOnlyDeletesThemAndAnEmptyListSaysSo() throws Exception {
        // Opened from the menu, without extras, a row only offers deletion.
        CardListActivity screen = open(new Intent());
        // In management mode the row's select label is hidden.
        assertEquals(View.GONE, row(screen, "1111").findViewById(R.id.select_text).getVisibility());
        row(screen, "1111").findViewById(R.id.root).performClick();
        // Tapping the row opens no dialog; any earlier dialog in this test would break the null
        // check.
        assertNull(ShadowDialog.getLatestDialog());

        row(screen, "1111").findViewById(R.id.delete_btn).performClick();
        confirm();
        // A successful deletion finishes the screen.
        await(screen::isFinishing);
        assertEquals("Card deleted successfully", ShadowToast.getTextOfLatestToast());
        for (JsonElement card : CardsEndpoints.savedCards()) {
            // Card id 13 is gone from the backend's saved cards.
            assertTrue(card.getAsJsonObject().get("card_id").getAsInt() != 13);
        }
        // PowerTranz's list asks for its own cards only: there are none left.
        CardListActivity empty = open(new Intent().putExtra("slug", "POWERTRANZ"));
        // Only the POWERTRANZ cards are asked for, and none are left, so the empty-state text
        // shows.
        assertEquals("No card added yet", ((TextView) empty.findViewById(R.id.tv_nocards)).getText().toString());
    }

    @Test
    public void aCardIsAddedThroughPaystackUnlessStripeIsAskedFor() throws Exception {
        CardListActivity screen = open(new Intent());
        screen.findViewById(R.id.addNew).performClick();
        // With Stripe and Tap configured and no PAYMENT_TYPE, adding a card opens the Paystack
        // screen.
        assertEquals(PayWithPayStackActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        CardListActivity stripe = open(new Intent().putExtra("PAYMENT_TYPE", "STRIPE"));
        stripe.findViewById(R.id.addNew).performClick();
        Intent typed = shadowOf(stripe).getNextStartedActivity();
        assertEquals(EnterCardDetailsActivity.class.getName(), typed.getComponent().getClassName());
        // The Stripe public key from the start config is handed on as PUBLIC_KEY.
        assertEquals("pk_test_cards", typed.getStringExtra("PUBLIC_KEY"));
    }

    @Test
    public void fromTheMenuPaystackAddsTheCardWithItsOwnKey() throws Exception {
        gateways(STRIPE + "," + PAYSTACK);
        CardListActivity screen = open(new Intent());
        screen.findViewById(R.id.addNew).performClick();
        // Paystack receives its own public key, not Stripe's, even though Stripe is listed first.
        assertEquals("pk_paystack", shadowOf(screen).getNextStartedActivity().getStringExtra("PUBLIC_KEY"));
    }

    @Test
    public void aTopUpCanStillBePaidWithASavedCardAfterTheGatewayChoiceIsClosed() throws Exception {
        gateways(PAYRIFF + "," + STRIPE);
        CardListActivity screen = open(new Intent().addCategory("FROM_WALLET").putExtra("PAYMENT_TYPE", "PAYRIFF_CARD_SAVE")
                .putExtra("TOP_UP_AMOUNT", "50"));
        screen.findViewById(R.id.addNew).performClick();
        // Closing the gateway chooser must leave the saved-card rows usable for the top-up.
        ShadowDialog.getLatestDialog().dismiss();
        row(screen, "1111").findViewById(R.id.root).performClick();
        confirm();
        await(() -> CardsEndpoints.charges().size() == 1);
        // The charge amount is the 50 from TOP_UP_AMOUNT.
        assertEquals(50, CardsEndpoints.charges().get(0).getAsJsonObject().get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void anotherTypeOffersTheGatewaysAndTapsCardPageReportsBack() throws Exception {
        CardListActivity tap = open(new Intent().putExtra("PAYMENT_TYPE", "TAP"));
        tap.findViewById(R.id.addNew).performClick();
        ShadowAlertDialog chooser = shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog());
        // With Stripe and Tap configured in that order, Tap is the chooser's second item.
        assertEquals("Tap", chooser.getItems()[1].toString());
        chooser.clickOnItem(1);
        // The gateway page starts only after the chooser's click is processed asynchronously, so
        // the test waits for it.
        await(() -> shadowOf(tap).peekNextStartedActivityForResult() != null);
        Intent page = shadowOf(tap).getNextStartedActivityForResult().intent;
        assertEquals(TapPaymentWebView.class.getName(), page.getComponent().getClassName());

        TapPaymentWebView tapPage = Robolectric.buildActivity(TapPaymentWebView.class, page).setup().get();
        WebView web = tapPage.findViewById(R.id.webview);
        // The Tap page loads its "data" URL unchanged.
        assertEquals(page.getStringExtra("data"), shadowOf(web).getLastLoadedUrl());
        // Pages under the card URL, such as a 3DS step, stay inside the WebView.
        assertTrue(!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getStringExtra("data") + "/3ds"));
        // Reaching success_url with a tap_id sets the result key to SUCCESS.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getStringExtra("success_url") + "?tap_id=chg_1");
        assertEquals("SUCCESS", shadowOf(tapPage).getResultIntent().getStringExtra("KEY"));
        // The page's result is handed to the list by hand, since Robolectric does not route
        // results between activities.
        shadowOf(tap).receiveResult(page, Activity.RESULT_OK, shadowOf(tapPage).getResultIntent());
        assertEquals("Card Add successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSingleGatewaysCardPageOpensAtOnce() throws Exception {
        // With PagoPlux as the only gateway, no chooser appears and its card page opens at once.
        gateways(PAGOPLUX);
        CardListActivity pago = open(new Intent().putExtra("PAYMENT_TYPE", "PAGOPLUX"));
        pago.findViewById(R.id.addNew).performClick();
        await(() -> shadowOf(pago).peekNextStartedActivityForResult() != null);
        Intent pagoPage = shadowOf(pago).getNextStartedActivityForResult().intent;
        assertEquals(PayriffCardSaveWebView.class.getName(), pagoPage.getComponent().getClassName());
        assertTrue(pagoPage.getStringExtra("URL").startsWith("https://pagoplux.gateway.example/cards/"));
        // A result whose "success" extra is "success1" produces the list's success toast.
        shadowOf(pago).receiveResult(pagoPage, Activity.RESULT_OK, new Intent().putExtra("success", "success1"));
        assertEquals("Card Added successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payGatesCardPageSavesTheCardOnceTheGatewayAcceptsIt() throws Exception {
        gateways(PAYGATE);
        CardListActivity list = open(new Intent().putExtra("PAYMENT_TYPE", "PayGate"));
        list.findViewById(R.id.addNew).performClick();
        await(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        Intent page = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(PayGateActivity.class.getName(), page.getComponent().getClassName());
        // The page reference is the URL's last path segment; the test hands it to the backend to
        // say which page received a card.
        String reference = Uri.parse(page.getStringExtra("data")).getLastPathSegment();

        // The page is watched until PayGate settles it: here the card holder enters a card PayGate accepts.
        PayGateActivity payGate = Robolectric.buildActivity(PayGateActivity.class, page).setup().get();
        // Advances the paused main looper by three seconds before any card exists, so delayed work
        // posted by the page runs while the payment is still unsettled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        CardsEndpoints.cardEnteredOnPage(reference, "4111111111111111", 12, 2030);
        // Each poll advances another three seconds, so the page's delayed checks keep running
        // until it finishes.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return payGate.isFinishing();
        });
        assertEquals("success1", shadowOf(payGate).getResultIntent().getStringExtra("success"));
        shadowOf(list).receiveResult(page, Activity.RESULT_OK, shadowOf(payGate).getResultIntent());
        assertEquals("Card Added successful", ShadowToast.getTextOfLatestToast());
        JsonObject card = CardsEndpoints.savedCards().get(CardsEndpoints.savedCards().size() - 1).getAsJsonObject();
        // Type and last four come from the card entered on the page: 4111111111111111 ends in
        // 1111.
        assertEquals("PAYGATE VISA 1111", card.get("payment_option").getAsString() + " " + card.get("card_type").getAsString()
                + " " + card.get("last4").getAsString());
    }
}
