/*
 * Shared base of the ride-history tabs. Subclasses supply the request tag and URL and may add
 * request values. load() posts them with the module id, and the two fetch callbacks rebuild the
 * list from scratch. Views exist from onCreateView on, and onResume runs after it, so every
 * request is sent once the views are bound.
 */
package com.drarovel.all_in_one.taxi.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.activities.SpecificTripDetailsActivity;
import com.drarovel.all_in_one.taxi.holders.HolderTripHistory;
import com.drarovel.all_in_one.taxi.models.ModelTripHistory;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.HashMap;

/**
 * A tab of the user's rides in one module (the "selctedModule" argument, sent as segment_id),
 * fetched again each time the tab comes back into view or is pulled down. A tapped ride opens its
 * details; the backend's message shows when the list is empty.
 */
public abstract class TripListFragment extends Fragment implements ApiManagerNew.APIFETCHER, HolderTripHistory.OnTripClicked {

    /**
     * Protected because IndriveHistoryFragment stores the tapped order id through it.
     */
    protected SessionManager sessionManager;
    private ApiManagerNew apiManagerNew;
    private PlaceHolderView placeholder;
    private TextView not_found;
    private SwipeRefreshLayout swipe_refresh;

    /** The tag and URL of this tab's list request. */
    protected abstract String tag();

    protected abstract String url();

    /** Extra request values of this tab. */
    protected void addParams(HashMap<String, String> data) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip_list, container, false);
        sessionManager = new SessionManager(requireContext());
        apiManagerNew = new ApiManagerNew(this, requireContext());
        placeholder = view.findViewById(R.id.placeholder);
        not_found = view.findViewById(R.id.not_found);
        swipe_refresh = view.findViewById(R.id.swipe_refresh);
        // A pull-down sends the same request as onResume, with the same params.
        swipe_refresh.setOnRefreshListener(this::load);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        HashMap<String, String> data = new HashMap<>();
        // Reads the key written by arguments(). If the argument is absent, the concatenation sends
        // the text "null".
        data.put("segment_id", "" + requireArguments().getString("selctedModule"));
        // Subclass values go in after segment_id, so a subclass putting the same key would replace
        // it.
        addParams(data);
        apiManagerNew._post(tag(), url(), data, sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        if (swipe_refresh != null) {
            // State 0 shows the refresh spinner and any other value hides it. The null check
            // covers a callback arriving before the view exists.
            swipe_refresh.setRefreshing(state == 0);
        }
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        // A response can arrive after the fragment has left its activity; touching the views then
        // is skipped.
        if (!isAdded()) {
            return;
        }
        // Old rows are cleared first, so a refetch on each resume does not append the list twice.
        placeholder.removeAllViews();
        for (ModelTripHistory.DataBean trip : SingletonGson.getInstance().fromJson("" + response, ModelTripHistory.class).getData()) {
            placeholder.addView(new HolderTripHistory(trip, this));
        }
        placeholder.setVisibility(View.VISIBLE);
        not_found.setVisibility(View.GONE);
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        if (!isAdded()) {
            return;
        }
        placeholder.removeAllViews();
        placeholder.setVisibility(View.GONE);
        not_found.setText("" + message);
        not_found.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTripClicked(ModelTripHistory.DataBean trip) {
        startActivity(new Intent(getActivity(), SpecificTripDetailsActivity.class).putExtra("BOOKING_ID", "" + trip.getId()));
    }

    /**
     * Used by each subclass's newInstance, so the key always matches what load() reads.
     */
    static Bundle arguments(String selctedModule) {
        Bundle bundle = new Bundle();
        bundle.putString("selctedModule", selctedModule);
        return bundle;
    }
}
