package com.drarovel.all_in_one.deliveryNewFlow;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.taxi.models.delivery.response.ModelResponseCheckOut;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J24: the delivery home takes a pickup and a drop and checks out with the area's vehicle. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryHomeScreenFragmentTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void aPickupAndADropInTheAreaCheckOutWithTheFareOfTheRoute() throws Exception {
        DeliveryTest.signIn(rule.session);
        NewDeliveryDesignMainActivity activity = Robolectric.buildActivity(NewDeliveryDesignMainActivity.class).setup().get();
        DeliveryHomeScreenFragment home = (DeliveryHomeScreenFragment) activity.getSupportFragmentManager().getFragments().get(0);

        home.proceedBtn.performClick();
        assertEquals("Please enter Drop Location", ShadowToast.getTextOfLatestToast());

        home.getPickupLocation("Oxford Street, Osu", 5.5560, -0.1820);
        await(() -> home.modelDeliveryPackage != null);
        assertEquals("21", home.modelDeliveryPackage.getData().getDetails().getArea());
        assertEquals(3, home.modelDeliveryPackage.getData().getPackages().size());

        home.getDropLocation("Kotoka International Airport", 5.6052, -0.1668);
        home.proceedBtn.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddDeliveryPackageInfoActivity.class.getName(), next.getComponent().getClassName());
        ModelResponseCheckOut checkout = (ModelResponseCheckOut) next.getSerializableExtra("CHECK_OUT_RESPONSE");
        assertEquals("GH₵ 16.59", checkout.getData().getEstimate_bill());
        assertEquals("Bike", checkout.getData().getVehicle_details().getName());
        assertEquals("20.00", next.getStringExtra("charges"));
    }
}
