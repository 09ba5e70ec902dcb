/*
 * Two tests cover the second delivery design. The first builds the shared route with a pickup, a
 * changed drop and a stop. It packs the drop with a custom box, three times over, and the stop
 * with a predefined package. It then picks the van with one mover and checks the checkout's
 * package rows and fare. It pays from the wallet on a real payment screen whose result is fed
 * back, and checks that the booking stores the fare shown. The second checks that the drop's heart
 * does nothing before a drop exists, and that proceeding after the drop is cleared asks for it
 * again.
 */
package com.drarovel.all_in_one.deliveryNewFlow;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxiNewDesigns.TaxiNewTest;
import com.drarovel.all_in_one.delivery.DeliveryNewDesigns.NewDeliveryMainScreenActivity;
import com.drarovel.all_in_one.taxi.boltui.PaymentActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J24-J26, second delivery design: from the home's Delivery cell, a pickup, a drop changed once and
 * a stop; each drop's packages on the package sheet; the checkout books the fare it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryHomeScreenFragmentTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void aChangedDropAndAStopArePackedAndBookedAtTheFareShown() throws Exception {
        // Theme 2 selects this design, with the vehicle-type module off.
        NewDeliveryMainScreenActivity main = (NewDeliveryMainScreenActivity) DeliveryTest.fromHome(rule, 2, false);
        DeliveryTest.route(main);

        AddDeliveryPackageInfoActivity info = DeliveryTest.next(main);
        // Two rows, one for the drop and one for the stop.
        await(() -> info.placeHolderView.getViewResolverCount() == 2);
        // The drop, Kotoka: three custom 5 kg boxes.
        DeliveryTest.row(info.placeHolderView, 0).findViewById(R.id.ll_main).performClick();
        info.customPackageBtn.performClick();
        // The holder's fields are used only after row() below has waited for it to be on screen.
        AddDeliveryPackageInfoActivity.ItemPackageHolder box = (AddDeliveryPackageInfoActivity.ItemPackageHolder) info.packagDimensionHolder.getViewResolverAtPosition(0);
        DeliveryTest.row(info.packagDimensionHolder, 0);
        box.productNameEdt.setText("Books");
        box.lengthEdt.setText("30");
        box.widthEdt.setText("20");
        box.heightEdt.setText("20");
        box.perBoxWeightEdt.setText("5");
        // Three taps give the three boxes asserted on the checkout.
        for (int i = 0; i < 3; i++) {
            box.plusIcon.performClick();
        }
        info.et_receiver_name_Custom.setText("Kojo Annan");
        info.et_receiver_phone_custom.setText("201112233");
        info.btnSaveCustom.performClick();
        TaxiNewTest.settle();
        // The list is awaited again after saving, before the stop's row is tapped.
        await(() -> info.placeHolderView.getViewResolverCount() == 2);
        // The stop: one small box.
        DeliveryTest.row(info.placeHolderView, 1).findViewById(R.id.ll_main).performClick();
        info.definedPackageBtn.performClick();
        // Position 1 in the predefined packages is the small box.
        DeliveryTest.row(info.definedPackagesHolder, 1).findViewById(R.id.mainLayout).performClick();
        info.et_receiver_name.setText("Ama Owusu");
        info.et_receiver_phone.setText("201445566");
        info.btnSaveExistingPackage.performClick();
        TaxiNewTest.settle();
        // 18 kg: the van and the truck; the van with one mover.
        await(() -> info.carsPlaceHolder.getViewResolverCount() == 2);
        // Position 0 is the van.
        DeliveryTest.row(info.carsPlaceHolder, 0).findViewById(R.id.root).performClick();
        // One mover adds GH₵ 20 to the fare.
        info.imgIncreaseMover.performClick();
        info.rideNow.performClick();

        NewDeliveryCheckoutActivity checkout = DeliveryTest.next(info);
        android.view.View books = DeliveryTest.row(checkout.packageDetailsHolder, 0);
        assertEquals("3 (No. of Boxes)", ((TextView) books.findViewById(R.id.noOfBoxesText)).getText().toString());
        assertEquals("5.00 (Weight per box)", ((TextView) books.findViewById(R.id.perBoxWeightText)).getText().toString());
        // Van over 6.10 km (drop, then stop), one extra stop and one mover: 25 + 18.31 + 5 + 20.
        String shown = checkout.estimatefareTV.getText().toString();
        assertEquals("GH₵ 68.31", shown);
        // paid from the wallet, chosen on the payment screen
        checkout.findViewById(R.id.selectPaymentMethodLayout).performClick();
        // The payment screen is opened for a result; its intent is taken here so it can be built
        // and answered by hand.
        Intent ask = shadowOf(checkout).getNextStartedActivity();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, ask).setup().get();
        // Row 1 is the wallet option.
        DeliveryTest.row(payment.findViewById(R.id.place_holder), 1).findViewById(R.id.payment_option_root).performClick();
        await(payment::isFinishing);
        // The built payment screen is never destroyed, so its EventBus subscription is dropped by
        // hand.
        EventBus.getDefault().unregister(payment);
        // Its own result code and data go back under the original request intent, as the system
        // would deliver them.
        shadowOf(checkout).receiveResult(ask, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals("Wallet", ((TextView) checkout.findViewById(R.id.paymentOptionText)).getText().toString());
        checkout.confirmBookingBtn.performClick();
        await(() -> rule.backend.state().getAsJsonObject("delivery").getAsJsonArray("bookings").size() == 1);
        JsonObject booking = rule.backend.state().getAsJsonObject("delivery").getAsJsonArray("bookings").get(0).getAsJsonObject();
        assertEquals(shown, booking.get("amount").getAsString());
        // The booking carries the id that the wallet row returned, not the cash id.
        assertEquals("3", booking.get("payment_method_id").getAsString());
    }

    @Test
    public void theDropsHeartWaitsForADropAndAClearedDropIsAskedForAgain() throws Exception {
        NewDeliveryMainScreenActivity main = (NewDeliveryMainScreenActivity) DeliveryTest.fromHome(rule, 2, false);
        // The activity's first fragment is the delivery home.
        DeliveryHomeScreenFragment home = (DeliveryHomeScreenFragment) main.getSupportFragmentManager().getFragments().get(0);
        home.drop_fav_image_new.performClick();
        // With no drop yet, tapping the heart leaves the save-places panel hidden.
        assertEquals(android.view.View.GONE, home.save_places.getVisibility());

        DeliveryTest.pick(main, home.pickUpLocationTV, "Oxford Street, Osu", 5.5560, -0.1820);
        // The drop is picked only after the pickup has loaded the package model.
        await(() -> home.modelDeliveryPackage != null);
        DeliveryTest.pick(main, home.dropLocationTv, "Kotoka International Airport", 5.6052, -0.1668);
        home.llStops.performClick();
        home.clearLocation.performClick();
        // With the drop cleared, proceeding is refused with a toast.
        home.proceedBtn.performClick();
        assertEquals("Please enter Drop Location", ShadowToast.getTextOfLatestToast());
    }
}
