package com.drarovel.all_in_one.delivery;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.deliveryNewFlow.DeliveryTest;
import com.drarovel.all_in_one.deliveryNewFlow.NewDeliveryDesignMainActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J24-J26, third delivery design with the vehicle-type module: from the home's Delivery cell, a
 * pickup, a drop changed once and a stop go to the vehicle list; the products step takes each
 * drop's products and receiver, and the checkout books the total it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryProductsStepsTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void eachDropsProductsAreTakenInTurnAndBookedAtTheTotalShown() throws Exception {
        NewDeliveryDesignMainActivity main = (NewDeliveryDesignMainActivity) DeliveryTest.fromHome(rule, 3, true);
        DeliveryTest.route(main);
        MainScreenActivity cars = DeliveryTest.next(main);
        await(() -> cars.categories_layout.getViewResolverCount() == 2);
        DeliveryTest.row(cars.categories_layout, 1).findViewById(R.id.root_second).performClick();
        DeliveryTest.row(cars.vehicle_details_layout, 0).findViewById(R.id.top_card_view).performClick();
        cars.btnContinue.performClick();

        DeliveryProductsSteps products = DeliveryTest.next(cars);
        await(() -> products.placeHolderView.getViewAdapter().getItemCount() == 2);
        String[][] receivers = {{"Kojo Annan", "201112233"}, {"Ama Owusu", "201445566"}};
        for (int i = 0; i < 2; i++) {
            HolderLocationLayout drop = (HolderLocationLayout) products.placeHolderView.getViewResolverAtPosition(i);
            DeliveryTest.row(products.placeHolderView, i);
            // With two drops each starts closed and its header opens it.
            assertEquals(View.GONE, drop.expandableView.getVisibility());
            ((View) drop.tv_drop_point.getParent()).performClick();
            HolderLocationLayout.HolderProducts envelope = (HolderLocationLayout.HolderProducts) drop.placeHolderProducts.getViewResolverAtPosition(0);
            DeliveryTest.row(drop.placeHolderProducts, 0);
            envelope.cbSelect.setChecked(true);
            envelope.etProduct.setText("4");
            drop.continue_btn.performClick();
            drop.et_receiver_name.setText(receivers[i][0]);
            drop.et_receiver_phone.setText(receivers[i][1]);
            drop.btnSave.performClick();
            // The saved details come back as new rows.
            int position = i;
            await(() -> products.placeHolderView.getViewAdapter().getItemCount() == 2
                    && products.placeHolderView.getViewResolverAtPosition(position) != drop);
        }
        await(() -> products.readyForNextScreen);
        products.btnNextScreen.performClick();

        CheckOutActivity checkout = DeliveryTest.next(products);
        // Van over 6.10 km (drop, then stop) and the stop: 25 + 18.31 + 5.
        assertEquals("GH₵ 48.31", checkout.totalPrice.getText().toString());
        JsonObject delivery = MainScreenActivityTest.bookedInCash(rule, checkout);
    }
}
