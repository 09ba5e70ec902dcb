/*
 * Checks the handyman provider lists, under provider and admin pricing, against the backend rule's
 * JSON state for a signed-in user. The list starts with the user's favourites under a heading,
 * then a sort heading and every provider offering all the chosen services. Providers arrive one
 * page at a time, with a loading row while a page is requested. Tests read the list as text rows,
 * fake a drag to load the next page and change the backend's favourites. They also follow the sort
 * sheet, a provider's profile, the providers map and the chosen-services sheet.
 */
package com.drarovel.all_in_one.handyman.handyman_ui;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.viewholders.ProgressBarHolder;
import com.drarovel.all_in_one.handyman.database.DataBaseStore;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "", "201234567", "+233", "",
                "", "", "", "", "", "GHS");
    }

    /** Opens the providers list as the services list does, for these services of a segment. */
    private ProfileListProviderPricingActivity open(String segmentId, String services, int rows) throws Exception {
        // Coordinates are sent as doubles, and the segment and selected services (a JSON array of
        // ids) as strings. The pricing tag chooses provider pricing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileListProviderPricingActivity.class)
                .putExtra("lat", 5.6037).putExtra("lng", -0.187).putExtra("segment_id", segmentId)
                .putExtra("slug", "plumbing").putExtra("selected_services", services)
                .putExtra("KEY_PRICING_TAG", "PRICING_PROVIDER_TAG").putExtra("service_agent", "Plumbers");
        ProfileListProviderPricingActivity activity = Robolectric.buildActivity(ProfileListProviderPricingActivity.class, intent).setup().get();
        // Waiting on the count alone could pass while a loading row still ends the list, so
        // settled must also hold.
        await(() -> list(activity).getViewResolverCount() == rows && settled(activity));
        return activity;
    }

    private static PlaceHolderView list(Activity activity) {
        return activity.findViewById(R.id.placeholder_profilelist);
    }

    /** The list's rows as text: headings, the sort, and each provider's name with its price. */
    /** No page is loading: the list does not end on the loading row. */
    private static boolean settled(Activity activity) {
        // Counts view resolvers rather than laid-out children, so the check works whether or not
        // the list has been laid out.
        PlaceHolderView list = list(activity);
        int count = list.getViewResolverCount();
        return count == 0 || !(list.getViewResolverAtPosition(count - 1) instanceof ProgressBarHolder);
    }

    /**
     * Turns the list into text rows. A provider row gives its name, plus its price when it has a
     * price view; the sort heading gives "All by" and the sort name; a plain TextView row gives
     * its text. Any other row, such as the loading row, is skipped. The list is measured
     * unspecified and laid out at 480 by 20000 px first so every row is a child.
     */
    private static List<String> rows(Activity activity) {
        PlaceHolderView list = list(activity);
        list.requestLayout();
        list.measure(0, 0);
        list.layout(0, 0, 480, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.provider_name) != null) {
                TextView price = row.findViewById(R.id.provider_price);
                rows.add(text(row, R.id.provider_name) + (price == null ? "" : " " + price.getText()));
            } else if (row.findViewById(R.id.sort_text) != null) {
                rows.add("All by " + text(row, R.id.sort_text));
            } else if (row instanceof TextView) {
                rows.add(((TextView) row).getText().toString());
            }
        }
        return rows;
    }

    private static String text(View parent, int id) {
        // Throws if the view is missing or not a TextView, which fails the test at that row.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Searches only the current children, so the list must already have been laid out, as rows
     * does. No match is an assertion failure.
     */
    private static View row(Activity activity, String name) {
        PlaceHolderView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.provider_name) != null && text(row, R.id.provider_name).equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** A finger drag down to the end of the list, as the list's scroll listener sees it. */
    @SuppressWarnings("unchecked")
    private static void dragToEnd(PlaceHolderView list) throws Exception {
        // mScrollListeners is RecyclerView's private listener list. It is copied before the loop
        // so a listener that adds or removes listeners while being called cannot break the
        // iteration.
        Field field = RecyclerView.class.getDeclaredField("mScrollListeners");
        field.setAccessible(true);
        for (RecyclerView.OnScrollListener listener : new ArrayList<>((List<RecyclerView.OnScrollListener>) field.get(list))) {
            // A drag state followed by a 40 px downward scroll is what a scroll listener sees from
            // a real finger drag.
            listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_DRAGGING);
            listener.onScrolled(list, 0, 40);
        }
    }

    private JsonArray favourites() {
        // Favourites are kept per user id; "1" is the signed-in user.
        return rule.backend.state().getAsJsonObject("handyman").getAsJsonObject("favourites").getAsJsonArray("1");
    }

    @Test
    public void listsTheFavouritesThenEveryProviderNearestFirstAndLoadsTheNextPageAtTheEnd() throws Exception {
        // Seven rows: the Favourites heading, the one seeded favourite, the sort heading and the
        // first page of four providers, nearest first.
        ProfileListProviderPricingActivity activity = open("5", "[1, 2]", 7);
        assertEquals("Plumbers", text(activity.getWindow().getDecorView(), R.id.service_agents));
        assertEquals(List.of("Favourites", "Ama Owusu GHS 85", "All by Nearby", "Kofi Boateng GHS 75", "Ama Owusu GHS 85",
                "Yaw Mensah GHS 65", "Efua Asante GHS 70"), rows(activity));

        dragToEnd(list(activity));
        // The drag brings a second page with one more provider, and the loading row is gone once
        // settled.
        await(() -> list(activity).getViewResolverCount() == 8 && settled(activity));
        assertEquals("Kwame Darko GHS 95", rows(activity).get(7));
        // That was the last page: a further drag asks for nothing more.
        dragToEnd(list(activity));
        // Idling runs anything the second drag posted; the count still being 8 shows that no
        // further page was added.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, list(activity).getViewResolverCount());

        // Only the providers offering every chosen service are listed, and no favourite does here.
        ProfileListProviderPricingActivity drains = open("5", "[1, 3]", 4);
        // Prices depend on the chosen services, so the same providers cost less with services 1
        // and 3.
        assertEquals(List.of("All by Nearby", "Kofi Boateng GHS 55", "Yaw Mensah GHS 45", "Efua Asante GHS 58"), rows(drains));
    }

    /** Three more favourites: with the seed's one, four fill the page. */
    private void fillThePageWithFavourites() {
        // Changes are made while holding the state object's lock.
        synchronized (rule.backend.state()) {
            favourites().add(11);
            favourites().add(13);
            favourites().add(14);
        }
    }

    @Test
    public void aFullPageOfFavouritesIsFollowedAtTheEndByEveryProviderOnce() throws Exception {
        fillThePageWithFavourites();
        // Five rows are the heading and four favourites, a full page, so the all-providers section
        // only comes with the next page.
        ProfileListProviderPricingActivity activity = open("5", "[1, 2]", 5);
        dragToEnd(list(activity));
        await(() -> list(activity).getViewResolverCount() > 5 && settled(activity));
        // After the drag, the four providers follow once each.
        assertEquals(List.of("Favourites", "Kofi Boateng GHS 75", "Ama Owusu GHS 85", "Yaw Mensah GHS 65", "Efua Asante GHS 70",
                "Kofi Boateng GHS 75", "Ama Owusu GHS 85", "Yaw Mensah GHS 65", "Efua Asante GHS 70"), rows(activity));
    }

    @Test
    public void withAdminPricesAFullPageOfFavouritesIsFollowedByEveryProvider() throws Exception {
        fillThePageWithFavourites();
        // As the services list opens it under admin pricing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileListAdminPricingActivity.class)
                .putExtra("lat", 5.6037).putExtra("lng", -0.187).putExtra("segment_id", "5")
                .putExtra("slug", "plumbing").putExtra("selected_services", "[1, 2]")
                .putExtra("KEY_PRICING_TAG", "PRICING_AdMIN_TAG").putExtra("service_agent", "Plumbers");
        ProfileListAdminPricingActivity activity = Robolectric.buildActivity(ProfileListAdminPricingActivity.class, intent).setup().get();
        // Under admin pricing the rows have no price view, so rows lists names only. Here the sort
        // heading and the providers arrive without a drag.
        await(() -> list(activity).getViewResolverCount() > 6 && settled(activity));
        assertEquals(List.of("Favourites", "Kofi Boateng", "Ama Owusu", "Yaw Mensah", "Efua Asante",
                "All by Nearby", "Kofi Boateng", "Ama Owusu", "Yaw Mensah", "Efua Asante"), rows(activity));
    }

    @Test
    public void sortingRebuildsTheListInTheChosenOrderAndNoChoiceChangesNothing() throws Exception {
        ProfileListProviderPricingActivity activity = open("5", "[1, 2]", 7);
        list(activity).measure(0, 0);
        list(activity).layout(0, 0, 480, 4000);
        // Child 2 is the sort heading, after the Favourites heading and the one favourite.
        list(activity).getChildAt(2).findViewById(R.id.sort_lout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sometag");
        // Applying with nothing chosen leaves the seven rows unchanged.
        sheet.getView().findViewById(R.id.sort_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, list(activity).getViewResolverCount());

        RadioGroup options = sheet.getView().findViewById(R.id.sort_group);
        // The third option is prices high to low.
        assertEquals(activity.getString(R.string.prices_high_to_low), ((RadioButton) options.getChildAt(2)).getText().toString());
        ((RadioButton) options.getChildAt(2)).setChecked(true);
        sheet.getView().findViewById(R.id.sort_apply).performClick();
        // Polled until the 95 provider tops the all-providers section. Sorted as 95, 85, 75, 70,
        // 65, the first page of four leaves out the 65 provider.
        await(() -> list(activity).getViewResolverCount() == 7 && rows(activity).get(3).startsWith("Kwame"));
        assertEquals(List.of("Favourites", "Ama Owusu GHS 85", "All by Prices high to low", "Kwame Darko GHS 95",
                "Ama Owusu GHS 85", "Kofi Boateng GHS 75", "Efua Asante GHS 70"), rows(activity));
        // The sheet closes after a choice is applied; passing any one of the three checks shows it
        // is no longer shown.
        assertTrue(sheet.isRemoving() || sheet.getDialog() == null || !sheet.getDialog().isShowing());
    }

    @Test
    public void aProvidersProfileShowsItsPricesAndAFavouriteChangeReloadsTheList() throws Exception {
        ProfileListProviderPricingActivity activity = open("5", "[1, 2]", 7);
        // Tapping a provider row starts the profile for a result, carrying the provider id, its
        // segment price id and its minimum amount.
        row(activity, "Kofi Boateng").performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(11, started.getIntExtra("provider_id", 0));
        assertEquals(501, started.getIntExtra("segment_price_id", 0));
        assertEquals("20", started.getStringExtra("minimum_amount"));

        ManProfileActivity profile = Robolectric.buildActivity(ManProfileActivity.class, started).setup().get();
        await(() -> profile.provider != null);
        assertEquals("Kofi Boateng", text(profile.getWindow().getDecorView(), R.id.name_text));
        ListView services = profile.findViewById(R.id.services_list);
        // The profile lists three services with their prices; the third is drain cleaning at 25.
        assertEquals(3, services.getAdapter().getCount());
        View drains = services.getAdapter().getView(2, null, services);
        assertEquals("Drain cleaning GHS 25", text(drains, R.id.service_text) + " " + text(drains, R.id.price_text));

        profile.findViewById(R.id.favourite_btn).performClick();
        // The favourite button's text turns to the remove label once the backend has stored the
        // favourite.
        await(() -> profile.getString(R.string.remove_from_favourites).equals(text(profile.getWindow().getDecorView(), R.id.favourite_btn)));
        // Going back returns the favourite flag to the list.
        profile.onBackPressed();
        Intent result = shadowOf(profile).getResultIntent();
        assertTrue(result.getBooleanExtra("favorite", false));

        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        // Receiving that result reloads the list with eight rows, the new favourite now first
        // among the favourites.
        await(() -> list(activity).getViewResolverCount() == 8 && settled(activity));
        assertEquals(List.of("Favourites", "Kofi Boateng GHS 75", "Ama Owusu GHS 85", "All by Nearby"), rows(activity).subList(0, 4));

        // With bidding, providers quote, so the profile shows no prices.
        rule.session.setHandymanBidding(true);
        // A fresh view of the same row, built after bidding is switched on, has its price hidden.
        View bidding = services.getAdapter().getView(2, null, services);
        assertEquals(View.GONE, bidding.findViewById(R.id.price_text).getVisibility());
    }

    @Test
    public void theMapMarksEachFavouriteWithALocationAndOpensTheTappedProvider() throws Exception {
        // Two more favourites make three, so the list opens with nine rows: heading, three
        // favourites, sort heading and four providers.
        synchronized (rule.backend.state()) {
            favourites().add(15);
            favourites().add(14);
        }
        ProfileListProviderPricingActivity activity = open("5", "[1, 2]", 9);
        activity.findViewById(R.id.open_map_btn).performClick();
        // The map button starts the map screen for a result, and the map screen is built from that
        // same intent.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        ProvidersMapActivity map = Robolectric.buildActivity(ProvidersMapActivity.class, started).setup().get();
        await(() -> map.findViewById(R.id.loader_rlout).getVisibility() == View.GONE);
        // getMapAsync delivers the map through a callback, so the map is kept in a one-element
        // array the lambda can write, and the looper is idled to run the callback.
        GoogleMap[] google = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> google[0] = ready);
        shadowOf(Looper.getMainLooper()).idle();

        // Kwame has no location, so only Ama and Efua get a marker.
        List<Marker> markers = google[0].getMarkers();
        assertEquals(2, markers.size());
        // The camera is expected to be centred on latitude 5.61.
        assertEquals(5.61, google[0].getCameraPosition().target.latitude, 0.0001);
        // Tapping the second marker opens that provider's profile, id 14, and closes the map.
        google[0].getOnMarkerClickListener().onMarkerClick(markers.get(1));
        assertEquals(14, shadowOf(map).getNextStartedActivity().getIntExtra("provider_id", 0));
        assertTrue(map.isFinishing());
    }

    @Test
    public void noProviderAndTheChosenServicesSheet() throws Exception {
        // The try-with-resources block closes the store after three plumbing services are written
        // to its local table, with counts 2, 0 and 1.
        try (DataBaseStore store = new DataBaseStore(RuntimeEnvironment.getApplication(), "plumbing")) {
            for (Object[] service : new Object[][]{{1, "Tap repair", 2}, {2, "Pipe fitting", 0}, {3, "Drain cleaning", 1}}) {
                ContentValues values = new ContentValues();
                values.put("slug", "plumbing");
                values.put("service_id", (int) service[0]);
                values.put("name", (String) service[1]);
                values.put("count", (int) service[2]);
                store.getWritableDatabase().insert(DataBaseStore.SERVICE_TABLE, null, values);
            }
        }
        // Segment 7 has no provider for service 1, so the only row is the no-provider text.
        ProfileListProviderPricingActivity activity = open("7", "[1]", 1);
        assertEquals(List.of(activity.getString(R.string.no_provider_available)), rows(activity));

        activity.findViewById(R.id.float_rlout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The floating button opens the chosen-services sheet. Only the two services with a
        // non-zero count are listed, each as its name and count, so the zero-count one is left out
        // and the no-service text stays hidden.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("something");
        ViewGroup services = sheet.getView().findViewById(R.id.filter_services);
        assertEquals(2, services.getChildCount());
        assertEquals("Tap repair × 2", ((TextView) services.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, sheet.getView().findViewById(R.id.no_service_text).getVisibility());
    }
}
