/*
 * Drives a full handyman booking through real activities under Robolectric. The path runs from the
 * home and its services list fragment, through a provider list, a day and time slot, the address
 * search, the checkout and the payment mode screen, and ends on the new order's details. Each
 * screen is built from the intent the previous one started, and results are fed back with
 * receiveResult as Android would. After booking, the tests compare the details screen with the
 * last order stored in the backend rule's JSON state.
 */
package com.drarovel.all_in_one.handyman.handyman_ui;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.searchLocation.SearchLocationActivity;
import com.drarovel.all_in_one.handyman.fragements.ServiceListFragment;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.taxiNewDesigns.viewListSavedAddresses.SavedAddressesTest;
import com.facebook.FacebookSdk;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.LocalDate;

/** J33-J35: from the home's Plumbing cell, two services, a provider, a slot, an address and cash, booked into an order. */
@RunWith(RobolectricTestRunner.class)
public class HandymanBookingTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Lays the list out at 1080 by 20000 px so every row up to that height is bound. Returns the
     * row view at the adapter position, or null when no holder is bound for it.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Scans rows in adapter order and returns the first whose provider_name reads exactly name.
     * Rows without that view, unbound rows and no match all give null, which lets await poll it.
     */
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

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The activity class comes from the intent's component name, so the caller's T must match
        // it; the unchecked cast only fails when the result is assigned.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Opens the home at Accra. */
    private static MultiHomeScreenActivity home() throws Exception {
        // The Facebook SDK is given an application id and initialised before the home is built.
        FacebookSdk.setApplicationId("100000000000001");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        // modelMultService is static, so it is cleared first. Otherwise a value left from an
        // earlier test would end the wait below before this home has loaded its data.
        MultiHomeScreenActivity.modelMultService = null;
        MultiHomeScreenActivity home = Robolectric.buildActivity(MultiHomeScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MultiHomeScreenActivity.class)
                        .putExtra("FLAG", "1").putExtra("LAT", "5.6037").putExtra("LNG", "-0.187")).setup().get();
        await(() -> MultiHomeScreenActivity.modelMultService != null);
        return home;
    }

    /** Opens the home at Accra and taps its Plumbing cell. */
    static MultiHomeScreenActivity tapPlumbing(BackendRule rule) throws Exception {
        MultiHomeScreenActivity home = home();
        // Index 1 is the home's second cell. Calling fragmentChangeListner with the PLUMBING cell
        // does what tapping it does, without needing the cell's view.
        for (ModelMultService.DataBean.CellContentsBean cell : MultiHomeScreenActivity.modelMultService.getData().get(1).getCell_contents()) {
            if (cell.getTitle().equals("PLUMBING")) {
                home.fragmentChangeListner(cell.getTitle(), cell, "", 0, false, "");
            }
        }
        return home;
    }

    /** The slot the booking screen shows next: the first working day after today, 11:00 - 13:00. */
    private static void chooseSlot(Activity booking) throws Exception {
        PlaceHolderView days = booking.findViewById(R.id.placeholder_dayslots);
        // Seven day rows are expected, one for each day shown.
        await(() -> days.getViewResolverCount() == 7);
        // The providers work Monday to Saturday, 9:00 to 17:00 in two-hour slots.
        int ahead = LocalDate.now().plusDays(1).getDayOfWeek() == DayOfWeek.SUNDAY ? 2 : 1;
        row(days, ahead).findViewById(R.id.date_item_layout).performClick();
        ((GridView) booking.findViewById(R.id.gridview_timeslot)).performItemClick(null, 1, 0);
        booking.findViewById(R.id.btn_book_slot).performClick();
    }

    /** From the booking screen's address search: the saved Gym, then cash at the checkout; the booked order's details. */
    private static HandyManSpecificTripDetails bookToGymInCash(Activity booking, String provider) throws Exception {
        // Booking the slot makes the booking screen start the address search.
        Intent searching = shadowOf(booking).getNextStartedActivity();
        assertEquals(SearchLocationActivity.class.getName(), searching.getComponent().getClassName());
        SearchLocationActivity search = open(searching);
        PlaceHolderView saved = search.findViewById(R.id.fav_location_holder);
        // Waits for three saved addresses, then picks the one named Gym.
        SavedAddressesTest.awaitRows(saved, 3);
        SavedAddressesTest.row(saved, "Gym").findViewById(R.id.holder).performClick();
        // Passing the search's result back to the booking screen is what makes it start the
        // checkout read next.
        shadowOf(booking).receiveResult(searching, Activity.RESULT_OK, shadowOf(search).getResultIntent());

        CheckoutHandyManActivity checkout = open(shadowOf(booking).getNextStartedActivity());
        assertEquals(provider, ((TextView) checkout.findViewById(R.id.provider_name)).getText().toString());
        checkout.findViewById(R.id.payment_mode_text).performClick();
        Intent paying = shadowOf(checkout).getNextStartedActivity();
        PaymentModeActivity modes = open(paying);
        RecyclerView modeList = modes.findViewById(R.id.placeholder_paymode);
        // Five modes are expected. The loop clicks the row named Cash and carries on through the
        // rest.
        await(() -> modeList.getAdapter().getItemCount() == 5);
        for (int i = 0; i < modeList.getAdapter().getItemCount(); i++) {
            View mode = row(modeList, i);
            TextView name = mode.findViewById(R.id.payment_mode_name);
            if (name != null && name.getText().toString().equals("Cash")) {
                mode.findViewById(R.id.payment_mode_row).performClick();
            }
        }
        // The chosen mode is returned to the checkout before book is tapped, so the booking
        // carries cash.
        shadowOf(checkout).receiveResult(paying, Activity.RESULT_OK, shadowOf(modes).getResultIntent());
        checkout.findViewById(R.id.book_btn).performClick();

        // The checkout finishes after booking and starts the details screen for the new order.
        await(checkout::isFinishing);
        HandyManSpecificTripDetails details = open(shadowOf(checkout).getNextStartedActivity());
        await(() -> details.modelSpecificOrderDetails != null);
        assertEquals("Placed", ((TextView) details.findViewById(R.id.order_status)).getText().toString());
        return details;
    }

    private JsonObject lastOrder() {
        // The state is read under the state object's lock, the same object the tests lock when
        // changing state. An empty orders array would make get(-1) throw.
        synchronized (rule.backend.state()) {
            JsonArray orders = rule.backend.state().getAsJsonObject("handyman").getAsJsonArray("orders");
            return orders.get(orders.size() - 1).getAsJsonObject();
        }
    }

    @Test
    public void plumbingServicesAreBookedWithAProviderSlotAddressAndCash() throws Exception {
        MultiHomeScreenActivity home = tapPlumbing(rule);
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ServiceListFragment);
        Fragment services = home.getSupportFragmentManager().findFragmentById(R.id.container);
        PlaceHolderView list = services.getView().findViewById(R.id.placeholder_Servicelist);
        // The plumbing segment lists three services.
        await(() -> list.getAdapter().getItemCount() == 3);
        // Two taps on the first service and one on the second give quantities 2 and 1, which
        // produce the 105 before tax asserted at the end.
        row(list, 0).findViewById(R.id.plus_btn).performClick();
        row(list, 0).findViewById(R.id.plus_btn).performClick();
        row(list, 1).findViewById(R.id.plus_btn).performClick();
        services.getView().findViewById(R.id.btn_proceed).performClick();

        // Proceeding from the services list opens the admin-pricing provider list, where the
        // provider is picked with its select button.
        ProfileListAdminPricingActivity providers = open(shadowOf(home).getNextStartedActivity());
        PlaceHolderView profiles = providers.findViewById(R.id.placeholder_profilelist);
        await(() -> provider(profiles, "Kofi Boateng") != null);
        provider(profiles, "Kofi Boateng").findViewById(R.id.btn_select).performClick();
        chooseSlot(providers);
        HandyManSpecificTripDetails details = bookToGymInCash(providers, "Kofi Boateng");
        JsonObject order = lastOrder();
        // The order id the details screen shows must be the id of the order the backend just
        // stored.
        assertEquals(order.get("id").getAsInt(), details.modelSpecificOrderDetails.getData().getOrder_id());
        // Three order fields are joined into one string so a single assertion checks the slot, the
        // payment mode and the chosen provider's id, 11.
        assertEquals("11:00 - 13:00 Cash 11", order.get("slot_time_text").getAsString() + " "
                + order.get("payment_mode").getAsString() + " " + order.get("driver_id").getAsString());
        // 2 x 30 + 45 = 105, tax 5% = 5.25: 110.25 to be paid when the job is done.
        assertEquals("110.25", details.modelSpecificOrderDetails.getData().getPayment_detail().getTotal_pending_amount());
    }

    @Test
    public void theRecommendedPaintingIsBookedWithAProviderPricedPainter() throws Exception {
        MultiHomeScreenActivity home = home();
        // The recommended services are polled, since the home only adds them after its data loads.
        await(() -> recommended(home, "PAINTING") != null);
        recommended(home, "PAINTING").performClick();
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ServiceListFragment);
        Fragment services = home.getSupportFragmentManager().findFragmentById(R.id.container);
        PlaceHolderView list = services.getView().findViewById(R.id.placeholder_Servicelist);
        await(() -> list.getAdapter().getItemCount() == 1);
        // The painting segment has a single service, chosen by its check box rather than a
        // quantity button.
        assertEquals("Wall painting", ((TextView) row(list, 0).findViewById(R.id.service_name)).getText().toString());
        row(list, 0).findViewById(R.id.service_check).performClick();
        services.getView().findViewById(R.id.btn_proceed).performClick();

        // Here the provider-pricing list opens instead. Tapping a provider's row opens its
        // profile, and the slot is chosen there.
        ProfileListProviderPricingActivity providers = open(shadowOf(home).getNextStartedActivity());
        PlaceHolderView profiles = providers.findViewById(R.id.placeholder_profilelist);
        await(() -> provider(profiles, "Abena Quaye") != null);
        provider(profiles, "Abena Quaye").findViewById(R.id.provider_row).performClick();
        ManProfileActivity profile = open(shadowOf(providers).getNextStartedActivity());
        chooseSlot(profile);
        HandyManSpecificTripDetails details = bookToGymInCash(profile, "Abena Quaye");

        JsonObject order = lastOrder();
        assertEquals(order.get("id").getAsInt(), details.modelSpecificOrderDetails.getData().getOrder_id());
        // order.get("services") is a JsonElement, so it is compared as JSON text: one service, id
        // 4, quantity 1, in segment 7 with provider 16.
        assertEquals("7 16 11:00 - 13:00 [{\"id\":4,\"quantity\":1}]", order.get("segment_id").getAsString() + " "
                + order.get("driver_id").getAsString() + " " + order.get("slot_time_text").getAsString() + " " + order.get("services"));
    }

    /** The home's recommended service showing this title, once the home's cells are laid out. */
    private static View recommended(MultiHomeScreenActivity home, String title) {
        // Lays the whole window out at 1080 by 20000 px so views from every home cell exist, then
        // looks in the recommended services group. A null result, when the group or the title is
        // missing, lets await keep polling.
        View homeCells = home.getWindow().getDecorView();
        homeCells.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        homeCells.layout(0, 0, 1080, 20000);
        ViewGroup services = homeCells.findViewById(R.id.recommended_services);
        for (int i = 0; services != null && i < services.getChildCount(); i++) {
            if (((TextView) services.getChildAt(i).findViewById(R.id.service_title)).getText().toString().equals(title)) {
                return services.getChildAt(i);
            }
        }
        return null;
    }
}
