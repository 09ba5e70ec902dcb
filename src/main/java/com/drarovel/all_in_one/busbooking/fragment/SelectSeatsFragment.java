/*
 * Shows the seats of one deck of a bus for a date as a four-column grid. The user's picks live in
 * static lists shared by every instance, so picks made on one deck remain when the other deck's
 * fragment is shown. onCreateView posts the trip ids, and onFetchComplete lays out the seats of
 * the requested deck and tells the host whether to offer deck buttons. Tapping a free seat adds it
 * to or removes it from the lists and amount, then redraws the grid and reports the count and
 * total through showSelection. Continue hands the lists to the host once both points and at least
 * one seat are chosen.
 */
package com.drarovel.all_in_one.busbooking.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.activity.InformationGatheringActivity;
import com.drarovel.all_in_one.busbooking.interfaces.OnChangeFragment;
import com.drarovel.all_in_one.busbooking.models.ModelBusSeatDetails;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The seats step: the seats of one deck of the bus on the date, the taken ones greyed out. The
 * chosen seats (ids) and their prices are kept index-aligned in the static lists, across both
 * decks, until the search screen clears them for another bus; their total is amount.
 */
public class SelectSeatsFragment extends Fragment implements ApiManagerNew.APIFETCHER {
    /**
     * Entry i of this list and entry i of selectedSeatsPriceList describe the same seat; in this
     * class only onSeatClick changes them, and it changes both at the same index together.
     */
    public static ArrayList<Integer> selectedSeatsList = new ArrayList<>();
    public static ArrayList<Integer> selectedSeatsPriceList = new ArrayList<>();
    /**
     * Sum of selectedSeatsPriceList, kept by adding or subtracting each toggled seat's price
     * rather than by recomputing it.
     */
    public static int amount = 0;

    int busStopId, endBusStopId, segmentId, serviceTypeId, busRouteId, busId, timeSlotDetailId, pickupPointId, dropPointId;
    String bookingDate;
    /**
     * True shows the seats whose deck is anything other than "UPPER"; false shows only the "UPPER"
     * seats.
     */
    boolean lowerDeck;
    SessionManager sessionManager;
    OnChangeFragment onChangeFragment;
    PlaceHolderView seatsHolder;
    TextView selectedText;
    Button continueBtn;
    RelativeLayout loaderView;

    public static SelectSeatsFragment newInstance(int busStopId, int endBusStopId, int segmentId, int serviceTypeId,
                                                  String bookingDate, int busRouteId, int busId, int timeSlotDetailId,
                                                  int count, int pickupPointId, int dropPointId, Boolean isLowerSeat) {
        SelectSeatsFragment fragment = new SelectSeatsFragment();
        Bundle args = PointsFragment.arguments(busStopId, endBusStopId, segmentId, serviceTypeId, bookingDate, busRouteId,
                busId, timeSlotDetailId, count, pickupPointId, dropPointId);
        // isLowerSeat is unboxed here, so passing null throws NullPointerException.
        args.putBoolean("IS_LOWER_SEAT", isLowerSeat);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        busStopId = args.getInt("BUS_STOP_ID");
        endBusStopId = args.getInt("END_BUS_STOP_ID");
        segmentId = args.getInt("SEGMENT_ID");
        serviceTypeId = args.getInt("SERVICE_TYPE_ID");
        bookingDate = args.getString("BOOKING_DATE");
        busRouteId = args.getInt("BUS_ROUTE_ID");
        busId = args.getInt("BUS_ID");
        timeSlotDetailId = args.getInt("TIME_SLOT_DETAIL_ID");
        pickupPointId = args.getInt("PICKUP_POINT_ID");
        dropPointId = args.getInt("DROP_POINT_ID");
        // newInstance always sets this key, so the default of true applies only to fragments built
        // some other way.
        lowerDeck = args.getBoolean("IS_LOWER_SEAT", true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_seats, container, false);
        sessionManager = new SessionManager(getContext());
        onChangeFragment = (OnChangeFragment) getContext();
        seatsHolder = view.findViewById(R.id.seatsHolder);
        seatsHolder.setLayoutManager(new GridLayoutManager(getContext(), 4));
        selectedText = view.findViewById(R.id.selectedText);
        continueBtn = view.findViewById(R.id.continueBtn);
        loaderView = view.findViewById(R.id.loaderView);
        continueBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        continueBtn.setOnClickListener(v -> {
            // Points are checked before seats: an id of 0 means that step has not been done, so
            // the user is asked for points first even when seats are already chosen.
            if (pickupPointId == 0 || dropPointId == 0) {
                Toast.makeText(getContext(), R.string.bus_choose_points_first, Toast.LENGTH_SHORT).show();
            } else if (selectedSeatsList.isEmpty()) {
                Toast.makeText(getContext(), R.string.bus_choose_seats, Toast.LENGTH_SHORT).show();
            } else {
                // Type 2 leads to the passenger details step; the seat count is taken from the
                // size of the list, and the static lists themselves are handed over.
                onChangeFragment.changeFragmentListnerwithList(2, selectedSeatsList.size(), pickupPointId, dropPointId,
                        selectedSeatsList, selectedSeatsPriceList);
            }
        });
        // Called before the request so that picks made on the other deck appear at once rather
        // than after the answer arrives.
        showSelection();
        HashMap<String, String> params = new HashMap<>();
        params.put("bus_stop_id", "" + busStopId);
        params.put("end_bus_stop_id", "" + endBusStopId);
        params.put("segment_id", "" + segmentId);
        params.put("service_type_id", "" + serviceTypeId);
        params.put("bus_route_id", "" + busRouteId);
        params.put("bus_id", "" + busId);
        params.put("service_time_slot_detail_id", "" + timeSlotDetailId);
        params.put("booking_date", "" + bookingDate);
        new ApiManagerNew(this, getContext())._post("GET_BUS_DETAILS",
                "https://bus-api.example/public/api/user/bus-booking/bus-details", params, sessionManager);
        return view;
    }

