/*
 * Robolectric tests for checking out a provider's quote on bidding order 301 and for the
 * promo-code screen it opens for a result. checkout starts the checkout with the provider's extras
 * and polls until the order model has loaded. rows flattens the payment summary into "heading
 * value" strings, and promoScreen builds the promo screen from an intent and lays out its list.
 * The promo screen's result is fed back with receiveResult, after which the summary is recomputed.
 * order reads the first bidding order from the backend state under that state's lock, and the
 * tests check status, amounts and promo ids there.
 */
package com.drarovel.all_in_one.handyman.bidding_ui;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.google.gson.JsonObject;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BiddingCheckoutTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "", "201234567", "+233", "",
                "", "", "", "", "", "GHS");
        // The checkout intent carries no order id, so the session is where the order to load is
        // set.
        rule.session.setOrder_id("301");
    }

    /** Opens the checkout for this provider's quote as the bidding order screen does, once the order has loaded. */
    private CheckOutBiddingHandyManActivity checkout(String driverId, String offer) throws Exception {
        // An empty driverOffer bills the user's own offer and hides the requested-price line, as
        // the last test shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckOutBiddingHandyManActivity.class)
                .putExtra("driverId", driverId).putExtra("driverName", "Kofi Boateng").putExtra("driverRating", "4.8")
                .putExtra("driverOffer", offer).putExtra("driverImage", "");
        CheckOutBiddingHandyManActivity activity = Robolectric.buildActivity(CheckOutBiddingHandyManActivity.class, intent).setup().get();
        // modelSpecificBidding is set once the backend has answered, and the rows and texts
        // checked later are filled from it.
        await(() -> activity.modelSpecificBidding != null);
        return activity;
    }

    private static List<String> rows(Activity activity, int placeholderId) {
        PlaceHolderView view = activity.findViewById(placeholderId);
        // measure(0, 0) is an UNSPECIFIED spec. The layout that follows is what makes the list
        // create its row views.
        view.measure(0, 0);
        view.layout(0, 0, 480, 1600);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            rows.add(text(row, R.id.heading) + " " + text(row, R.id.value));
        }
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the promo screen with the extras the checkout started it with. */
    private PromoCodeHandymanActivity promoScreen(Intent started) throws Exception {
        PromoCodeHandymanActivity promo = Robolectric.buildActivity(PromoCodeHandymanActivity.class, started).setup().get();
        await(() -> promo.modelBiddingPromoCode != null);
        PlaceHolderView list = promo.findViewById(R.id.placeholderholPromocode);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return promo;
    }

    private static View promoRow(PromoCodeHandymanActivity promo, String code) {
        PlaceHolderView list = promo.findViewById(R.id.placeholderholPromocode);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.headerText).equals(code)) {
                return list.getChildAt(i);
            }
        }
        // Throws rather than returning null, so a missing code fails with its name instead of a
        // later NullPointerException.
        throw new AssertionError("no promo row " + code);
    }

    private JsonObject order() {
        // Locks the shared state object while reading, as the tests also do when they change it.
        synchronized (rule.backend.state()) {
            return rule.backend.state().getAsJsonObject("handyman").getAsJsonArray("bidding_orders").get(0).getAsJsonObject();
        }
    }

    @Test
    public void appliesAPromoCodeToTheQuoteAndAcceptsTheOrderAtTheDiscountedTotal() throws Exception {
        CheckOutBiddingHandyManActivity activity = checkout("11", "80");
        assertEquals("Taprepair,Pipefitting", text(activity.getWindow().getDecorView(), R.id.services_text));
        assertEquals("12 Jan 27  02:30 PM", text(activity.getWindow().getDecorView(), R.id.timing_text));
        assertEquals("Requested price: GHS 80", text(activity.getWindow().getDecorView(), R.id.driver_counter_offer));
        // Without a promo code the total equals the 80.00 quote.
        assertEquals(List.of("Provider's quote GHS 80.00", "Total GHS 80.00"), rows(activity, R.id.placeholder_payment_summary));

        activity.findViewById(R.id.promoCodeLayout).performClick();
        // The promo screen is started for a result, and its intent carries segment_id as the
        // string "5".
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("5", started.getStringExtra("segment_id"));
        PromoCodeHandymanActivity promo = promoScreen(started);
        // Expired codes and other segments' codes are not offered.
        assertEquals(3, ((PlaceHolderView) promo.findViewById(R.id.placeholderholPromocode)).getViewResolverCount());
        assertEquals("Max. Discount: 15%", text(promoRow(promo, "FIX10"), R.id.maxDiscountPercentage));

        // Applying a code shows a dialog, and its done button finishes the screen with the code as
        // the result.
        promoRow(promo, "FIX10").findViewById(R.id.buttonApply).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.doneBtn).performClick();
        assertTrue(promo.isFinishing());
        Intent result = shadowOf(promo).getResultIntent();
        assertEquals("FIX10", result.getStringExtra("promoCode"));

        // Delivers the promo result to the checkout as if the promo screen had returned.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        // The 8.00 discount is a tenth of the 80.00 quote: 80.00 − 8.00 = 72.00.
        assertEquals(List.of("Provider's quote GHS 80.00", "Promo code FIX10  - GHS 8.00", "Total GHS 72.00"),
                rows(activity, R.id.placeholder_payment_summary));

        // Continue accepts the order in the backend at the discounted 72.00 and then finishes the
        // checkout.
        activity.findViewById(R.id.continueBtn).performClick();
        await(activity::isFinishing);
        assertEquals("ACCEPTED", order().get("status").getAsString());
        assertEquals(72.0, order().get("final_amount").getAsDouble(), 0.001);
    }

    @Test
    public void aCodeTypedIntoTheFieldIsTheOneReturnedWhenTheUserIsDone() throws Exception {
        CheckOutBiddingHandyManActivity activity = checkout("11", "80");
        activity.findViewById(R.id.promoCodeLayout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        PromoCodeHandymanActivity promo = promoScreen(started);
        ((EditText) promo.findViewById(R.id.enterCode_edt)).setText("FIX10");
        // A typed code goes through check-code and the same done dialog, and the screen returns
        // the typed text.
        promo.findViewById(R.id.checkCode_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.doneBtn).performClick();
        Intent result = shadowOf(promo).getResultIntent();
        assertEquals("FIX10", result.getStringExtra("promoCode"));

        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        assertEquals(List.of("Provider's quote GHS 80.00", "Promo code FIX10  - GHS 8.00", "Total GHS 72.00"),
                rows(activity, R.id.placeholder_payment_summary));
    }

    @Test
    public void codesBelowTheirMinimumOrExpiredAreRefusedAndTheScreenCloses() throws Exception {
        // The promo screen is built directly with the extras the checkout passes. The empty
        // promo_code_id means no code is applied yet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromoCodeHandymanActivity.class)
                .putExtra("segment_id", "5").putExtra("handyman_order_id", "301").putExtra("promo_code_id", "")
                .putExtra("driver_id", "11");
        for (String[] refused : new String[][]{{"BIGJOB", "This promo code needs an order of at least GHS 150.00"},
                {"old20", "This promo code has expired"}, {"PAINT15", "Invalid promo code"}}) {
            // Each refused code gets a new screen from the same intent, since each refusal
            // finishes the screen.
            PromoCodeHandymanActivity promo = promoScreen(intent);
            ((EditText) promo.findViewById(R.id.enterCode_edt)).setText(refused[0]);
            promo.findViewById(R.id.checkCode_btn).performClick();
            await(promo::isFinishing);
            // Each refusal is reported as a toast whose text names the reason.
            assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused codes has been stored on the order.
        assertEquals("", order().get("promo_code_id").getAsString());
    }

    @Test
    public void theAppliedCodeCanBeRemovedAndTheUsersOwnOfferIsBilledWithoutAQuote() throws Exception {
        synchronized (rule.backend.state()) {
            // Writes promo code id 2 onto the order before the checkout loads it, so the code
            // starts out as applied.
            order().addProperty("promo_code_id", "2");
        }
        // Provider 12 with an empty offer: the summary bills the user's own 60.00, and the flat
        // 5.00 code brings the total to 55.00.
        CheckOutBiddingHandyManActivity activity = checkout("12", "");
        assertEquals(View.GONE, activity.findViewById(R.id.driver_counter_offer).getVisibility());
        assertEquals(List.of("Your offer GHS 60.00", "Promo code FLAT5  - GHS 5.00", "Total GHS 55.00"),
                rows(activity, R.id.placeholder_payment_summary));

        activity.findViewById(R.id.promoCodeLayout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        PromoCodeHandymanActivity promo = promoScreen(started);
        View flat = promoRow(promo, "FLAT5");
        // An applied code shows its remove button in place of apply.
        assertEquals(View.GONE, flat.findViewById(R.id.buttonApply).getVisibility());
        flat.findViewById(R.id.removeCodeBtn).performClick();
        await(promo::isFinishing);
        Intent result = shadowOf(promo).getResultIntent();
        // Removing the code returns an empty promoCode, and the checkout then drops the promo row,
        // so the total falls back to 60.00.
        assertEquals("", result.getStringExtra("promoCode"));

        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        assertEquals(List.of("Your offer GHS 60.00", "Total GHS 60.00"), rows(activity, R.id.placeholder_payment_summary));
    }
}
