package com.drarovel.all_in_one.taxi.Fragments;

import com.drarovel.all_in_one.taxi.utils.API_S;

/** The user's rides of the module that are under way or booked for later. */
public class ActiveFragment extends TripListFragment {

    public static ActiveFragment newInstance(String selctedModule) {
        ActiveFragment fragment = new ActiveFragment();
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
}
