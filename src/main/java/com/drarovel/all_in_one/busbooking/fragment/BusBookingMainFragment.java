package com.drarovel.all_in_one.busbooking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.holders.BusBookingHomeScreenHolder;
import com.drarovel.all_in_one.busbooking.models.ModelAllBookings;
import com.drarovel.all_in_one.busbooking.models.ModelBusBookingHomeScreen;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.mindorks.placeholderview.PlaceHolderView;

/**
 * The bus booking home: the home screen's cells (service types, search, previous bookings,
 * package delivery, offers, banners) for the arguments the bus home hands over: lat, lng,
 * segment_id, service_type_id, busBookingData and allBookingsData. Without the home data (not
 * loaded yet) it stays empty.
 */
public class BusBookingMainFragment extends Fragment {

    /** Told when a cell asks for another page of the bus home. */
    public interface OnFrgamentChange {
        void fragmentChangeListner(String slug, ModelMultService.DataBean.CellContentsBean contentsBean, String serviceName,
                                   int serviceTypePosition, Boolean isFromCellAdapter, String from);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus_booking_main, container, false);
        Bundle arguments = getArguments();
        ModelBusBookingHomeScreen home = arguments == null ? null : (ModelBusBookingHomeScreen) arguments.getSerializable("busBookingData");
        if (home != null) {
            ((PlaceHolderView) view.findViewById(R.id.bus_home_cells)).addView(new BusBookingHomeScreenHolder(requireActivity(), home,
                    arguments.getDouble("lat"), arguments.getDouble("lng"), "BUS_BOOKING", arguments.getInt("segment_id"),
                    arguments.getInt("service_type_id"), (ModelAllBookings) arguments.getSerializable("allBookingsData"),
                    (OnFrgamentChange) getActivity()));
        }
        return view;
    }
}
