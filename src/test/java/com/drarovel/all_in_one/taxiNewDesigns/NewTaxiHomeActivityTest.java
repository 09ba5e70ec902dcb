package com.drarovel.all_in_one.taxiNewDesigns;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J18: the taxi home at Osu lists Accra's services and the cars of the first one. */
@RunWith(RobolectricTestRunner.class)
public class NewTaxiHomeActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void theServicesAndCarsAroundThePickupAreListed() throws Exception {
        StartConfig.store(rule, "{\"result\":\"1\",\"data\":{\"general_config\":{\"encrypt_decrypt_configuration\":false,\"no_of_pool_seats\":[]},"
                + "\"ride_config\":{\"gender_matching\":false},\"pickup_map_marker\":\"\",\"drop_map_marker\":\"\",\"key_data\":{\"user_android_key\":\"key\"}}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location osu = new Location(LocationManager.GPS_PROVIDER);
        osu.setLatitude(5.556);
        osu.setLongitude(-0.182);
        osu.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, osu);
        // As the module screen opens the flat (services_view 4) home.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewTaxiHomeActivity.class).putExtra("HomeScreen", "4").putExtra("cat_id", "0");
        NewTaxiHomeActivity home = Robolectric.buildActivity(NewTaxiHomeActivity.class, intent).setup().get();

        await(() -> home.service_type_list.getViewResolverCount() == 3);
        assertEquals("Normal", home.heading_text.getText().toString());
        assertEquals(3, home.placeHolderServices.getViewResolverCount());
        assertEquals(View.VISIBLE, home.normal_bottom_sheet.getVisibility());
        await(() -> { layOut(home.service_type_list); return home.service_type_list.getChildCount() == 3; }); // the list is laid out at a full screen's size
        TextView mini = home.service_type_list.getChildAt(0).findViewById(R.id.cat_name);
        assertEquals("Mini", mini.getText().toString());
        assertEquals("GHS 8.00", ((TextView) home.service_type_list.getChildAt(0).findViewById(R.id.estimate_fare)).getText().toString());
    }

    /** Lays the list out at a phone screen's size, so that its rows are children. */
    private static void layOut(android.view.View list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2400, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
    }
}
