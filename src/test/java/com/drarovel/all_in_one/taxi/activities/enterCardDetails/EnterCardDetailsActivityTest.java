/*
 * Robolectric tests for the card entry screen across several gateways: Stripe tokenising and
 * saving, live formatting of number and expiry, refused input, PowerTranz saving with a holder
 * name, Serfinsa top-ups reporting a status to the wallet, and Flutterwave's web authorisation
 * round trip. The class replaces the Stripe SDK's API handler with ShadowStripeApiHandler, so
 * token requests go to the configured base URL. Each test opens the screen through enter() with
 * gateway extras and filled fields, clicks btnNext, and waits with await for a finish or a toast.
 * Outcomes are read back from the saved cards and charges that CardsEndpoints records.
 */
package com.drarovel.all_in_one.taxi.activities.enterCardDetails;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.customization.FlutterWavePaymentGateway;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.CardsEndpoints;

/**
 * Robolectric applies shadows only to classes it instruments, and the Stripe SDK is outside the
 * Android framework, so its package has to be listed for the shadow to take effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStripeApiHandler.class, instrumentedPackages = "com.stripe.android")
public class EnterCardDetailsActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void cardGateways() {
        // The Stripe option's key matches the one stripe() passes, and the PowerTranz key matches
        // the one used in the PowerTranz test.
        StartConfig.store(rule, "{\"result\":\"1\",\"data\":{\"general_config\":{\"payment_image\":\"\"},\"paymentOption\":["
                + "{\"id\":7,\"name\":\"Stripe\",\"slug\":\"STRIPE\",\"params_arr\":{\"api_public_key\":\"pk_test_cards\",\"auth_token\":\"\"}},"
                + "{\"id\":8,\"name\":\"PowerTranz\",\"slug\":\"POWERTRANZ\",\"params_arr\":{\"api_public_key\":\"ptz_public\"}}]}}");
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "", "201234567", "+233", "", "2", "", "", "1", "", "GHS");
    }

    /** Opens the screen as the card list or the wallet does, and types a card into it. */
    private static EnterCardDetailsActivity enter(Intent extras, String number, String expiry, String cvv) {
        // putExtras copies every extra of the given intent, so the gateway keys reach the screen
        // unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterCardDetailsActivity.class).putExtras(extras);
        // setup() drives the activity through create, start and resume, so the fields exist before
        // they are filled. setText bypasses key-by-key typing, which is why the number is given
        // already dashed.
        EnterCardDetailsActivity screen = Robolectric.buildActivity(EnterCardDetailsActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.edt_card_number)).setText(number);
        ((EditText) screen.findViewById(R.id.date_edit)).setText(expiry);
        ((EditText) screen.findViewById(R.id.cvv_edit)).setText(cvv);
        return screen;
    }

    private static Intent stripe() {
        // Carries no slug; the first test shows that such a screen saves its card as STRIPE.
        return new Intent().putExtra("PUBLIC_KEY", "pk_test_cards").putExtra("AUTH_TOKEN", "");
    }

    private static JsonObject lastSaved() {
        // Takes the newest entry, which is where a successful save appends its card.
        return CardsEndpoints.savedCards().get(CardsEndpoints.savedCards().size() - 1).getAsJsonObject();
    }

    @Test
    public void aStripeCardIsTokenisedThenSavedAsBrandAndLastDigits() throws Exception {
        EnterCardDetailsActivity screen = enter(stripe(), "4242-4242-4242-4242", "08/30", "123");
        screen.findViewById(R.id.btnNext).performClick();
        await(screen::isFinishing);
        assertEquals("Card saved successfully", ShadowToast.getTextOfLatestToast());
        JsonObject card = lastSaved();
        assertEquals("STRIPE", card.get("payment_option").getAsString());
        // Expected: brand VISA, last four 4242, month 08, and the typed year 30 widened to 2030.
        assertEquals("VISA 4242 08/2030", card.get("card_type").getAsString() + " " + card.get("last4").getAsString()
                + " " + card.get("exp_month").getAsString() + "/" + card.get("exp_year").getAsString());
    }

    @Test
    public void typingGroupsTheNumberAndSeparatesTheExpiry() {
        EnterCardDetailsActivity screen = enter(stripe(), "", "", "");
        EditText number = screen.findViewById(R.id.edt_card_number);
        number.requestFocus();
        // Appending one digit at a time to a focused field drives the text watcher as real typing
        // would, unlike a single setText.
        for (char digit : "4242424242424242".toCharArray()) {
            number.append("" + digit);
        }
        assertEquals("4242-4242-4242-4242", number.getText().toString());
        EditText expiry = screen.findViewById(R.id.date_edit);
        expiry.requestFocus();
        expiry.append("0");
        expiry.append("8");
        // After the two month digits the slash is inserted automatically.
        assertEquals("08/", expiry.getText().toString());
    }

    @Test
    public void aCardStripeRefusesOrAnEmptyFormIsNotSaved() throws Exception {
        int before = CardsEndpoints.savedCards().size();
        // This number differs from the accepted one only in its last digit. The screen answers
        // with the enter_card_number message and stays open.
        EnterCardDetailsActivity refused = enter(stripe(), "4242-4242-4242-4241", "08/30", "123");
        refused.findViewById(R.id.btnNext).performClick();
        await(() -> refused.getString(R.string.enter_card_number).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());

        EnterCardDetailsActivity empty = enter(stripe(), "4242-4242-4242-4242", "08/30", "");
        empty.findViewById(R.id.btnNext).performClick();
        // An empty CVV is caught before any request, so the toast is already present straight
        // after the click, with no await.
        assertEquals("Please Enter Details first", ShadowToast.getTextOfLatestToast());
        // Neither attempt adds anything to the saved cards.
        assertEquals(before, CardsEndpoints.savedCards().size());
    }

    @Test
    public void powerTranzTakesTheHolderNameAndSavesTheCard() throws Exception {
        // A POWERTRANZ slug makes the holder-name field visible, and the name typed there is
        // stored with the card.
        EnterCardDetailsActivity screen = enter(new Intent().putExtra("PUBLIC_KEY", "ptz_public").putExtra("slug", "POWERTRANZ"),
                "4000-0566-5566-5556", "03/31", "321");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.name_layout).getVisibility());
        ((EditText) screen.findViewById(R.id.edt_card_holder_name)).setText("Asha Mensah");
        screen.findViewById(R.id.btnNext).performClick();
        await(screen::isFinishing);
        JsonObject card = lastSaved();
        // Expected: last four 5556, expiry 03 with year 31 widened to 2031, and the holder name.
        assertEquals("POWERTRANZ 5556 03/2031 Asha Mensah", card.get("payment_option").getAsString() + " " + card.get("last4").getAsString()
                + " " + card.get("exp_month").getAsString() + "/" + card.get("exp_year").getAsString() + " " + card.get("name").getAsString());
    }

    @Test
    public void aSerfinsaTopUpReportsTheIssuersAnswerToTheWallet() throws Exception {
        // An AMOUNT extra makes the screen charge the card for a top-up and hand a STATUS back to
        // the caller, instead of only saving the card.
        Intent topUp = new Intent().putExtra("AMOUNT", "30").putExtra("PUBLIC_KEY", "sf_public").putExtra("slug", "SERFINSA");
        EnterCardDetailsActivity declined = enter(topUp, "4242-4242-4242-4242", "08/30", "123");
        declined.findViewById(R.id.btnNext).performClick();
        // Before approveCharges is called the charge is declined, yet the screen still finishes
        // and returns STATUS FAILED.
        await(declined::isFinishing);
        assertEquals("The card issuer declined the payment", ShadowToast.getTextOfLatestToast());
        assertEquals("FAILED", shadowOf(declined).getResultIntent().getStringExtra("STATUS"));

        // From here on charges are approved, so the same card and amount succeed.
        CardsEndpoints.approveCharges();
        EnterCardDetailsActivity paid = enter(topUp, "4242-4242-4242-4242", "08/30", "123");
        paid.findViewById(R.id.btnNext).performClick();
        await(paid::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        assertEquals("SUCCESS", shadowOf(paid).getResultIntent().getStringExtra("STATUS"));
        // Index 1 is the second, approved charge; the declined attempt sits at index 0. The amount
        // "30" is recorded as 30.0.
        JsonObject charge = CardsEndpoints.charges().get(1).getAsJsonObject();
        assertEquals("SERFINSA 4242 30.0 paid", charge.get("gateway").getAsString() + " " + charge.get("last4").getAsString()
                + " " + charge.get("amount").getAsString() + " " + charge.get("status").getAsString());
    }

    @Test
    public void aFlutterwaveCardIsAuthorisedOnItsPageBeforeTheScreenCloses() throws Exception {
        // An empty AMOUNT means a card is being added, not a payment made.
        Intent addCard = new Intent().putExtra("AMOUNT", "").putExtra("PUBLIC_KEY", "FLWPUBK-test").putExtra("slug", "FLUTTERWAVE");
        EnterCardDetailsActivity screen = enter(addCard, "5555-5555-5555-4444", "11/29", "456");
        screen.findViewById(R.id.btnNext).performClick();
        // Instead of finishing, the screen starts the Flutterwave page for a result and waits for
        // it.
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent page = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The dashes typed in the number are stripped before it is handed to the page.
        assertEquals("5555555555554444", page.getStringExtra("cardnumber"));
        // Adding a card without an amount verifies it with a charge of 1.
        assertEquals(1.0, CardsEndpoints.charges().get(0).getAsJsonObject().get("amount").getAsDouble(), 0.001);

        FlutterWavePaymentGateway gateway = Robolectric.buildActivity(FlutterWavePaymentGateway.class, page).setup().get();
        WebView web = gateway.findViewById(R.id.webview);
        assertEquals(page.getStringExtra("URL"), shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A checkout page URL stays inside the web view (false), and the page activity remains
        // open.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://checkout.flutterwave.example/otp?tx_ref=FLW-5001"));
        assertFalse(gateway.isFinishing());
        // A redirect carrying status=cancelled is intercepted (true) and ends the page with result
        // code 3.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://app.example/flutterwave/done?status=cancelled&tx_ref=FLW-5001"));
        assertEquals(3, shadowOf(gateway).getResultCode());

        // A failed authorisation keeps the card screen open; a successful one closes it.
        shadowOf(screen).receiveResult(page, 3, null);
        assertFalse(screen.isFinishing());
        // Delivering code 3 and then code 2 shows that only code 2 closes the card screen.
        shadowOf(screen).receiveResult(page, 2, null);
        assertTrue(screen.isFinishing());
    }
}
