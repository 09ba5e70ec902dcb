package com.drarovel.all_in_one.delivery;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.deliveryNewFlow.AddDeliveryPackageInfoActivity;
import com.drarovel.all_in_one.deliveryNewFlow.DeliveryTest;
import com.drarovel.all_in_one.taxi.models.delivery.response.ModelResponseCheckOut;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J26: the first delivery design lists the area's vehicles by category and checks out the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void theChosenVanChecksOutTheRouteAtItsFare() throws Exception {
        DeliveryTest.signIn(rule.session);
        // As the delivery home opens it with the vehicle-type module on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class)
                .putExtra("pickup_latitude", "5.5560").putExtra("pickup_longitude", "-0.1820")
                .putExtra("pick_up_location", "Oxford Street, Osu").putExtra("total_drop_location", "1")
                .putExtra("DELIVERY_PACKAGE", DeliveryTest.deliveryPackage(rule.backend)).putExtra("drop_location", DeliveryTest.DROPS);
        MainScreenActivity activity = Robolectric.buildActivity(MainScreenActivity.class, intent).setup().get();
        await(() -> activity.categories_layout.getViewResolverCount() == 2);
        assertEquals(1, activity.vehicle_details_layout.getViewResolverCount());

        activity.onSetCatVehicle(1);
        assertEquals(2, activity.vehicle_details_layout.getViewResolverCount());
        activity.onSetVehicleitem(0);
        activity.btnContinue.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddDeliveryPackageInfoActivity.class.getName(), next.getComponent().getClassName());
        ModelResponseCheckOut checkout = (ModelResponseCheckOut) next.getSerializableExtra("CHECK_OUT_RESPONSE");
        assertEquals("Van", checkout.getData().getVehicle_details().getName());
        assertEquals("GH₵ 42.17", checkout.getData().getEstimate_bill());
    }
}
