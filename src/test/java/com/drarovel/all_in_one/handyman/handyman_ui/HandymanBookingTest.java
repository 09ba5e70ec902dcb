package com.drarovel.all_in_one.handyman.handyman_ui;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
import com.google.gson.JsonObject;
import com.sam.placer.PlaceHolderView;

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

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Opens the home at Accra and taps its Plumbing cell. */
    static MultiHomeScreenActivity tapPlumbing(BackendRule rule) throws Exception {
        FacebookSdk.setApplicationId("100000000000001");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        MultiHomeScreenActivity.modelMultService = null;
        MultiHomeScreenActivity home = Robolectric.buildActivity(MultiHomeScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MultiHomeScreenActivity.class)
                        .putExtra("FLAG", "1").putExtra("LAT", "5.6037").putExtra("LNG", "-0.187")).setup().get();
        await(() -> MultiHomeScreenActivity.modelMultService != null);
        for (ModelMultService.DataBean.CellContentsBean cell : MultiHomeScreenActivity.modelMultService.getData().get(1).getCell_contents()) {
            if (cell.getTitle().equals("PLUMBING")) {
                home.fragmentChangeListner(cell.getTitle(), cell, "", 0, false, "");
            }
        }
        return home;
    }

    @Test
    public void plumbingServicesAreBookedWithAProviderSlotAddressAndCash() throws Exception {
        MultiHomeScreenActivity home = tapPlumbing(rule);
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ServiceListFragment);
        Fragment services = home.getSupportFragmentManager().findFragmentById(R.id.container);
        PlaceHolderView list = services.getView().findViewById(R.id.placeholder_Servicelist);
        await(() -> list.getAdapter().getItemCount() == 3);
        row(list, 0).findViewById(R.id.plus_btn).performClick();
        row(list, 0).findViewById(R.id.plus_btn).performClick();
        row(list, 1).findViewById(R.id.plus_btn).performClick();
        services.getView().findViewById(R.id.btn_proceed).performClick();

        ProfileListAdminPricingActivity providers = open(shadowOf(home).getNextStartedActivity());
        PlaceHolderView profiles = providers.findViewById(R.id.placeholder_profilelist);
        await(() -> provider(profiles, "Kofi Boateng") != null);
        provider(profiles, "Kofi Boateng").findViewById(R.id.btn_select).performClick();
        PlaceHolderView days = providers.findViewById(R.id.placeholder_dayslots);
        await(() -> days.getViewResolverCount() == 7);
        // Kofi works Monday to Saturday, 9:00 to 17:00 in two-hour slots: the first such day after today.
        int ahead = LocalDate.now().plusDays(1).getDayOfWeek() == DayOfWeek.SUNDAY ? 2 : 1;
        row(days, ahead).findViewById(R.id.date_item_layout).performClick();
        ((GridView) providers.findViewById(R.id.gridview_timeslot)).performItemClick(null, 1, 0);
        providers.findViewById(R.id.btn_book_slot).performClick();

        Intent searching = shadowOf(providers).getNextStartedActivity();
        assertEquals(SearchLocationActivity.class.getName(), searching.getComponent().getClassName());
        SearchLocationActivity search = open(searching);
        PlaceHolderView saved = search.findViewById(R.id.fav_location_holder);
        SavedAddressesTest.awaitRows(saved, 3);
        SavedAddressesTest.row(saved, "Gym").findViewById(R.id.holder).performClick();
        shadowOf(providers).receiveResult(searching, Activity.RESULT_OK, shadowOf(search).getResultIntent());

        CheckoutHandyManActivity checkout = open(shadowOf(providers).getNextStartedActivity());
        assertEquals("Kofi Boateng", ((TextView) checkout.findViewById(R.id.provider_name)).getText().toString());
        checkout.findViewById(R.id.payment_mode_text).performClick();
        Intent paying = shadowOf(checkout).getNextStartedActivity();
        PaymentModeActivity modes = open(paying);
        RecyclerView modeList = modes.findViewById(R.id.placeholder_paymode);
        await(() -> modeList.getAdapter().getItemCount() == 5);
        for (int i = 0; i < modeList.getAdapter().getItemCount(); i++) {
            View mode = row(modeList, i);
            TextView name = mode.findViewById(R.id.payment_mode_name);
            if (name != null && name.getText().toString().equals("Cash")) {
                mode.findViewById(R.id.payment_mode_row).performClick();
            }
        }
        shadowOf(checkout).receiveResult(paying, Activity.RESULT_OK, shadowOf(modes).getResultIntent());
        checkout.findViewById(R.id.book_btn).performClick();

        await(checkout::isFinishing);
        HandyManSpecificTripDetails details = open(shadowOf(checkout).getNextStartedActivity());
        await(() -> details.modelSpecificOrderDetails != null);
        assertEquals("Placed", ((TextView) details.findViewById(R.id.order_status)).getText().toString());
        JsonObject order;
        synchronized (rule.backend.state()) {
            order = rule.backend.state().getAsJsonObject("handyman").getAsJsonArray("orders").get(1).getAsJsonObject();
        }
        assertEquals(order.get("id").getAsInt(), details.modelSpecificOrderDetails.getData().getOrder_id());
        assertEquals("11:00 - 13:00 Cash 11", order.get("slot_time_text").getAsString() + " "
                + order.get("payment_mode").getAsString() + " " + order.get("driver_id").getAsString());
        // 2 x 30 + 45 = 105, tax 5% = 5.25: 110.25 to be paid when the job is done.
        assertEquals("110.25", details.modelSpecificOrderDetails.getData().getPayment_detail().getTotal_pending_amount());
    }
}
