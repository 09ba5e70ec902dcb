/*
 * Drives the carpool MainActivity under a BackendRule whose session is signed in before each test.
 * The first test checks the start fragment and that a tab swaps both the fragment and the toolbar
 * title. The second walks a full offer: vehicle form, two document pictures, ride form and route
 * choice, then a second registered user's search finds it. The third checks the dialogs for
 * expired and soon-expiring documents. The helpers home, tab, form and walletToppedUp share the
 * rule's backend state and the main looper. Backend state changed after home() is only seen after
 * a resume.
 */
package com.drarovel.all_in_one.carpooling.activities;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.taxiNewDesigns.TaxiNewTest;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.carpooling.fragments.MainFragment;
import com.drarovel.all_in_one.carpooling.fragments.OfferFragment;
import com.drarovel.all_in_one.deliveryNewFlow.DeliveryTest;
import com.drarovel.all_in_one.carpooling.fragments.RidesFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.Calendar;

/** J42: the carpool home opens on the ride search and its tabs switch the fragment and the title. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolHomeTest {
    /**
     * Gives each test its own session and fake backend; every helper and test below reads or edits
     * them through this field.
     */
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Runs before each test, so every MainActivity built here starts with a login session and the
     * two theme colours already stored.
     */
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
        // Idling the main looper lets pending fragment transactions commit, so the container
        // lookup on the next line sees the start fragment.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(MainFragment.class, shown.getClass());
        // Waits until the loader is hidden, which the later tests also do before tapping any tab.
        await(() -> activity.findViewById(R.id.loaderView).getVisibility() == View.GONE);
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(R.id.Rides);
        // The tab change commits its fragment transaction only when the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RidesFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        assertEquals(activity.getString(R.string.rides), ((Toolbar) activity.findViewById(R.id.toolbar_main)).getTitle().toString());
    }

    /** The carpool home as the home's Carpooling cell opens it. */
    private ActivityController<MainActivity> home() throws Exception {
        // Built with the intent DeliveryTest.cell gives for the "CARPOOLING" cell, then waits for
        // the loader to hide before the controller is handed back.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, DeliveryTest.cell(rule, "CARPOOLING")).setup();
        await(() -> home.get().findViewById(R.id.loaderView).getVisibility() == View.GONE);
        return home;
    }

    /** Taps the tab; with the offer blocked, OK on the dialog opens what is missing. */
    private static void tab(ActivityController<MainActivity> home, int tab) throws Exception {
        // Cycling pause and resume sends the activity through onResume again; the later test
        // awaits a refreshed mainScreen after the same cycle, so backend changes made since the
        // last load count before the tap.
        home.pause().resume();
        TaxiNewTest.settle();
        ((BottomNavigationView) home.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(tab);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog stays reachable after it is dismissed, so isShowing keeps an old,
        // closed dialog from being clicked again.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The ride form's pickup, drop and departure (tomorrow at the hour), as its pickers give them. */
    private static void form(MainActivity home, int hour) {
        // Whatever fragment currently fills the container is used as the form; both the search and
        // the offer form are expected to hold the ride_pickup, ride_drop and ride_seats views.
        androidx.fragment.app.Fragment form = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        String[][] places = {{"pick_point", "Osu, Accra", "5.556", "-0.182"}, {"drop_point", "Kumasi", "6.6885", "-1.6244"}};
        // Index 0 fills the pickup and index 1 the drop. Each click starts a picker for a result,
        // which is answered at once with the place under "pick_point" or "drop_point" and its
        // coordinates as strings.
        for (int i = 0; i < 2; i++) {
            form.getView().findViewById(i == 0 ? R.id.ride_pickup : R.id.ride_drop).performClick();
            shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                    .putExtra(places[i][0], places[i][1]).putExtra("lat", places[i][2]).putExtra("lng", places[i][3]));
        }
        // Tomorrow keeps the departure in the future whenever the test runs; Calendar.MONTH is
        // zero-based, matching what a date picker callback passes, and null stands in for the
        // picker view.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        home.onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        home.onTimeSet(null, hour, 0, 0);
        ((EditText) form.getView().findViewById(R.id.ride_seats)).setText("2");
    }

    /** Asha's wallet, topped up earlier, holds more than the minimum balance for offering rides. */
    private void walletToppedUp() {
        // Sets wallet_balance to 200 on the first user in the fake backend's state.
        rule.backend.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("wallet_balance", 200);
    }

    @Test
    public void aRideOfferedWithTheVehicleAndDocumentsIsFoundByAnotherUsersSearch() throws Exception {
        // Has to run before home() so the first start-screen load already sees the balance.
        walletToppedUp();
        ActivityController<MainActivity> home = home();
        // No vehicle yet: the offer tab's dialog opens the vehicle form.
        tab(home, R.id.offer);
        // The vehicle form that the dialog's OK button started from the home screen.
        Activity car = DeliveryTest.open(home.get());
        String[] fields = {"Toyota", "Corolla", "GR 1234-20", "Silver", "4"};
        int[] ids = {R.id.car_make, R.id.car_model, R.id.car_number, R.id.car_color, R.id.car_seats};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) car.findViewById(ids[i])).setText(fields[i]);
        }
        car.findViewById(R.id.car_save).performClick();
        // Saving finishes the form once the backend accepts it; the next tab tap then moves on to
        // the documents step.
        await(car::isFinishing);
        // Then the documents: a picture of each.
        tab(home, R.id.offer);
        Activity documents = DeliveryTest.open(home.get());
        LinearLayout list = documents.findViewById(R.id.list_items);
        // Waits for the two document rows. For each one, a content URI is registered with three
        // bytes so the resolver can read a picture, the row is clicked, and the image request is
        // answered with that URI.
        await(() -> list.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            Uri picture = Uri.parse("content://media/external/images/media/" + i);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3}));
            list.getChildAt(i).performClick();
            shadowOf(documents).receiveResult(shadowOf(documents).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picture));
            // The lambda below needs an effectively final copy of the loop index.
            int row = i;
            // The count is checked again because the list may be rebuilt after the upload; the
            // row's message then reads "Awaiting verification".
            await(() -> list.getChildCount() == 2 && "Awaiting verification".equals(((TextView) list.getChildAt(row).findViewById(R.id.notification_message)).getText().toString()));
        }
        // Now the offer: route, seats and time, then the route's choice saves it.
        tab(home, R.id.offer);
        assertEquals(OfferFragment.class, home.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        form(home.get(), 10);
        // Next on the offer form opens SelectRouteActivity, which the following lines drive to
        // choose the second route.
        home.get().findViewById(R.id.offer_next).performClick();
        SelectRouteActivity route = DeliveryTest.open(home.get());
        // The routes from the pickup to the drop: the second one chosen.
        SelectRouteActivityTest.routesShown(route, 2);
        route.availableRoutesHolder.getChildAt(1).performClick();
        route.findViewById(R.id.select_route_btn).performClick();
        DeliveryTest.next(route);

        // Another user, just registered, searches the same way an hour earlier.
        JsonObject efua = DeliveryTest.post(rule.backend, "api/user/normal-reg", "first_name", "Efua", "last_name", "Asante",
                "phone", "+233207778899", "email", "efua.asante@example.com", "password", "secret123");
        rule.session.setAccessToken(efua.getAsJsonObject("data").get("access_token").getAsString());
        MainActivity search = home().get();
        // The search asks for 9 o'clock while the offer leaves at 10, and the single result is
        // still expected.
        form(search, 9);
        search.findViewById(R.id.ride_search).performClick();
        LinearLayout results = search.findViewById(R.id.ride_results);
        await(() -> results.getChildCount() == 1);
        // The result title joins the offering user's first name with the currency and the price.
        assertEquals("Asha · GHS 20", ((TextView) results.getChildAt(0).findViewById(R.id.notification_title)).getText().toString());
    }

    /**
     * Reads the message text of the most recently created dialog; the tests call it only right
     * after a dialog is expected.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void anExpiredDocumentStopsTheOfferUntilUploadedAgainAndOneExpiringSoonIsWarnedOf() throws Exception {
        walletToppedUp();
        // Asha's vehicle and documents, uploaded earlier: the licence expired yesterday, the insurance expires in 10 days.
        JsonObject profile = rule.backend.state().getAsJsonObject("startscreens").getAsJsonArray("carpool_profiles").get(0).getAsJsonObject();
        DeliveryTest.post(rule.backend, "api/user/add-vehicle", "vehicle_make", "Toyota", "vehicle_model", "Corolla",
                "vehicle_number", "GR 1234-20", "vehicle_color", "Silver", "no_of_seats", "4");
        // ISO dates from LocalDate: index 0 is yesterday, so already expired, and index 1 is ten
        // days ahead, inside the 30-day warning window.
        String[] expiry = {java.time.LocalDate.now().minusDays(1).toString(), java.time.LocalDate.now().plusDays(10).toString()};
        for (int i = 0; i < 2; i++) {
            profile.getAsJsonArray("documents").get(i).getAsJsonObject().addProperty("status", "Verified");
            profile.getAsJsonArray("documents").get(i).getAsJsonObject().addProperty("expire_date", expiry[i]);
        }
        ActivityController<MainActivity> home = home();
        tab(home, R.id.offer);
        // Only the expired licence is listed, and OK on the dialog opens UploadDocumentActivity.
        assertEquals("These documents have expired, please upload them again: Driving licence", dialogText());
        Activity documents = DeliveryTest.open(home.get());
        assertEquals(UploadDocumentActivity.class, documents.getClass());

        // Uploading document 1 again through the backend, then resuming, reloads the start data;
        // the wait holds until the expired flag has cleared.
        DeliveryTest.post(rule.backend, "api/user/add-document", "document_id", "1", "document_image", "licence.jpg");
        home.pause().resume();
        await(() -> !home.get().mainScreen.getData().isIs_user_vehicle_document_expired());
        ((BottomNavigationView) home.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.offer);
        shadowOf(Looper.getMainLooper()).idle();
        // The insurance still gets a warning, but unlike the expired case the offer fragment is
        // shown anyway.
        assertEquals("These documents expire within 30 days: Vehicle insurance", dialogText());
        assertEquals(OfferFragment.class, home.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
    }
}
