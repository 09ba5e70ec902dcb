package com.drarovel.all_in_one.delivery;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.deliveryNewFlow.DeliveryTest;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J25: the first design's package steps take each drop's products and receiver, then the movers, on to checkout. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryProductsStepsTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void theDropsProductsAndReceiverAreSavedAndTwoMoversGoOnToCheckout() throws Exception {
        DeliveryTest.signIn(rule.session);
        JsonObject checkout = DeliveryTest.checkout(rule.backend, "42");
        String charges = checkout.getAsJsonObject("data").get("additional_mover_charge").getAsString();
        // The extras the screen reads: the checkout, the mover charge and the vehicle type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryProductsSteps.class)
                .putExtra("CHECK_OUT_RESPONSE", DeliveryTest.model(checkout)).putExtra("charges", charges)
                .putExtra("VEHICLE_TYPE_ID", "42");
        DeliveryProductsSteps activity = Robolectric.buildActivity(DeliveryProductsSteps.class, intent).setup().get();
        HolderLocationLayout[] drop = new HolderLocationLayout[1];
        await(() -> activity.placeHolderView.getViewAdapter().getItemCount() == 1
                && (drop[0] = (HolderLocationLayout) activity.placeHolderView.getViewResolverAtPosition(0)).tv_drop_point != null);
        assertEquals("Kotoka International Airport", drop[0].tv_drop_point.getText().toString());

        // The only drop opens by itself: two boxes of the first product, then its receiver.
        HolderLocationLayout.HolderProducts product =
                (HolderLocationLayout.HolderProducts) drop[0].placeHolderProducts.getViewResolverAtPosition(0);
        product.cbSelect.setChecked(true);
        product.etProduct.setText("2");
        drop[0].continue_btn.performClick();
        assertEquals(View.VISIBLE, drop[0].recieversLayout.getVisibility());
        drop[0].et_receiver_name.setText("Kojo Annan");
        drop[0].et_receiver_phone.setText("201112233");
        drop[0].btnSave.performClick();
        await(() -> activity.readyForNextScreen);
        assertEquals(View.VISIBLE, activity.ll_addtional_mover.getVisibility());

        activity.imgIncreaseMover.performClick();
        activity.imgIncreaseMover.performClick();
        activity.btnNextScreen.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckOutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("mover"));
        assertEquals(charges, next.getStringExtra("mover_charges"));
        assertEquals("42", next.getStringExtra("VEHICLE_TYPE_ID"));
        JsonObject saved = DeliveryTest.post(rule.backend, "api/user/delivery/checkout-details", "checkout_id",
                checkout.getAsJsonObject("data").get("id").getAsString()).getAsJsonObject("data")
                .getAsJsonArray("delivery_drop_details").get(0).getAsJsonObject();
        assertEquals("+233201112233", saved.get("receiver_phone").getAsString());
    }

    @Test
    public void withTwoDropsEachStartsClosedAndItsHeaderOpensIt() throws Exception {
        DeliveryTest.signIn(rule.session);
        String drops = DeliveryTest.DROPS.replace("}]", "},{\"stop\":\"1\",\"drop_latitude\":\"5.6040\",\"drop_longitude\":\"-0.1700\","
                + "\"drop_location\":\"Airport Residential Area\",\"status\":\"1\"}]");
        JsonObject checkout = DeliveryTest.post(rule.backend, "api/user/delivery/checkout", "pickup_latitude", "5.5560",
                "pickup_longitude", "-0.1820", "pick_up_location", "Oxford Street, Osu", "total_drop_location", "2",
                "drop_location", drops, "segment_id", "2", "vehicle_type", "42", "service_type_id", "4",
                "package_type", "delivery_package", "area", "21", "booking_type", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryProductsSteps.class)
                .putExtra("CHECK_OUT_RESPONSE", DeliveryTest.model(checkout)).putExtra("charges", "")
                .putExtra("VEHICLE_TYPE_ID", "42");
        DeliveryProductsSteps activity = Robolectric.buildActivity(DeliveryProductsSteps.class, intent).setup().get();
        HolderLocationLayout[] second = new HolderLocationLayout[1];
        await(() -> activity.placeHolderView.getViewAdapter().getItemCount() == 2
                && (second[0] = (HolderLocationLayout) activity.placeHolderView.getViewResolverAtPosition(1)).tv_drop_point != null);
        assertEquals(View.GONE, second[0].expandableView.getVisibility());
        ((View) second[0].tv_drop_point.getParent()).performClick();
        assertEquals(View.VISIBLE, second[0].expandableView.getVisibility());
    }
}
