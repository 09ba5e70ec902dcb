package com.drarovel.all_in_one.deliveryNewFlow;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.drarovel.all_in_one.BackendRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J25: the package info screen lists the drops, saves a receiver and offers the vehicles that can carry the load. */
@RunWith(RobolectricTestRunner.class)
public class AddDeliveryPackageInfoActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    private AddDeliveryPackageInfoActivity open(JsonObject checkout) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDeliveryPackageInfoActivity.class)
                .putExtra("CHECK_OUT_RESPONSE", DeliveryTest.model(checkout))
                .putExtra("DELIVERY_PACKAGE", DeliveryTest.deliveryPackage(rule.backend));
        return Robolectric.buildActivity(AddDeliveryPackageInfoActivity.class, intent).setup().get();
    }

    @Test
    public void savingTheReceiverOffersOnlyTheVehiclesThatCarryThePackages() throws Exception {
        DeliveryTest.signIn(rule.session);
        JsonObject checkout = DeliveryTest.checkout(rule.backend, "41");
        AddDeliveryPackageInfoActivity activity = open(checkout);
        await(() -> activity.placeHolderView.getViewResolverCount() == 1);
        assertEquals(0, activity.carsPlaceHolder.getViewResolverCount());

        int id = checkout.getAsJsonObject("data").get("id").getAsInt();
        int drop = checkout.getAsJsonObject("data").getAsJsonArray("delivery_drop_details").get(0).getAsJsonObject().get("id").getAsInt();
        // One large box (20 kg) is too heavy for the bike: the van and the truck remain.
        activity.onHolderSave(false, "", "", id, drop, "[{\"id\":3,\"no_of_box\":\"1\"}]", "Kojo Annan", "201112233", "Fragile");
        await(() -> activity.carsPlaceHolder.getViewResolverCount() == 2);
    }
}
