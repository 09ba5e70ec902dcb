/*
 * Checks the favourite-stores screen against the test backend. The test first calls the favourite
 * endpoint with action 1, as the first stored user, to mark business segment 12 as a favourite. It
 * then opens the screen with a segment and coordinates and waits until the cards are bound. It
 * checks the fields of an open store and a closed store. Clicking a card must start the menu
 * screen with the segment, store id and time as extras.
 */
package com.drarovel.all_in_one.common;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.food.foodUi.product.FoodMainDescriptionActivity;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** J28: favourite stores. */
@RunWith(RobolectricTestRunner.class)
public class Favorite_restro_ActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Measures and lays the list out at an exact size so the PlaceHolderView creates child views
     * for its bound rows. It then returns the first child whose dish-name text equals the title,
     * or null. Only rows that fit in the laid-out height are searched, and every child is assumed
     * to hold a txt_dish_name view.
     */
    private static View card(PlaceHolderView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.txt_dish_name);
            if (title.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void theFavouriteRestaurantsAreListedAndOneOpensItsMenu() throws Exception {
        rule.backend.endpoint("api/user/favourite-business-segment").answer(Map.of("business_segment_id", "12", "action", "1"),
                rule.backend.state().getAsJsonArray("users").get(0).getAsJsonObject());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Favorite_restro_Activity.class)
                .putExtra("segment_id", "3").putExtra("lat", "5.6").putExtra("longg", "-0.2");
        Favorite_restro_Activity screen = Robolectric.buildActivity(Favorite_restro_Activity.class, intent).setup().get();
        PlaceHolderView list = screen.findViewById(R.id.fav_placeholder);
        // Polls until the closed store's card exists, which means the list has been filled, so the
        // later lookups can run without waiting.
        await(() -> card(list, "Accra Pizza House") != null);

        View mama = card(list, "Mama Ama's Kitchen");
        assertEquals("Ghanaian,Grill", text(mama, R.id.txt_dish_type));
        assertEquals("1.8 km ", text(mama, R.id.txt_delivery_distance));
        // An open store leaves its open-status text empty, unlike the closed store checked below.
        assertEquals("", text(mama, R.id.isopen));
        // The closed store shows when it opens, and no rating.
        View pizza = card(list, "Accra Pizza House");
        assertEquals("Opens at 11:00 AM", text(pizza, R.id.isopen));
        assertEquals(View.GONE, pizza.findViewById(R.id.card_rating).getVisibility());

        mama.performClick();
        Intent menu = shadowOf(screen).getNextStartedActivity();
        assertEquals(FoodMainDescriptionActivity.class.getName(), menu.getComponent().getClassName());
        // FLAG carries the segment id the screen was launched with, so the "3" matches the
        // segment_id extra above.
        assertEquals("3", menu.getStringExtra("FLAG"));
        assertEquals("11", menu.getStringExtra("id"));
        assertEquals("25 min", menu.getStringExtra("time"));
    }
}
