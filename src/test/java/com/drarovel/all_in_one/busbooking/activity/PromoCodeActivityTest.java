/*
 * Tests the promo-code screen, which is opened with a checkout id created on the rule's backend
 * and the code applied so far. Each test signs in, creates a checkout and waits for the listed
 * codes. It then applies a listed code, removes the applied one, or types codes that are refused.
 * Results come back in the finishing activity's result intent: the code under "promoCode" and the
 * recalculated checkout as JSON under "script", which is parsed back into the checkout model.
 */
package com.drarovel.all_in_one.busbooking.activity;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.BusTest;
import com.drarovel.all_in_one.busbooking.models.ModelCheckoutBusBooking;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromoCodeActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** Opened as the checkout screen opens it: the checkout id and the code applied so far. */
    private PromoCodeActivity open(String applied) throws Exception {
        BusTest.signIn(rule.session);
        // The checkout id is taken from data.booking_details.id of the checkout response.
        String checkoutId = BusTest.checkout(rule.backend).getAsJsonObject("data")
                .getAsJsonObject("booking_details").get("id").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromoCodeActivity.class)
                .putExtra("CHECKOUT_ID", checkoutId).putExtra("PROMO_CODE", applied);
        PromoCodeActivity activity = Robolectric.buildActivity(PromoCodeActivity.class, intent).setup().get();
        // Codes load asynchronously, so the screen is returned only once at least one row exists.
        await(() -> BusTest.count(activity.promoCodePlaceHolder) > 0);
        return activity;
    }

    private static ModelCheckoutBusBooking returnedCheckout(Activity activity) {
        // Fails the test unless the screen ended with RESULT_OK, and only then parses the checkout
        // JSON from the "script" extra.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return SingletonGson.getInstance().fromJson(result.getStringExtra("script"), ModelCheckoutBusBooking.class);
    }

    @Test
    public void appliesAListedCodeAndReturnsTheDiscountedCheckout() throws Exception {
        PromoCodeActivity activity = open("");
        // The expired OLD5 is not offered.
        assertEquals(2, BusTest.count(activity.promoCodePlaceHolder));
        View row = BusTest.row(activity.promoCodePlaceHolder, 0);
        assertEquals("BUS10", ((TextView) row.findViewById(R.id.headerText)).getText().toString());
        assertEquals("Min Order amount: GHS 100", ((TextView) row.findViewById(R.id.min_order_amount)).getText().toString());
        row.findViewById(R.id.buttonApply).performClick();
        // Applying opens a confirmation dialog, and its done button is what finishes the screen.
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.doneBtn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("BUS10", shadowOf(activity).getResultIntent().getStringExtra("promoCode"));
        // 10% of 240, then 5% tax on 216.
        assertEquals("226.80", returnedCheckout(activity).data.booking_details.total_amount_with_tax);
    }

    @Test
    public void theAppliedCodeCanBeRemoved() throws Exception {
        PromoCodeActivity activity = open("BUS10");
        View row = BusTest.row(activity.promoCodePlaceHolder, 0);
        // With BUS10 passed in as already applied, its row hides the apply button and offers
        // removal instead.
        assertEquals(View.GONE, row.findViewById(R.id.buttonApply).getVisibility());
        row.findViewById(R.id.removeCodeBtn).performClick();
        await(activity::isFinishing);
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("promoCode"));
        // Without the discount the total is 240 plus 5% tax, which gives 252.00.
        assertEquals("252.00", returnedCheckout(activity).data.booking_details.total_amount_with_tax);
    }

    @Test
    public void typedCodesAreCheckedForTheOrder() throws Exception {
        PromoCodeActivity empty = open("");
        // An empty code field is caught with a toast and the screen stays open.
        empty.checkCodeBtn.performClick();
        assertEquals("Please enter Promo Code", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        String[][] refused = {{"WELCOME20", "This promo code needs an order of at least GHS 250.00"},
                {"OLD5", "This promo code has expired"}, {"NOPE", "Invalid promo code"}};
        // Each refused code gets a fresh screen because a refusal finishes it with
        // RESULT_CANCELED, and the latest toast carries the reason.
        for (String[] code : refused) {
            PromoCodeActivity activity = open("");
            activity.promocodeEdt.setText(code[0]);
            activity.checkCodeBtn.performClick();
            await(activity::isFinishing);
            assertEquals(code[1], ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        }
    }
}