    /** The count and total of the chosen seats, also handed to the host. */
    private void showSelection() {
        // With seats priced 450 and 500 chosen, this passes 2 and the session currency followed by
        // " 950" to the string resource.
        selectedText.setText(getString(R.string.bus_seats_selected, selectedSeatsList.size(),
                sessionManager.getUserDetails().get("currency") + " " + amount));
        sessionManager.setAmountTotal(amount);
        // The instanceof check lets this fragment run in another host without calling this
        // activity's method.
        if (getActivity() instanceof InformationGatheringActivity) {
            ((InformationGatheringActivity) getActivity()).updateSeatsData(selectedSeatsList.size(), selectedSeatsList, selectedSeatsPriceList);
        }
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        loaderView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        ModelBusSeatDetails details = SingletonGson.getInstance().fromJson("" + data, ModelBusSeatDetails.class);
        // Set if any seat in the answer is on the upper deck, shown or not, so the lower-deck view
        // still learns that a second deck exists.
        boolean upperDeck = false;
        seatsHolder.removeAllViews();
        for (ModelBusSeatDetails.DataBean.SeatsBean seat : details.getData().seats) {
            // Comparing from the literal keeps a seat with no deck from throwing; such a seat
            // counts as lower deck.
            upperDeck |= "UPPER".equals(seat.deck);
            // Example: on the lower deck (lowerDeck true), an "UPPER" seat gives true != true,
            // which is false, so it is skipped; a "LOWER" seat gives false != true and is added.
            if ("UPPER".equals(seat.deck) != lowerDeck) {
                seatsHolder.addView(new HolderSeat(seat));
            }
        }
        // The deck buttons are offered only for a bus with an upper deck.
        if (getActivity() instanceof InformationGatheringActivity) {
            if (upperDeck) {
                ((InformationGatheringActivity) getActivity()).seatsOptionLayout();
            } else {
                ((InformationGatheringActivity) getActivity()).removeSeatOptionSelectButton();
            }
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** One seat: free seats toggle in and out of the selection, taken ones cannot be chosen. */
    @Layout(R.layout.holder_bus_seat)
    class HolderSeat {
        @com.mindorks.placeholderview.annotations.View(R.id.seatNumber)
        TextView seatNumber;
        @com.mindorks.placeholderview.annotations.View(R.id.seatPrice)
        TextView seatPrice;
        @com.mindorks.placeholderview.annotations.View(R.id.seatLayout)
        View seatLayout;
        final ModelBusSeatDetails.DataBean.SeatsBean seat;

        HolderSeat(ModelBusSeatDetails.DataBean.SeatsBean seat) {
            this.seat = seat;
        }

        @Resolve
        void setData() {
            seatNumber.setText(seat.seat_number);
            seatPrice.setText(seat.is_booked ? getString(R.string.bus_seat_taken) : "" + seat.price);
            // seat.id is boxed to an Integer and contains compares by value, so a seat chosen in
            // an earlier fragment shows as chosen here.
            boolean chosen = selectedSeatsList.contains(seat.id);
            // A taken seat is grey even if its id is in the selection; a chosen free seat takes
            // the primary color, and any other seat is white.
            String color = seat.is_booked ? "#BDBDBD" : chosen ? sessionManager.getPrimaryColor() : "#FFFFFF";
            seatLayout.setBackground(AppUtils.getRoundCornerOutlineSecondaryColorFill("#9E9E9E", color));
            seatNumber.setTextColor(chosen ? Color.WHITE : Color.BLACK);
        }

        @Click(R.id.seatLayout)
        void onSeatClick() {
            if (seat.is_booked) {
                Toast.makeText(getContext(), R.string.bus_seat_taken_message, Toast.LENGTH_SHORT).show();
                return;
            }
            // indexOf boxes seat.id and finds it by value; a result of -1 means the seat is not
            // chosen.
            int index = selectedSeatsList.indexOf(seat.id);
            if (index >= 0) {
                // index is an int, so remove(int) removes by position rather than by value;
                // removing the same position from both lists keeps them aligned.
                selectedSeatsList.remove(index);
                selectedSeatsPriceList.remove(index);
                // Example: with amount at 950, dropping a seat priced 450 leaves 500.
                amount -= seat.price;
            } else {
                selectedSeatsList.add(seat.id);
                selectedSeatsPriceList.add(seat.price);
                amount += seat.price;
            }
            // refresh rebinds every holder, so the colors match the new selection before the
            // totals are reported.
            seatsHolder.refresh();
            showSelection();
        }
    }
}
