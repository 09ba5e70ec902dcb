/*
 * Bottom sheet that confirms cancelling a bus booking. The two-argument constructor saves both ids
 * in the arguments bundle, which the framework restores when it re-creates the sheet through the
 * empty constructor. onCreateView tints both buttons with the session's primary colour. Continuing
 * opens CancelBusBookingAcitivity with the ids and closes the sheet; keeping the booking just
 * closes it.
 */
package com.drarovel.all_in_one.busbooking.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.activity.CancelBusBookingAcitivity;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Asks whether to cancel the booking, with the cancellation charges; going on opens the
 * cancellation screen, where a reason is chosen, with the ids as text.
 */
public class CancelReasonsBottomFragment extends BottomSheetDialogFragment {
    /**
     * The framework uses this constructor on re-creation, and the ids still arrive through the
     * restored arguments.
     */
    public CancelReasonsBottomFragment() {
    }

    public CancelReasonsBottomFragment(int segmentId, int busBookingId) {
        Bundle arguments = new Bundle();
        arguments.putInt("segment_id", segmentId);
        arguments.putInt("bus_booking_id", busBookingId);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cancel_reasons_bottom, container, false);
        SessionManager sessionManager = new SessionManager(getContext());
        Button goOn = view.findViewById(R.id.continueCancelBtn);
        Button keep = view.findViewById(R.id.keepBookingBtn);
        goOn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        // parseColor needs a colour string such as "#RRGGBB"; any other text makes it throw.
        keep.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
        goOn.setOnClickListener(v -> {
            // The ids go out as text, so 42 is sent as "42". requireArguments throws if the sheet
            // was built with no arguments.
            startActivity(new Intent(getContext(), CancelBusBookingAcitivity.class)
                    .putExtra("SEGMENT_ID", "" + requireArguments().getInt("segment_id"))
                    .putExtra("BUS_BOOKING_ID", "" + requireArguments().getInt("bus_booking_id")));
            // Dismissing right after the start keeps the sheet from still showing when the user
            // comes back from the cancellation screen.
            dismiss();
        });
        keep.setOnClickListener(v -> dismiss());
        return view;
    }
}
