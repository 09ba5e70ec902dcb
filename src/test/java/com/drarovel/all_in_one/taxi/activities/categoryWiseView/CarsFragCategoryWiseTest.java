/*
 * Robolectric tests that place the vehicle-selection fragment in a bare AppCompatActivity, feed it
 * a vehicle list parsed from JSON, and check which rows show their selection box. Each test builds
 * its own host through host(), so no view state is shared between tests. The backend rule and the
 * stored start configuration are prepared before every test.
 */
package com.drarovel.all_in_one.taxi.activities.categoryWiseView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.models.NewCategoryWiseModel;
import com.drarovel.all_in_one.taxi.utils.CarSelectionInterface;
import com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest;
import com.google.gson.reflect.TypeToken;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarsFragCategoryWiseTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void config() {
        // Runs before each test, so every host() call starts from the same stored configuration as
        // the saved-addresses tests.
        StartConfig.store(rule, SavedAddressesTest.CONFIG);
    }

    /** The fragment shown in a plain activity, as a booking screen hosts it. */
    private static PlaceHolderView host(String vehiclesJson) {
        // Gson needs the TypeToken to keep the list's element type; with a plain List.class the
        // elements would come back as generic maps instead of VehicleBean objects.
        List<NewCategoryWiseModel.DataBean.ServiceTypesBean.CategoriesBean.VehicleBean> vehicles = SingletonGson.getInstance().fromJson(vehiclesJson,
                new TypeToken<List<NewCategoryWiseModel.DataBean.ServiceTypesBean.CategoriesBean.VehicleBean>>() { }.getType());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CarsFragCategoryWise(vehicles, new CarSelectionInterface() { })).commitNow();
        // Idling the main looper for 100 ms lets work posted by the fragment and list run before
        // any row is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return host.findViewById(R.id.placeholder);
    }

    /**
     * Concatenates the names of every row whose selected_box is visible. An empty string therefore
     * means nothing is selected, and a result such as "MiniSUV" would expose two selections, so a
     * single name proves exactly one.
     */
    private static String selected(PlaceHolderView cars) {
        String selected = "";
        for (int i = 0; i < cars.getChildCount(); i++) {
            if (cars.getChildAt(i).findViewById(R.id.selected_box).getVisibility() == View.VISIBLE) {
                selected += ((TextView) cars.getChildAt(i).findViewById(R.id.car_name)).getText();
            }
        }
        return selected;
    }

    @Test
    public void theTappedCarIsTheOnlySelectedOne() {
        PlaceHolderView cars = host("[{\"vehicleTypeName\":\"Mini\",\"vehicleTypeImage\":\"\"},"
                + "{\"vehicleTypeName\":\"Sedan\",\"vehicleTypeImage\":\"\"},{\"vehicleTypeName\":\"SUV\",\"vehicleTypeImage\":\"\"}]");
        assertEquals(3, cars.getChildCount());
        // The first vehicle is already selected before any tap.
        assertEquals("Mini", selected(cars));
        // Index 2 is the third row, SUV, so the selection must move away from Mini.
        cars.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("SUV", selected(cars));
    }

    @Test
    public void aCategoryWithoutCarsShowsNoList() {
        // An empty vehicle list hides the placeholder view itself instead of showing an empty
        // list.
        assertEquals(View.GONE, host("[]").getVisibility());
    }
}
