/*
 * Robolectric tests for screens built on GatewayScreen, run after sign-in. open starts a screen
 * with extras given as key-value pairs. Tests fill its gateway_ fields, press gateway_pay and then
 * settle the screen's transactionId through GatewaysEndpoints. settle and timed passes let a
 * screen's status polling see the outcome and finish, after which status and wallet give the
 * reported result and the balance. The tests cover mobile-money forms, card and OTP refusals,
 * pages checked at their success address, pages supplied by the caller, a screen destroyed during
 * a status request, and one payment started on each listed form screen.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.pass;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.post;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.signedInInTanzania;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.status;
import static com.drarovel.all_in_one.common.paymentGateways.GatewayTests.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.customization.KhaltiActivity;
import com.drarovel.all_in_one.multiService.customization.mpesa.MainMpesa;
import com.drarovel.all_in_one.multiService.customization.payU.PayUPayment;
import com.drarovel.all_in_one.multiService.customization.paytm.PaytmPayment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import backend.GatewaysEndpoints;

@RunWith(RobolectricTestRunner.class)
public class GatewayScreenTest {
    /**
     * The rule supplies the backend the screens talk to, its session and its request counters.
     */
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        signedInInTanzania(rule, false);
    }

    /**
     * extras alternate key and value, so their number must be even; with an odd count, extras[i +
     * 1] runs past the end and throws.
     */
    private static <T extends GatewayScreen> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Sets the text in a single call, unlike typing key by key; the view with that id must be an
     * EditText, since the result of findViewById is cast.
     */
    private static void type(GatewayScreen screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Reads whatever text the view shows; the view must be a TextView.
     */
    private static String shown(GatewayScreen screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /** Lets the gateway settle the payment and the screen's next poll see it. */
    private static void settle(GatewayScreen screen, boolean paid) throws Exception {
        if (paid) {
            // settle is called only once transactionId is filled in, since the payment is marked
            // under that id.
            GatewaysEndpoints.markPaid(screen.transactionId);
        } else {
            GatewaysEndpoints.markFailed(screen.transactionId);
        }
        // One three-second pass gives the screen a poll before the test waits for it to finish.
        pass(Duration.ofSeconds(3));
        await(screen::isFinishing);
    }

    @Test
    public void aMobileMoneyFormWaitsForTheCustomerAndReportsThePaymentPaid() throws Exception {
        EdahabPaymentActivity screen = open(EdahabPaymentActivity.class, "payment_option", "61", "TOP_UP_AMOUNT", "40");
        // The amount label and the phone are shown before anything is pressed: the amount from
        // TOP_UP_AMOUNT, and the phone with the +255 code in front.
        assertEquals("Amount: TZS 40", shown(screen, R.id.gateway_amount));
        assertEquals("+255712345678", shown(screen, R.id.gateway_phone));
        screen.findViewById(R.id.gateway_pay).performClick();
        // The status text begins with the request-sent message once the backend has started the
        // payment.
        await(() -> shown(screen, R.id.gateway_status).startsWith("Payment request sent to +255712345678"));
        // Nine pending seconds leave the screen waiting.
        pass(Duration.ofSeconds(9));
        assertFalse("a pending payment keeps the screen waiting", screen.isFinishing());

        settle(screen, true);
        assertEquals("SUCCESS", status(screen));
        assertEquals(40.0, wallet(rule), 0.001);
    }

    @Test
    public void aScreenLeftWhileItsStatusIsAskedAsksNoMore() throws Exception {
        CountDownLatch leave = new CountDownLatch(1);
        // asked counts the requests to the payment-status endpoint, and leave is handed to the
        // same call and released only after the screen is destroyed.
        AtomicInteger asked = rule.asks("api/user/edahab/payment-status", leave);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EdahabPaymentActivity.class)
                .putExtra("payment_option", "61").putExtra("TOP_UP_AMOUNT", "40");
        ActivityController<EdahabPaymentActivity> controller = Robolectric.buildActivity(EdahabPaymentActivity.class, intent).setup();
        controller.get().findViewById(R.id.gateway_pay).performClick();
        // transactionId stays empty until the payment has started, which is what the wait checks.
        await(() -> !controller.get().transactionId.isEmpty());
        pass(Duration.ofSeconds(3));
        // The first status request has arrived before the screen is left.
        await(() -> asked.get() == 1);

        // The screen is paused, stopped and destroyed before leave is released.
        controller.pause().stop().destroy();
        leave.countDown();
        // Three more three-second passes would give a live screen time to ask again, and the count
        // staying at 1 shows the destroyed screen does not.
        for (int tick = 0; tick < 3; tick++) {
            pass(Duration.ofSeconds(3));
        }
        assertEquals(1, asked.get());
    }

    @Test
    public void aDeclinedPaymentFailsAndABookingPaymentLeavesTheWalletAlone() throws Exception {
        SampayActivity declined = open(SampayActivity.class, "payment_option", "62", "TOP_UP_AMOUNT", "25");
        declined.findViewById(R.id.gateway_pay).performClick();
        await(() -> !declined.transactionId.isEmpty());
        settle(declined, false);
        assertEquals("FAILED", status(declined));

        // An empty Booking_id with callingFrom BOOKING opens a booking payment. It still ends with
        // SUCCESS, but the wallet stays at 0.0, which also shows the declined payment above added
        // nothing.
        SampayActivity booking = open(SampayActivity.class, "payment_option", "62", "Booking_id", "",
                "callingFrom", "BOOKING", "TOP_UP_AMOUNT", "25");
        booking.findViewById(R.id.gateway_pay).performClick();
        await(() -> !booking.transactionId.isEmpty());
        settle(booking, true);
        assertEquals("SUCCESS", status(booking));
        assertEquals(0.0, wallet(rule), 0.001);
    }

    @Test
    public void missingOrWrongDetailsAreRefusedBeforeAnyPaymentStarts() throws Exception {
        OTPOrangeMoneyActivity orange = open(OTPOrangeMoneyActivity.class, "TOP_UP_AMOUNT", "30");
        // This screen shows the code field, which must be filled before paying.
        assertEquals(View.VISIBLE, orange.findViewById(R.id.gateway_code).getVisibility());
        orange.findViewById(R.id.gateway_pay).performClick();
        // Pressing pay with the code empty is refused on the device at once.
        assertEquals("Please fill in every field", ShadowToast.getTextOfLatestToast());
        type(orange, R.id.gateway_code, "12");
        orange.findViewById(R.id.gateway_pay).performClick();
        // A two-digit code goes further and ends in an "Invalid OTP" toast that is awaited, and
        // the pay button is enabled again afterwards.
        await(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(orange.findViewById(R.id.gateway_pay).isEnabled());

        PeachEnterCardActivity peach = open(PeachEnterCardActivity.class, "PAYMENT_ID", "63", "TOP_UP_AMOUNT", "30");
        // The card screen hides the phone field.
        assertEquals(View.GONE, peach.findViewById(R.id.gateway_phone).getVisibility());
        type(peach, R.id.gateway_card_number, "4111111111111111");
        type(peach, R.id.gateway_expiry, "13/29");
        type(peach, R.id.gateway_cvv, "123");
        peach.findViewById(R.id.gateway_pay).performClick();
        // An expiry with month 13 ends in an "Invalid card details" toast, which is awaited.
        await(() -> "Invalid card details".equals(ShadowToast.getTextOfLatestToast()));
        type(peach, R.id.gateway_expiry, "12/29");
        peach.findViewById(R.id.gateway_pay).performClick();
        // With month 12 the same card starts a payment, while the OTP screen never started one and
        // its transactionId is still empty.
        await(() -> !peach.transactionId.isEmpty());
        assertEquals("", orange.transactionId);
    }

    @Test
    public void aGatewayPageIsCheckedWithTheBackendWhenItReachesItsSuccessAddress() throws Exception {
        NgeniusActivity screen = open(NgeniusActivity.class, "payment_option", "64", "TOP_UP_AMOUNT", "55");
        WebView page = screen.findViewById(R.id.gateway_page);
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The web page loads the checkout address that ends in the screen's own transactionId.
        assertEquals("https://pay.gateway.example/checkout/" + screen.transactionId, shadowOf(page).getLastLoadedUrl());

        // The customer's browser reaching the success address proves nothing until the gateway confirms.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, shadowOf(page).getLastLoadedUrl() + "/success?ref=1");
        // Reaching the success address only sets a waiting message and leaves the screen open
        // until settle marks the payment paid and a poll sees it.
        await(() -> shown(screen, R.id.gateway_status).equals("Waiting for the payment to be confirmed"));
        assertFalse(screen.isFinishing());
        settle(screen, true);
        assertEquals("SUCCESS", status(screen));
        assertEquals(55.0, wallet(rule), 0.001);

        NgeniusActivity left = open(NgeniusActivity.class, "payment_option", "64", "TOP_UP_AMOUNT", "55");
        WebView leftPage = left.findViewById(R.id.gateway_page);
        await(() -> shadowOf(leftPage).getLastLoadedUrl() != null);
        // Reaching the failure address ends the second screen with FAILED at once: the status is
        // read with no wait and no backend settling.
        shadowOf(leftPage).getWebViewClient().shouldOverrideUrlLoading(leftPage, shadowOf(leftPage).getLastLoadedUrl() + "/failed");
        assertEquals("FAILED", status(left));
    }

    @Test
    public void pagesGivenByTheCallerUseItsReferenceOrAreWatchedUntilSettled() throws Exception {
        // The test starts the payment itself and stores its transaction id in the session with
        // setid. It then opens the screen with the backend's url, success_url and fail_url as the
        // url, surl and furl extras.
        JsonObject wave = post(rule, "api/user/wave/payment", "amount", "20");
        rule.session.setid(wave.get("transaction_id").getAsString());
        WaveActivity waveScreen = open(WaveActivity.class, "url", wave.get("url").getAsString(),
                "surl", wave.get("success_url").getAsString(), "furl", wave.get("fail_url").getAsString(), "TOP_UP_AMOUNT", "20");
        WebView page = waveScreen.findViewById(R.id.gateway_page);
        assertEquals(wave.get("url").getAsString(), shadowOf(page).getLastLoadedUrl());
        GatewaysEndpoints.markPaid(wave.get("transaction_id").getAsString());
        // The payment is marked paid before the page reaches success_url, and the screen then
        // finishes with SUCCESS.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, wave.get("success_url").getAsString());
        await(waveScreen::isFinishing);
        assertEquals("SUCCESS", status(waveScreen));

        // Mercado Pago's page comes without addresses to watch: the screen asks the backend meanwhile.
        JsonObject mercado = post(rule, "api/user/mercado/payment", "amount", "15");
        // Only a url is passed here. After four seconds the screen is still open, and once the
        // payment is marked failed, a three-second pass lets the screen's own polling finish it
        // with FAILED.
        MercadoCardPayment mercadoScreen = open(MercadoCardPayment.class, "url", mercado.get("url").getAsString());
        pass(Duration.ofSeconds(4));
        assertFalse(mercadoScreen.isFinishing());
        GatewaysEndpoints.markFailed(mercado.get("transaction_id").getAsString());
        pass(Duration.ofSeconds(3));
        await(mercadoScreen::isFinishing);
        assertEquals("FAILED", status(mercadoScreen));
    }

    @Test
    public void everyFormScreenStartsAPaymentOnItsGateway() throws Exception {
        // Each listed screen is opened with the same amount and phone extras.
        List<Class<? extends GatewayScreen>> screens = List.of(FastHubPaymentActivity.class, MoovMoneyActivity.class,
                PagoMovilActivity.class, PayawActivity.class, PaygoActivity.class, SmartPayActivity.class,
                UniwalletActivity.class, YocoPayActivity.class, KhaltiActivity.class, MainMpesa.class,
                PayUPayment.class, PaytmPayment.class, Webxpay.class);
        for (Class<? extends GatewayScreen> type : screens) {
            GatewayScreen screen = open(type, "amount", "10", "phone", "0712345678");
            // All four fields are typed on every screen, so each listed screen must have these
            // views as EditTexts. When the form is hidden, no press is made and the screen is
            // still expected to start a payment.
            type(screen, R.id.gateway_code, "REF12345");
            type(screen, R.id.gateway_card_number, "5555555555554444");
            type(screen, R.id.gateway_expiry, "01/30");
            type(screen, R.id.gateway_cvv, "321");
            if (screen.findViewById(R.id.gateway_form).getVisibility() == View.VISIBLE) {
                screen.findViewById(R.id.gateway_pay).performClick();
            }
            await(() -> !screen.transactionId.isEmpty());
            // The started transaction must be the newest one the backend knows, and a failed check
            // names the screen's class.
            assertEquals(type.getSimpleName(), screen.transactionId, GatewaysEndpoints.latest());
        }
    }
}
