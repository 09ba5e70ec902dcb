/*
 * Uses the ride form from RideFormFragment and adds four rule checkboxes. When complete() accepts
 * the form, Next passes the places, coordinates, seats, time, rules and segment to
 * SelectRouteActivity as extras. Nothing is sent to the server from this fragment.
 */
package com.drarovel.all_in_one.carpooling.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.carpooling.activities.SelectRouteActivity;

/**
 * Offer a ride, first step: from where to where, when, how many seats, and the ride's rules (air
 * conditioning, women only, smoking, pets); Next chooses the route (SelectRouteActivity).
 */
public class OfferFragment extends RideFormFragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public OfferFragment() {
    }

    public OfferFragment(String segmentId) {
        // Hands the segment id to withSegment in the base form; segmentId() later passes it on as
        // an extra.
        withSegment(segmentId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_carpool_offer, container, false);
        // The form must be set up on this view before Next can read pickup, drop, seats and the
        // coordinates.
        bindForm(view);
        view.findViewById(R.id.offer_next).setOnClickListener(v -> {
            // Next does nothing unless complete() accepts the form.
            if (complete()) {
                // Place names are taken as typed, while the seat count is trimmed; payment_type is
                // always "1" from this screen.
                startActivity(new Intent(getActivity(), SelectRouteActivity.class)
                        .putExtra("segment_id", segmentId())
                        .putExtra("pickup_location", pickup.getText().toString())
                        .putExtra("pickup_latitude", pickupLat)
                        .putExtra("pickup_longitude", pickupLng)
                        .putExtra("drop_location", drop.getText().toString())
                        .putExtra("drop_latitude", dropLat)
                        .putExtra("drop_longitude", dropLng)
                        .putExtra("no_of_seats", seats.getText().toString().trim())
                        .putExtra("ride_timestamp", timestamp)
                        .putExtra("ac_ride", flag(view, R.id.offer_ac))
                        .putExtra("female_ride", flag(view, R.id.offer_female))
                        .putExtra("is_smoking", flag(view, R.id.offer_smoking))
                        .putExtra("is_pet", flag(view, R.id.offer_pets))
                        .putExtra("payment_type", "1"));
            }
        });
        return view;
    }

    /**
     * A checked box gives "1" and an unchecked box gives "0", the form in which the rule extras
     * are sent.
     */
    private static String flag(View view, int id) {
        return ((CheckBox) view.findViewById(id)).isChecked() ? "1" : "0";
    }
}
