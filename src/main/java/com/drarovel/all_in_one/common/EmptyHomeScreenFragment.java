/*
 * Stands in for the home tab when the server reports nothing on offer at the current place.
 * newInstance packs the place, the message and the retry flag into arguments, and onCreateView
 * reads them back. The retry button and a place picked in the Places autocomplete overlay both end
 * in addressSelected, which hands a LatLng to the host activity only if it implements
 * OnAddressChangeListenr.
 */
package com.drarovel.all_in_one.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxi.utils.Config;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Arrays;

/**
 * The home tab when no service is offered at the user's place: the server's message, and a way
 * to choose another place, which the host (an OnAddressChangeListenr) is told of. With showRetry
 * the same place can be asked for again.
 */
public class EmptyHomeScreenFragment extends Fragment {
    /**
     * Request code of the autocomplete activity, which onActivityResult matches against.
     */
    private static final int SEARCH = 1;

    TextView message;
    TextView change_location;
    TextView retry;

    /**
     * Keeping the values in arguments rather than fields lets them survive the fragment being
     * recreated.
     */
    public static EmptyHomeScreenFragment newInstance(double latitude, double longitude, String message, boolean showRetry) {
        Bundle arguments = new Bundle();
        arguments.putDouble("latitude", latitude);
        arguments.putDouble("longitude", longitude);
        arguments.putString("message", message);
        arguments.putBoolean("show_retry", showRetry);
        EmptyHomeScreenFragment fragment = new EmptyHomeScreenFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty_home_screen, container, false);
        Bundle arguments = requireArguments();
        message = view.findViewById(R.id.message);
        change_location = view.findViewById(R.id.change_location);
        retry = view.findViewById(R.id.retry);
        message.setText(arguments.getString("message"));
        retry.setVisibility(arguments.getBoolean("show_retry") ? View.VISIBLE : View.GONE);
        // Retry hands back the very coordinates the fragment was created with.
        retry.setOnClickListener(v -> addressSelected(new LatLng(arguments.getDouble("latitude"), arguments.getDouble("longitude"))));
        change_location.setOnClickListener(v -> {
            // Places must be initialised before Autocomplete is used. The check skips initialising
            // it again when another screen already has, and "" + turns a null key into text.
            if (!Places.isInitialized()) {
                Places.initialize(requireContext().getApplicationContext(), "" + Config.getEncodedApiKey(requireContext()));
            }
            // Only the name, address and coordinates are requested, and getLatLng in
            // onActivityResult depends on LAT_LNG being in this list.
            startActivityForResult(new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY,
                    Arrays.asList(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)).build(requireContext()), SEARCH);
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed search comes back with another result code or no data and is
        // ignored.
        if (requestCode == SEARCH && resultCode == Activity.RESULT_OK && data != null) {
            addressSelected(Autocomplete.getPlaceFromIntent(data).getLatLng());
        }
    }

    private void addressSelected(LatLng latLng) {
        // instanceof is false for null, so a fragment that is no longer attached does nothing
        // here.
        if (getActivity() instanceof OnAddressChangeListenr) {
            ((OnAddressChangeListenr) getActivity()).onAddressSelected(latLng);
        }
    }
}
