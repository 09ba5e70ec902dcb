/*
 * Exercises FoodMainViewModel on its own, built from the application component's services, by
 * observing its items, status and message as it loads the food home page from BackendRule's
 * backend. The first page turns the backend's cells into five rows, banner, popular list, title
 * and two restaurants, and a second page appends one more restaurant. Those rows are then bound
 * through RecyclerViewAdapter in a bare host activity to check how each row type displays itself
 * and which taps reach the adapter's listener. A request with an expired token shows the error
 * path, where no list is ever published.
 */
package com.drarovel.all_in_one.food.foodUi.main;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.di.components.ApplicationComponent;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TitleListItemView;
import com.drarovel.all_in_one.food.data.remote.model.HomePageModel;
import com.drarovel.all_in_one.food.data.remote.request.HomeRequest;
import com.drarovel.all_in_one.food.foodUi.main.viewholder.FoodMainBannerHolder;
import com.drarovel.all_in_one.food.foodUi.main.viewholder.FoodMainListItemView;
import com.drarovel.all_in_one.food.foodUi.main.viewholder.FoodMainPopulerRestoListView;
import com.drarovel.all_in_one.multiService.ui.BannerWebActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The food home list: the home page's cells as rows, page after page, and how each row shows. */
@RunWith(RobolectricTestRunner.class)
public class FoodMainViewModelTest {
    @Rule
    public BackendRule rule = new BackendRule();
    private FoodMainViewModel viewModel;
    private List<ListItemViewModel> rows;

    @Before
    public void setUp() {
        ApplicationComponent component = ((MyApplication) RuntimeEnvironment.getApplication()).applicationComponent;
        viewModel = new FoodMainViewModel(component.getCompositeDisposable(), component.getNetworkConnection(),
                component.getNetworkService(), component.getSessionManager());
        // rows holds the latest published list and stays null until the view model first publishes
        // one.
        viewModel.items.observeForever(items -> rows = items);
    }

    /**
     * The second page is requested only after the first has COMPLETED, and it is complete once the
     * sixth row arrives.
     */
    private void loadBothPages() throws Exception {
        viewModel.fetchDataIfNecessary(new HomeRequest(3, 5.6, -0.2, 1));
        await(() -> viewModel.status.getValue() == Status.COMPLETED);
        viewModel.fetchNextPagedata(new HomeRequest(3, 5.6, -0.2, 2));
        await(() -> rows.size() == 6);
    }

    @Test
    public void theHomePageCellsBecomeRowsAndLaterPagesAreAppended() throws Exception {
        viewModel.fetchDataIfNecessary(new HomeRequest(3, 5.6, -0.2, 1));
        // The status turns to FETCHING synchronously, before the backend answers.
        assertEquals(Status.FETCHING, viewModel.status.getValue());
        await(() -> viewModel.status.getValue() == Status.COMPLETED);
        assertEquals(5, rows.size());
        assertTrue(rows.get(0) instanceof FoodMainBannerHolder);
        // The banner row carries both of the home page's banners as its payload.
        assertEquals(2, ((List<?>) rows.get(0).payload()).size());
        assertTrue(rows.get(1) instanceof FoodMainPopulerRestoListView);
        assertEquals("All restaurants", ((TitleListItemView) rows.get(2)).payload());
        assertEquals("Accra Pizza House", ((HomePageModel.Data.CellContents) rows.get(4).payload()).getTitle());
        // After the first page a second one is reported. After the second page, asserted below,
        // there is none.
        assertTrue(viewModel.hasNextPage(2));

        viewModel.fetchNextPagedata(new HomeRequest(3, 5.6, -0.2, 2));
        await(() -> rows.size() == 6);
        assertTrue(rows.get(5) instanceof FoodMainListItemView);
        assertEquals("Chop Bar Express", ((HomePageModel.Data.CellContents) rows.get(5).payload()).getTitle());
        assertFalse(viewModel.hasNextPage(2));
        // Rows are loaded already: nothing is fetched again.
        viewModel.fetchDataIfNecessary(new HomeRequest(3, 5.6, -0.2, 1));
        assertEquals(Status.COMPLETED, viewModel.status.getValue());
    }

