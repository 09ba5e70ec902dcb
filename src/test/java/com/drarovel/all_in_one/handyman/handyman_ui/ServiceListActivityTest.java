/*
 * Drives the handyman booking path under Robolectric against the fake backend that BackendRule
 * provides. It starts at the home screen's Plumbing cell, goes through the category list to the
 * service list, and ends at provider pricing. A signed-in session is stored before each test, and
 * the start config is switched to the category view. Each later screen is built by hand from the
 * Intent that the previous screen recorded. The row helper forces a layout so that RecyclerView
 * binds the rows the assertions read.
 */
package com.drarovel.all_in_one.handyman.handyman_ui;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J33: with the category view, the Plumbing cell's categories; a category's services, counted up, handed on to the admin-priced providers. */
@RunWith(RobolectricTestRunner.class)
public class ServiceListActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        rule.session.setLoadingBar("BallPulseIndicator");
        // The last argument, GHS, is the session currency; it shows up later as the prefix of the
        // service price "GHS 30".
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "", "201234567", "+233", "",
                "", "", "", "", "", "GHS");
    }

    /**
     * Under Robolectric a RecyclerView has no size until it is measured, so it has no view
     * holders; measuring and laying it out at 1080 by 20000 pixels binds every row of a short
     * list, so the lookup by adapter position finds one.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aCategorysCountedServicesGoOnToTheProviders() throws Exception {
        // Turns on handyman_category_view in the stored general_config, so that the Plumbing tap
        // leads to the Sub_category fragment the next await expects.
        StartConfig.store(rule, config -> config.getAsJsonObject("general_config").addProperty("handyman_category_view", true));
        MultiHomeScreenActivity home = HandymanBookingTest.tapPlumbing(rule);
        // Screens fill in from asynchronous backend replies, so the test polls with await until
        // the fragment, and then its single category row, exist.
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Sub_category);
        ViewGroup categories = home.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.categories_layout);
        await(() -> categories.getChildCount() == 1);
        assertEquals("Repairs", ((TextView) categories.getChildAt(0).findViewById(R.id.common_text)).getText().toString());
        // The click only records a start Intent on the home activity; the test builds
        // ServiceListActivity from that Intent itself.
        categories.getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ServiceListActivity activity = Robolectric.buildActivity(ServiceListActivity.class, intent).setup().get();
        PlaceHolderView list = activity.findViewById(R.id.placeholder_Servicelist);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Tap repair", ((TextView) row(list, 0).findViewById(R.id.service_name)).getText().toString());
        assertEquals("GHS 30", ((TextView) row(list, 0).findViewById(R.id.service_price)).getText().toString());
        // Proceed stays hidden while no service has been counted.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_proceed).getVisibility());

        // Two taps on the first row and one on the third make the total of 3, but
        // selected_services carries "[1, 3]", one entry per counted row rather than one per tap.
        row(list, 0).findViewById(R.id.plus_btn).performClick();
        row(list, 0).findViewById(R.id.plus_btn).performClick();
        row(list, 2).findViewById(R.id.plus_btn).performClick();
        assertEquals("3", ((TextView) activity.findViewById(R.id.total_count_text)).getText().toString());
        activity.findViewById(R.id.btn_proceed).performClick();

        // Proceed must open ProfileListAdminPricingActivity with the selection, segment 5 and the
        // admin pricing tag.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileListAdminPricingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("[1, 3]", started.getStringExtra("selected_services"));
        assertEquals("5", started.getStringExtra("segment_id"));
        assertEquals("PRICING_AdMIN_TAG", started.getStringExtra("KEY_PRICING_TAG"));
    }
}
