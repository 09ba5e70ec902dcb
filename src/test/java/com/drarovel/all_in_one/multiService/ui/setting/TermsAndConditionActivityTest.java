package com.drarovel.all_in_one.multiService.ui.setting;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxiNewDesigns.NewTaxiHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J18: the taxi home asks a user with new terms to accept them; once accepted, it does not ask again. */
@RunWith(RobolectricTestRunner.class)
public class TermsAndConditionActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** Opens the taxi home as the home's Taxi cell does; the terms screen it opens, or null. */
    private Intent termsFromTheTaxiHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location osu = new Location(LocationManager.GPS_PROVIDER);
        osu.setLatitude(5.556);
        osu.setLongitude(-0.182);
        osu.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, osu);
        NewTaxiHomeActivity.openScreenTerms = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewTaxiHomeActivity.class).putExtra("HomeScreen", "1").putExtra("cat_id", "0");
        NewTaxiHomeActivity home = Robolectric.buildActivity(NewTaxiHomeActivity.class, intent).setup().get();
        await(() -> NewTaxiHomeActivity.openScreenTerms == 1 || rule.backend.quietMillis() > 1500);
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(TermsAndConditionActivity.class.getName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void acceptedTermsAreNotAskedForAgain() throws Exception {
        TermsAndConditionActivity terms = Robolectric.buildActivity(TermsAndConditionActivity.class, termsFromTheTaxiHome()).setup().get();
        TextView text = terms.findViewById(R.id.terms_text);
        await(() -> text.length() > 0);
        assertEquals("Rides are booked through the app and paid as agreed.", text.getText().toString().trim());
        terms.findViewById(R.id.terms_accept).performClick();
        await(terms::isFinishing);
        assertNull(termsFromTheTaxiHome());
    }
}
