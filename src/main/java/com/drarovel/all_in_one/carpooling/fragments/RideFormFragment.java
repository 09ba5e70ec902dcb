package com.drarovel.all_in_one.carpooling.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.carpooling.activities.SaveAddressActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

/**
 * The part of the find and offer forms that they share: the pickup and drop points (picked on
 * SaveAddressActivity), the departure (a date picked here, whose time the host activity asks and
 * hands back through setData) and the number of seats.
 */
abstract class RideFormFragment extends Fragment {
    private static final int PICKUP = 301;
    private static final int DROP = 302;

    TextView pickup, drop, departure;
    EditText seats;
    String pickupLat, pickupLng, dropLat, dropLng, timestamp;

    RideFormFragment withSegment(String segmentId) {
        Bundle arguments = new Bundle();
        arguments.putString("segment_id", segmentId);
        setArguments(arguments);
        return this;
    }

    String segmentId() {
        return getArguments() == null ? "" : getArguments().getString("segment_id");
    }

    /** Binds the form's views of the inflated layout. */
    void bindForm(View view) {
        pickup = view.findViewById(R.id.ride_pickup);
        drop = view.findViewById(R.id.ride_drop);
        departure = view.findViewById(R.id.ride_departure);
        seats = view.findViewById(R.id.ride_seats);
        pickup.setOnClickListener(v -> pick("pickup", PICKUP));
        drop.setOnClickListener(v -> pick("dropoff", DROP));
        departure.setOnClickListener(v -> {
            Calendar today = Calendar.getInstance();
            DatePickerDialog dialog = DatePickerDialog.newInstance((DatePickerDialog.OnDateSetListener) requireActivity(),
                    today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            dialog.setMinDate(today);
            dialog.show(getParentFragmentManager(), "Date Picker Dialog");
        });
    }

    private void pick(String from, int requestCode) {
        startActivityForResult(new Intent(getActivity(), SaveAddressActivity.class).putExtra("for", "2").putExtra("from", from)
                .putExtra("LAT", "" + pickupLat).putExtra("LANG", "" + pickupLng).putExtra("user_bearing", "0"), requestCode);
    }

    /** The departure the user chose: shown as text, sent as the Unix time. */
    public void setData(String text, String timestamp) {
        departure.setText(text);
        this.timestamp = timestamp;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICKUP) {
            pickup.setText(data.getStringExtra("pick_point"));
            pickupLat = data.getStringExtra("lat");
            pickupLng = data.getStringExtra("lng");
        } else if (requestCode == DROP) {
            drop.setText(data.getStringExtra("drop_point"));
            dropLat = data.getStringExtra("lat");
            dropLng = data.getStringExtra("lng");
        }
    }

    /** Whether pickup, drop, departure and a seat count are all given; says what is missing. */
    boolean complete() {
        if (pickupLat == null || dropLat == null || timestamp == null || seats.getText().toString().trim().isEmpty()) {
            Toast.makeText(getContext(), R.string.required_field_missing, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
