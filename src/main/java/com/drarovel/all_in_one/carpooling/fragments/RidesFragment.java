/*
 * Lists the user's carpool rides under two tabs, taken and offered, each fetched from its own
 * endpoint for the segment id held in the fragment's arguments. load marks the chosen tab and
 * posts the segment id. onFetchComplete then rebuilds the list from scratch with one row per ride,
 * or onFetchResultZero empties it and shows the server's message. The taken tab loads first, as
 * soon as the view is made. The view fields are set only in onCreateView, so load and both
 * callbacks depend on it having run.
 */
package com.drarovel.all_in_one.carpooling.fragments;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.carpooling.utils.API_S;
import com.drarovel.all_in_one.carpooling.utils.ApiManager;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;
import java.util.List;

/** The user's carpool rides: those taken (seats asked for) and those offered, each with its status. */
public class RidesFragment extends Fragment implements ApiManager.APIFETCHER {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private LinearLayout list;
    private TextView empty, taken, offered;

    /** The taken-rides and offer-rides answers. */
    static class Rides {
        List<Ride> data;

        static class Ride {
            String pickup_location;
            String drop_location;
            String ride_time;
            String status;
        }
    }

    /**
     * The framework recreates fragments through this constructor, and the segment id then comes
     * back from the saved arguments, which is why it is kept there rather than in a field.
     */
    public RidesFragment() {
    }

    public RidesFragment(String segmentId) {
        Bundle arguments = new Bundle();
        arguments.putString("segment_id", segmentId);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carpool_rides, container, false);
        list = view.findViewById(R.id.rides_list);
        empty = view.findViewById(R.id.rides_empty);
        taken = view.findViewById(R.id.rides_taken);
        offered = view.findViewById(R.id.rides_offered);
        taken.setOnClickListener(v -> load(API_S.Endpoints.TAKEN_RIDE_LIST));
        offered.setOnClickListener(v -> load(API_S.Endpoints.OFFERED_RIDE_LIST));
        load(API_S.Endpoints.TAKEN_RIDE_LIST);
        return view;
    }

    private void load(String endpoint) {
        SessionManager sessionManager = new SessionManager(requireContext());
        // The tab matching the endpoint gets the session's primary colour and the other tab turns
        // black. The colour string must be a form Color.parseColor accepts, such as "#RRGGBB", or
        // it throws.
        taken.setTextColor(endpoint.equals(API_S.Endpoints.TAKEN_RIDE_LIST) ? Color.parseColor(sessionManager.getPrimaryColor()) : Color.BLACK);
        offered.setTextColor(endpoint.equals(API_S.Endpoints.OFFERED_RIDE_LIST) ? Color.parseColor(sessionManager.getPrimaryColor()) : Color.BLACK);
        HashMap<String, String> params = new HashMap<>();
        // requireArguments throws if no arguments were set. If the key is absent, "" + sends the
        // text "null".
        params.put("segment_id", "" + requireArguments().getString("segment_id"));
        // The endpoint doubles as the tag, so each tab's reply carries its own endpoint back.
        new ApiManager(requireContext(), this)._post(endpoint, endpoint, params, sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // A reply can land after the view is destroyed, and the list and empty fields would then
        // point at views that are no longer shown.
        if (getView() == null) {
            return;
        }
        // Rows are cleared first, so that switching tabs replaces the rows instead of appending to
        // them.
        list.removeAllViews();
        for (Rides.Ride ride : SingletonGson.getInstance().fromJson("" + data, Rides.class).data) {
            // Each row reuses the notification row layout: the title shows "pickup → drop", the
            // message shows the status and the date shows the ride time. Inflating with list as
            // the parent but without attaching gives the row the right layout params, and addView
            // below adds it exactly once.
            View row = getLayoutInflater().inflate(R.layout.row_notification, list, false);
            ((TextView) row.findViewById(R.id.notification_title)).setText(ride.pickup_location + " → " + ride.drop_location);
            ((TextView) row.findViewById(R.id.notification_message)).setText(ride.status);
            ((TextView) row.findViewById(R.id.notification_date)).setText(ride.ride_time);
            list.addView(row);
        }
        // Zero children here means the reply held an empty data array.
        empty.setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        if (getView() != null) {
            // Clearing the rows keeps a failed tab switch from leaving the previous tab's rides
            // under the message.
            list.removeAllViews();
            empty.setText(message);
            empty.setVisibility(View.VISIBLE);
        }
    }
}
