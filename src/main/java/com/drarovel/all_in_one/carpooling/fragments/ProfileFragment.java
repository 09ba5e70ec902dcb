/*
 * Shows the signed-in user's carpool profile, fetched again from the server each time the fragment
 * resumes. onResume posts a request with no parameters to the profile-details endpoint. The reply
 * comes back through the APIFETCHER callbacks: onFetchComplete fills the name, stats and vehicle
 * views, and onFetchResultZero puts the server's message in the name field. The add-vehicle button
 * opens AddCarActivity, and coming back to this fragment runs onResume again, so the profile is
 * fetched afresh.
 */
package com.drarovel.all_in_one.carpooling.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.carpooling.activities.AddCarActivity;
import com.drarovel.all_in_one.carpooling.utils.API_S;
import com.drarovel.all_in_one.carpooling.utils.ApiManager;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

/** The user's carpool profile: name, rating, rides given and taken, and the vehicle to add. */
public class ProfileFragment extends Fragment implements ApiManager.APIFETCHER {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /** The view-user-details answer. */
    static class Profile {
        /**
         * Gson fills these by field name, so each must keep the JSON key's spelling, underscores
         * included. A missing key leaves a String null and an int 0.
         */
        Data data;

        static class Data {
            String name;
            String rating;
            int offered_rides;
            int taken_rides;
            String vehicle;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carpool_profile, container, false);
        view.findViewById(R.id.carpool_add_vehicle).setOnClickListener(v -> startActivity(new Intent(getActivity(), AddCarActivity.class)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The endpoint also serves as the request's tag; this fragment makes only one request, so
        // its callbacks ignore the tag.
        new ApiManager(requireContext(), this)._post(API_S.Endpoints.PROFILE_DETAILS, API_S.Endpoints.PROFILE_DETAILS, new HashMap<>(), new SessionManager(requireContext()));
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // The reply can arrive after the view is gone (the user has left the tab), and requireView
        // below would then throw.
        if (getView() == null) {
            return;
        }
        // The reply is parsed through its string form ("" + data). The stats string gets rating,
        // offered rides and taken rides as its format arguments, in that order, and a null vehicle
        // shows the no_vehicle text instead.
        Profile.Data profile = SingletonGson.getInstance().fromJson("" + data, Profile.class).data;
        ((TextView) requireView().findViewById(R.id.carpool_name)).setText(profile.name);
        ((TextView) requireView().findViewById(R.id.carpool_stats)).setText(getString(R.string.carpool_stats, profile.rating, profile.offered_rides, profile.taken_rides));
        ((TextView) requireView().findViewById(R.id.carpool_vehicle)).setText(profile.vehicle == null ? getString(R.string.no_vehicle) : profile.vehicle);
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        if (getView() != null) {
            ((TextView) requireView().findViewById(R.id.carpool_name)).setText(message);
        }
    }
}
