/*
 * Uses the ride form from RideFormFragment; once complete() accepts it, Search posts the pickup
 * and drop coordinates, timestamp, seats and segment to the ride search endpoint. The found rides
 * become rows that show driver and price, the route, and the time with free seats. Tapping a row
 * posts a request for that ride with the seat count. Both calls share this fragment's callbacks
 * and are told apart by their tags.
 */
package com.drarovel.all_in_one.carpooling.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.carpooling.utils.API_S;
import com.drarovel.all_in_one.carpooling.utils.ApiManager;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;
import java.util.List;

/**
 * Find a ride: the rides offered from near the pickup to near the drop on the chosen day, from
 * the chosen time on, with the seats asked for free. Tapping a ride asks its driver for the seats.
 */
public class MainFragment extends RideFormFragment implements ApiManager.APIFETCHER {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private LinearLayout results;
    private TextView empty;

    /** The ride search answer. */
    static class Rides {
        List<Ride> data;

        static class Ride {
            /**
             * The offered ride's id, which a tapped row sends as offer_ride_id.
             */
            int id;
            String driver_name;
            String pickup_location;
            String drop_location;
            String ride_time;
            String price;
            int available_seats;
        }
    }

    public MainFragment() {
    }

    /**
     * Hands the segment id to withSegment in the base form; segmentId() later sends it with each
     * search.
     */
    public MainFragment(String segmentId) {
        withSegment(segmentId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carpool_find, container, false);
        // The form must be set up on this view first, because the handlers below read pickupLat,
        // dropLat, timestamp and seats.
        bindForm(view);
        results = view.findViewById(R.id.ride_results);
        empty = view.findViewById(R.id.ride_empty);
        view.findViewById(R.id.ride_search).setOnClickListener(v -> {
            // Nothing is sent unless complete() accepts the form.
            if (complete()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("segment_id", segmentId());
                params.put("pickup_latitude", pickupLat);
                params.put("pickup_longitude", pickupLng);
                params.put("drop_latitude", dropLat);
                params.put("drop_longitude", dropLng);
                params.put("ride_timestamp", timestamp);
                params.put("no_of_seats", seats.getText().toString().trim());
                // The RIDE_SEARCH tag lets the shared callbacks tell a search apart from a ride
                // request.
                new ApiManager(requireContext(), this)._post(API_S.Endpoints.RIDE_SEARCH, API_S.Endpoints.RIDE_SEARCH, params, new SessionManager(requireContext()));
            }
        });
        return view;
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // A reply can arrive after the view is gone; without this check the code would touch views
        // that are no longer shown.
        if (getView() == null) {
            return;
        }
        // A request reply carries no ride list, so it only shows a toast and keeps the current
        // results.
        if (tag.equals(API_S.Endpoints.REQUEST)) {
            Toast.makeText(getContext(), R.string.ride_requested, Toast.LENGTH_SHORT).show();
            return;
        }
        results.removeAllViews();
        for (Rides.Ride ride : SingletonGson.getInstance().fromJson("" + data, Rides.class).data) {
            View row = getLayoutInflater().inflate(R.layout.row_notification, results, false);
            ((TextView) row.findViewById(R.id.notification_title)).setText(ride.driver_name + " · " + ride.price);
            ((TextView) row.findViewById(R.id.notification_message)).setText(ride.pickup_location + " → " + ride.drop_location);
            ((TextView) row.findViewById(R.id.notification_date)).setText(getString(R.string.ride_time_seats, ride.ride_time, ride.available_seats));
            row.setOnClickListener(v -> {
                HashMap<String, String> params = new HashMap<>();
                params.put("offer_ride_id", "" + ride.id);
                // Seats are read when the row is tapped, so changing the field after searching
                // changes the count requested.
                params.put("no_of_seats", seats.getText().toString().trim());
                new ApiManager(requireContext(), this)._post(API_S.Endpoints.REQUEST, API_S.Endpoints.REQUEST, params, new SessionManager(requireContext()));
            });
            results.addView(row);
        }
        // The empty view shows only when the search returned no rides.
        empty.setVisibility(results.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        if (getView() == null) {
            return;
        }
        // Only a failed search clears the results; a failed request keeps them and just shows the
        // message.
        if (tag.equals(API_S.Endpoints.RIDE_SEARCH)) {
            results.removeAllViews();
            empty.setVisibility(View.VISIBLE);
        }
        Toast.makeText(getContext(), "" + message, Toast.LENGTH_SHORT).show();
    }
}
