package com.drarovel.all_in_one.carpooling.activities;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.carpooling.fragments.MainFragment;
import com.drarovel.all_in_one.carpooling.fragments.RidesFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J42: the carpool home opens on the ride search and its tabs switch the fragment and the title. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolHomeTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        rule.session.setSecondaryColor("#0D47A1");
        rule.session.setColorLighter("#BBDEFB");
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "", "201234567", "+233", "",
                "", "", "", "", "", "GHS");
    }

    @Test
    public void opensOnTheSearchAndSwitchesToRides() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(MainFragment.class, shown.getClass());
        await(() -> activity.findViewById(R.id.loaderView).getVisibility() == View.GONE);
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(R.id.Rides);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RidesFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        assertEquals(activity.getString(R.string.rides), ((Toolbar) activity.findViewById(R.id.toolbar_main)).getTitle().toString());
    }
}
