package com.drarovel.all_in_one.taxi.Fragments;

import android.content.Intent;

import com.drarovel.all_in_one.taxi.activities.IndriveSpecficList;
import com.drarovel.all_in_one.taxi.models.ModelTripHistory;
import com.drarovel.all_in_one.taxi.utils.API_S;

import java.util.HashMap;

/**
 * The user's in-drive requests still waiting for a driver; a tapped one opens its drivers' offers
 * (IndriveSpecficList reads the booking from the session's order id).
 */
public class IndriveHistoryFragment extends TripListFragment {

    public static IndriveHistoryFragment newInstance(String selctedModule) {
        IndriveHistoryFragment fragment = new IndriveHistoryFragment();
        fragment.setArguments(arguments(selctedModule));
        return fragment;
    }

    @Override
    protected String tag() {
        return API_S.Tags.TRIP_HISTORY_ACTIVE;
    }

    @Override
    protected String url() {
        return API_S.Endpoints.TRIP_HISTORY_ACTIVE;
    }

    @Override
    protected void addParams(HashMap<String, String> data) {
        data.put("in_drive", "1");
    }

    @Override
    public void onTripClicked(ModelTripHistory.DataBean trip) {
        sessionManager.setOrder_id("" + trip.getId());
        startActivity(new Intent(getActivity(), IndriveSpecficList.class).putExtra("BOOKING_ID", "" + trip.getId()));
    }
}
