/*
 * Drives the first delivery design end to end from the home's Delivery cell. The test sets the
 * drop twice through place-search results, takes the second category's first vehicle, and fills
 * the single drop's products and receiver. It then adds two movers and reaches the checkout.
 * bookedInCash pays through a faked cash result, confirms, and matches the backend booking's
 * amount to the total on screen. The main test then reads the stored package back through the
 * checkout-details endpoint.
 */
package com.drarovel.all_in_one.delivery;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.deliveryNewFlow.DeliveryTest;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J24-J26, first delivery design: from the home's Delivery cell, the device's place as the pickup
 * and a drop changed once; the chosen van's products step (products with quantities, the receiver,
 * movers) and its checkout, which books the total it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void theChosenVansProductsAndMoversAreBookedAtTheTotalShown() throws Exception {
        // Theme 1 selects this design with the vehicle-type module off; the cast fails if the cell
        // opens any other screen.
        MainScreenActivity main = (MainScreenActivity) DeliveryTest.fromHome(rule, 1, false);
        // Each row is name, latitude and longitude as text; the second row replaces the first, so
        // only the airport is left as the drop, as asserted below.
        for (String[] drop : new String[][]{{"Airport Residential Area", "5.6040", "-0.1700"}, {"Kotoka International Airport", "5.6052", "-0.1668"}}) {
            main.drop_address_txt_new.performClick();
            // The drop field starts the place search for a result; answering that request with
            // RESULT_OK and an autocomplete place intent acts as a user's pick.
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    DeliveryTest.place(drop[0], Double.parseDouble(drop[1]), Double.parseDouble(drop[2])));
            // Robolectric also records the same launch in the plain started-activities queue;
            // popping it here keeps next(main) from opening the search instead of the products
            // screen.
            shadowOf(main).getNextStartedActivity();
            // The vehicles for the route so far (the pickup's package first).
            await(() -> main.linearProgress_bar.getVisibility() == View.GONE && main.categories_layout.getViewResolverCount() == 2);
        }
        // Row 1 is the second vehicle category; the vehicle list below fills only after it is
        // tapped.
        DeliveryTest.row(main.categories_layout, 1).findViewById(R.id.root_second).performClick();
        DeliveryTest.row(main.vehicle_details_layout, 0).findViewById(R.id.top_card_view).performClick();
        main.btnContinue.performClick();

        DeliveryProductsSteps products = DeliveryTest.next(main);
        // A one-element array lets the lambda hand the holder out; it is assigned only once its
        // views are bound, so tv_drop_point is safe to read.
        HolderLocationLayout[] drop = new HolderLocationLayout[1];
        await(() -> products.placeHolderView.getViewAdapter().getItemCount() == 1
                && (drop[0] = (HolderLocationLayout) products.placeHolderView.getViewResolverAtPosition(0)).tv_drop_point != null);
        assertEquals("Kotoka International Airport", drop[0].tv_drop_point.getText().toString());
        // Two small boxes, then the receiver.
        HolderLocationLayout.HolderProducts small = (HolderLocationLayout.HolderProducts) drop[0].placeHolderProducts.getViewResolverAtPosition(1);
        small.cbSelect.setChecked(true);
        // This quantity is what the backend later reports as no_of_box "2".
        small.etProduct.setText("2");
        drop[0].continue_btn.performClick();
        drop[0].et_receiver_name.setText("Kojo Annan");
        drop[0].et_receiver_phone.setText("201112233");
        drop[0].btnSave.performClick();
        // The movers are added only once the products step reports itself ready.
        await(() -> products.readyForNextScreen);
        // Two taps mean two movers at GH₵ 20 each: 42.17 + 40 = 82.17, the total asserted below.
        products.imgIncreaseMover.performClick();
        products.imgIncreaseMover.performClick();
        products.btnNextScreen.performClick();

        CheckOutActivity checkout = DeliveryTest.next(products);
        // Van over 5.72 km, GH₵ 42.17, and two movers at GH₵ 20.
        assertEquals("GH₵ 82.17", checkout.totalPrice.getText().toString());
        JsonObject delivery = bookedInCash(rule, checkout);
        // The first booked checkout's id is posted to checkout-details, and its first package is
        // read back.
        JsonObject boxes = DeliveryTest.post(rule.backend, "api/user/delivery/checkout-details", "checkout_id", delivery.getAsJsonArray("checkouts")
                .get(0).getAsJsonObject().get("id").getAsString()).getAsJsonObject("data").getAsJsonArray("packages").get(0).getAsJsonObject();
        assertEquals("2", boxes.get("no_of_box").getAsString());
        assertEquals("3.00", boxes.get("weight").getAsString());
    }

    /** The first design's checkout paid in cash and confirmed: booked at the total it shows; the stand-in's delivery state. */
    static JsonObject bookedInCash(BackendRule rule, CheckOutActivity checkout) throws Exception {
        // The payment method is asked for with a result request.
        checkout.cvPaymentMethod.performClick();
        // Returning id "1" named Cash skips running the chooser itself.
        shadowOf(checkout).receiveResult(shadowOf(checkout).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("payment_method_id", "1").putExtra("payment_method_name", "Cash"));
        checkout.btnConfirm.performClick();
        JsonObject delivery = rule.backend.state().getAsJsonObject("delivery");
        // Confirmation books asynchronously, so the test waits for exactly one booking.
        await(() -> delivery.getAsJsonArray("bookings").size() == 1);
        // Comparing the shown text to the stored amount requires the backend to keep the same
        // formatted string, currency sign included.
        assertEquals(checkout.totalPrice.getText().toString(),
                delivery.getAsJsonArray("bookings").get(0).getAsJsonObject().get("amount").getAsString());
        // Returned so callers can look up the booked checkouts.
        return delivery;
    }
}
