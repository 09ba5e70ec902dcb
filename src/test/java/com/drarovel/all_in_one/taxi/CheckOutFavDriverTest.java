/*
 * Opens the favourite-driver picker for a checkout id and checks the list the backend returns for
 * it. open passes the id as the "checkout" extra. Rows appear only after the backend answers, so
 * the tests await the PlaceHolderView's row count or the visibility of the "nofav" view. Tapping a
 * row's book area ends the activity with result code 112 and the driver's id in the result intent.
 */
package com.drarovel.all_in_one.taxi;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckOutFavDriverTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** Opens the screen as the checkout does, for its checkout id. */
    private static CheckOutFavDriver open(String checkout) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckOutFavDriver.class).putExtra("checkout", checkout);
        return Robolectric.buildActivity(CheckOutFavDriver.class, intent).setup().get();
    }

    @Test
    public void theChosenFavouriteDriverGoesBackToTheCheckout() throws Exception {
        CheckOutFavDriver screen = open("301");
        PlaceHolderView rows = screen.findViewById(R.id.placeholder);
        // Checkout 301 yields exactly two rows; the second one is then checked field by field.
        await(() -> rows.getChildCount() == 2);
        // Only the favourites who drive the checkout's vehicle type are offered.
        View second = rows.getChildAt(1);
        assertEquals("Efua Owusu", ((TextView) second.findViewById(R.id.driver_name)).getText().toString());
        assertEquals("+233241110072", ((TextView) second.findViewById(R.id.driver_phone)).getText().toString());
        // A float rating is compared with a tolerance of 0.01.
        assertEquals(4.5f, ((RatingBar) second.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        // While rows are present, the empty-state view stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.nofav).getVisibility());

        // The click goes to the row's book area, and that click sets the result and finishes the
        // screen.
        second.findViewById(R.id.ll_book).performClick();
        assertEquals(112, shadowOf(screen).getResultCode());
        assertEquals("72", shadowOf(screen).getResultIntent().getStringExtra("driver_id"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutAFavouriteForTheRideTheScreenSaysSo() throws Exception {
        // Checkout 302 belongs to the user but has no favourite for its vehicle type.
        CheckOutFavDriver noneForVehicle = open("302");
        await(() -> noneForVehicle.findViewById(R.id.nofav).getVisibility() == View.VISIBLE);
        // Showing the empty state also means that no row was added.
        assertEquals(0, ((PlaceHolderView) noneForVehicle.findViewById(R.id.placeholder)).getChildCount());

        // A checkout that is not the user's is refused the same way.
        CheckOutFavDriver unknown = open("999");
        await(() -> unknown.findViewById(R.id.nofav).getVisibility() == View.VISIBLE);
    }
}