    @Test
    public void aRefusedHomePageLeavesNoRowsAndReportsTheError() throws Exception {
        // The backend refuses the expired token, so the status ends as ERROR.
        rule.session.setAccessToken("expired-token");
        viewModel.fetchDataIfNecessary(new HomeRequest(3, 5.6, -0.2, 1));
        await(() -> viewModel.status.getValue() == Status.ERROR);
        // No list is ever published on failure, so the observer never runs and rows is still null.
        assertNull(rows);
        assertTrue(viewModel.message.getValue() != null);
    }

    @Test
    public void eachRowShowsItsRestaurantAndTapsReachTheList() throws Exception {
        loadBothPages();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<ListItemViewModel> clicked = new ArrayList<>();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // Every click the rows report through the adapter is recorded in clicked, in order.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(clicked::add);
        list.setAdapter(adapter);
        host.setContentView(list);
        adapter.swapItemsAndNotify(rows);
        // The list is laid out at 1080 by 6000 pixels so that all six rows are bound as children,
        // and child i is then row i.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);

        View mama = list.getChildAt(3);
        assertEquals("Mama Ama's Kitchen", text(mama, R.id.txt_dish_name));
        // The distance text ends with a space, and the assertion keeps it.
        assertEquals("1.8 km ", text(mama, R.id.txt_delivery_distance));
        assertEquals("GHS 60 for 2", text(mama, R.id.txt_minimum_charge));
        assertEquals("Ghanaian,Grill", text(mama, R.id.txt_dish_type));
        // An open restaurant shows an empty status text. Closed ones show their reason, as the
        // pizza row and row 5 do.
        assertEquals("", text(mama, R.id.isopen));
        // The signed-in user's favourite.
        assertEquals(View.VISIBLE, mama.findViewById(R.id.heart_filled_icon).getVisibility());

        View pizza = list.getChildAt(4);
        assertEquals("Opens at 11:00 AM", text(pizza, R.id.isopen));
        // A restaurant with no rating or cuisine type hides those views and leaves no empty text.
        assertEquals(View.GONE, pizza.findViewById(R.id.card_rating).getVisibility());
        assertEquals(View.GONE, pizza.findViewById(R.id.txt_dish_type).getVisibility());
        assertEquals("Closed for a private event", text(list.getChildAt(5), R.id.isopen));

        // Tapping the outline heart stores the favourite in the session as "TRUE" and switches the
        // row to the filled heart.
        pizza.findViewById(R.id.heart_outline_icon).performClick();
        assertEquals("TRUE", rule.session.getFav());
        assertEquals(View.VISIBLE, pizza.findViewById(R.id.heart_filled_icon).getVisibility());
        pizza.findViewById(R.id.card).performClick();
        // The card tap hands the adapter's listener the pizza row's own view model, and it is the
        // second recorded click.
        assertSame(rows.get(4), clicked.get(1));
        // The card's click handler takes the next click only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();

        // A popular brand is a tap on its restaurant.
        LinearLayout popular = list.getChildAt(1).findViewById(R.id.llout_popular);
        // The popular row builds one child per brand, and tapping a brand reports that
        // restaurant's cell as a click.
        assertEquals(2, popular.getChildCount());
        popular.getChildAt(1).performClick();
        assertEquals("Accra Pizza House", ((HomePageModel.Data.CellContents) clicked.get(2).payload()).getTitle());

        // A banner with a link opens it; one without does nothing.
        RecyclerView slider = (RecyclerView) ((ViewGroup) list.getChildAt(0).findViewById(R.id.slider)).getChildAt(0);
        // The banner slider is a RecyclerView of its own and needs its own layout to bind its
        // pages.
        slider.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 4000, 400);
        slider.getChildAt(0).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://offers.example/weekend", opened.getStringExtra("web_url"));
        // After scrolling and laying out again, the first child is the second banner, which has no
        // link, so tapping it starts nothing.
        slider.scrollToPosition(1);
        slider.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 4000, 400);
        assertEquals(1, slider.getChildAdapterPosition(slider.getChildAt(0)));
        slider.getChildAt(0).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
