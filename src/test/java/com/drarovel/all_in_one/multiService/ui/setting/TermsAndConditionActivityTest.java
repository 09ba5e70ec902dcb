/*
 * Checks that the taxi home opens the terms screen for a user with new terms, and not again once
 * they are accepted. termsFromTheTaxiHome builds a taxi home from the home's Taxi cell intent. It
 * waits until the home marks the terms as opened or the backend goes quiet. It then returns the
 * first terms intent among those started, or null.
 */
package com.drarovel.all_in_one.multiService.ui.setting;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxiNewDesigns.NewTaxiHomeActivity;
import com.drarovel.all_in_one.taxiNewDesigns.TaxiNewTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J18: the taxi home asks a user with new terms to accept them; once accepted, it does not ask again. */
@RunWith(RobolectricTestRunner.class)
public class TermsAndConditionActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** Opens the taxi home that the home's Taxi cell started; the terms screen it opens, or null. */
    private Intent termsFromTheTaxiHome(Intent taxiCell) throws Exception {
        // The await below treats 1 as the sign the terms were opened, and the field is static, so
        // it is reset before each build.
        NewTaxiHomeActivity.openScreenTerms = 0;
        NewTaxiHomeActivity home = Robolectric.buildActivity(NewTaxiHomeActivity.class, taxiCell).setup().get();
        // Ending the wait on 1500 ms of backend quiet covers a visit where no terms ever come.
        await(() -> NewTaxiHomeActivity.openScreenTerms == 1 || rule.backend.quietMillis() > 1500);
        // Drains every intent the home started and returns the first aimed at the terms screen.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(TermsAndConditionActivity.class.getName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void acceptedTermsAreNotAskedForAgain() throws Exception {
        // The same Taxi cell intent is used for both visits.
        Intent taxiCell = TaxiNewTest.taxiCell(rule, "1");
        TermsAndConditionActivity terms = Robolectric.buildActivity(TermsAndConditionActivity.class, termsFromTheTaxiHome(taxiCell)).setup().get();
        TextView text = terms.findViewById(R.id.terms_text);
        await(() -> text.length() > 0);
        assertEquals("Rides are booked through the app and paid as agreed.", text.getText().toString().trim());
        // Accepting the terms finishes the screen once the backend has recorded the acceptance.
        terms.findViewById(R.id.terms_accept).performClick();
        await(terms::isFinishing);
        TaxiNewTest.settle();
        while (shadowOf(terms).getNextStartedActivity() != null) {
            // what the first visit's answers still started
        }
        // The second visit from the same cell must open no terms screen.
        assertNull(termsFromTheTaxiHome(taxiCell));
    }
}
