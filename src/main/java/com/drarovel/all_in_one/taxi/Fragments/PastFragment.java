package com.drarovel.all_in_one.taxi.Fragments;

import android.os.Bundle;

import com.drarovel.all_in_one.taxi.utils.API_S;

/** The user's ended and cancelled rides of the module; "position" is the tab the pager shows it in. */
public class PastFragment extends TripListFragment {

    public static PastFragment newInstance(int position, String selctedModule) {
        PastFragment fragment = new PastFragment();
        Bundle bundle = arguments(selctedModule);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String tag() {
        return API_S.Tags.TRIP_HISTORY_PAST;
    }

    @Override
    protected String url() {
        return API_S.Endpoints.TRIP_HISTORY_PAST;
    }
}
