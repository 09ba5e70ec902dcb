package com.drarovel.all_in_one.handyman.handyman_ui;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.sam.placer.PlaceHolderView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J33: a category's services, counted up, handed on to the admin-priced providers. */
@RunWith(RobolectricTestRunner.class)
public class ServiceListActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        rule.session.setLoadingBar("BallPulseIndicator");
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "", "201234567", "+233", "",
                "", "", "", "", "", "GHS");
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void countedServicesGoOnToTheProviders() throws Exception {
        // As the plumbing categories open it (segment 5, admin pricing).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceListActivity.class)
                .putExtra("lat", 5.6037).putExtra("lng", -0.187).putExtra("segment_id", "5")
                .putExtra("slug", "plumbing").putExtra("service_name", "Repairs")
                .putExtra("KEY_PRICING_TAG", "PRICING_AdMIN_TAG").putExtra("service_agent", "Plumbers")
                .putExtra("handymancategoryid", "1");
        ServiceListActivity activity = Robolectric.buildActivity(ServiceListActivity.class, intent).setup().get();
        PlaceHolderView list = activity.findViewById(R.id.placeholder_Servicelist);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Tap repair", ((TextView) row(list, 0).findViewById(R.id.service_name)).getText().toString());
        assertEquals("GHS 30", ((TextView) row(list, 0).findViewById(R.id.service_price)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_proceed).getVisibility());

        row(list, 0).findViewById(R.id.plus_btn).performClick();
        row(list, 0).findViewById(R.id.plus_btn).performClick();
        row(list, 2).findViewById(R.id.plus_btn).performClick();
        assertEquals("3", ((TextView) activity.findViewById(R.id.total_count_text)).getText().toString());
        activity.findViewById(R.id.btn_proceed).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileListAdminPricingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("[1, 3]", started.getStringExtra("selected_services"));
        assertEquals("5", started.getStringExtra("segment_id"));
    }
}
