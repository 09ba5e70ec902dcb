package com.drarovel.all_in_one.taxi.activities.paymentOptions;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.models.ModelCheckOut;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.CycleBEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PaymentOptionsTest {
    @Rule
    public BackendRule rule = new BackendRule();

    private static PaymentOptions open(Intent intent) throws InterruptedException {
        PaymentOptions screen = Robolectric.buildActivity(PaymentOptions.class,
                intent.setClass(RuntimeEnvironment.getApplication(), PaymentOptions.class)).setup().get();
        await(() -> screen.placeholder.getViewResolverCount() == 3);
        return screen;
    }

    private static TextView row(PaymentOptions screen, int position) {
        return screen.placeholder.getChildAt(position).findViewById(R.id.option_name);
    }

    @Test
    public void aChoiceChangesTheRideCheckoutOrGoesBackToTheDeliveryCheckout() throws Exception {
        PaymentOptions ride = open(new Intent().putExtra("chnage_payment", "1").putExtra("CHECKOUT_ID", "900")
                .putExtra("PAYMENT_OPTION_ID", "1").putExtra("CREDIT_CARD_ID", "").putExtra("NAVIGATION", "!"));
        assertEquals(Typeface.BOLD, row(ride, 0).getTypeface().getStyle());
        assertEquals("Wallet", row(ride, 2).getText().toString());
        row(ride, 2).performClick();
        await(ride::isFinishing);
        assertEquals(500, shadowOf(ride).getResultCode());
        ModelCheckOut checkout = SingletonGson.getInstance().fromJson(shadowOf(ride).getResultIntent().getStringExtra("SCRIPT"), ModelCheckOut.class);
        assertEquals("Wallet", checkout.getData().getSelectedPaymentMethod().getName());
        assertEquals("3", checkout.getData().getPayment_method_id());

        PaymentOptions delivery = open(new Intent().putExtra("SEGMENT_TYPE", "2").putExtra("chnage_payment", "1")
                .putExtra("CHECKOUT_ID", "55").putExtra("PAYMENT_OPTION_ID", "3"));
        row(delivery, 0).performClick();
        assertTrue(delivery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(delivery).getResultCode());
        assertEquals("1", shadowOf(delivery).getResultIntent().getStringExtra("payment_method_id"));
        assertEquals("Cash", shadowOf(delivery).getResultIntent().getStringExtra("payment_method_name"));
    }

    @Test
    public void anOutstandingAmountIsPaidOnlyWhenTheMethodSettles() throws Exception {
        PaymentOptions screen = open(new Intent().putExtra("chnage_payment", "7").putExtra("outstanding_id", "77"));
        row(screen, 1).performClick();
        await(() -> "Payment could not be completed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        row(screen, 0).performClick();
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(CycleBEndpoints.entry("outstanding", "id", "77").get("paid").getAsBoolean());
    }
}
