package com.drarovel.all_in_one.multiService.ui;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.CardsEndpoints;

@RunWith(RobolectricTestRunner.class)
public class NewCardListActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    private static NewCardListActivity open(String category, String paymentType) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCardListActivity.class).addCategory(category)
                .putExtra("PAYMENT_TYPE", paymentType).putExtra("PAYMENT_ID", "71").putExtra("TOP_UP_AMOUNT", "30")
                .putExtra("CURRENCY", "GHS");
        NewCardListActivity cards = Robolectric.buildActivity(NewCardListActivity.class, intent).setup().get();
        ListView list = cards.findViewById(R.id.card_list);
        TextView status = cards.findViewById(R.id.card_list_status);
        await(() -> list.getAdapter() != null || !status.getText().toString().equals(cards.getString(R.string.loading)));
        return cards;
    }

    private static void tap(NewCardListActivity cards, int position) {
        ListView list = cards.findViewById(R.id.card_list);
        list.performItemClick(null, position, position);
    }

    @Test
    public void aTopUpIsPaidWithTheTappedCardOnceItsIssuerApproves() throws Exception {
        NewCardListActivity cards = open("FROM_WALLET", "STRIPE");
        ListView list = cards.findViewById(R.id.card_list);
        assertEquals("VISA  XXXX XXXX XXXX 4242  08/2028", list.getAdapter().getItem(0));
        tap(cards, 0);
        TextView status = cards.findViewById(R.id.card_list_status);
        await(() -> "The card issuer declined the payment".equals(status.getText().toString()));
        assertFalse(cards.isFinishing());

        CardsEndpoints.approveCharges();
        tap(cards, 0);
        await(cards::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
        assertEquals("success", shadowOf(cards).getResultIntent().getStringExtra("success"));
    }

    @Test
    public void aCheckoutGetsTheTappedCardAndAnOptionWithoutCardsSaysSo() throws Exception {
        NewCardListActivity checkout = open("FROM_CHECKOUT", "PAYU");
        tap(checkout, 0);
        assertEquals("12", shadowOf(checkout).getResultIntent().getStringExtra("card_id"));

        NewCardListActivity none = open("FROM_WALLET", "PEACHPAYMENT");
        assertEquals("No card added yet", ((TextView) none.findViewById(R.id.card_list_status)).getText().toString());
    }
}
