package com.drarovel.all_in_one.handyman.handyman_ui;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.searchLocation.SearchLocationActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sam.placer.PlaceHolderView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.LocalDate;

/** J34: the admin-priced providers of the chosen services; picking one, a day and a slot of its week. */
@RunWith(RobolectricTestRunner.class)
public class ProfileListAdminPricingActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "", "201234567", "+233", "",
                "", "", "", "", "", "GHS");
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static View provider(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView shown = row == null ? null : row.findViewById(R.id.provider_name);
            if (shown != null && shown.getText().toString().equals(name)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void choosingAProviderDayAndSlotGoesOnToTheAddress() throws Exception {
        // As the services list opens it for two services of plumbing (segment 5).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileListAdminPricingActivity.class)
                .putExtra("lat", 5.6037).putExtra("lng", -0.187).putExtra("segment_id", "5")
                .putExtra("slug", "plumbing").putExtra("selected_services", "[1, 2]")
                .putExtra("KEY_PRICING_TAG", "PRICING_AdMIN_TAG").putExtra("service_agent", "Plumbers");
        ProfileListAdminPricingActivity activity = Robolectric.buildActivity(ProfileListAdminPricingActivity.class, intent).setup().get();
        PlaceHolderView list = activity.findViewById(R.id.placeholder_profilelist);
        await(() -> provider(list, "Kofi Boateng") != null);
        provider(list, "Kofi Boateng").findViewById(R.id.btn_select).performClick();

        PlaceHolderView days = activity.findViewById(R.id.placeholder_dayslots);
        await(() -> days.getViewResolverCount() == 7);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED,
                BottomSheetBehavior.from(activity.findViewById(R.id.bottomsheet_rlout)).getState());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_date_lout).getVisibility());
        // Kofi works Monday to Saturday, 9:00 to 17:00 in two-hour slots: the first such day after today.
        int ahead = LocalDate.now().plusDays(1).getDayOfWeek() == DayOfWeek.SUNDAY ? 2 : 1;
        row(days, ahead).findViewById(R.id.date_item_layout).performClick();
        GridView slots = activity.findViewById(R.id.gridview_timeslot);
        assertEquals(View.VISIBLE, slots.getVisibility());
        assertEquals(4, slots.getAdapter().getCount());
        slots.performItemClick(null, 1, 0);
        activity.findViewById(R.id.btn_book_slot).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchLocationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(LocalDate.now().plusDays(ahead).toString(), activity.send_date);
        assertEquals("11:00 - 13:00", activity.selection.timeslot);
    }
}
