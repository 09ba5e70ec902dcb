/*
 * Lists the boarding or drop points of one bus trip and lets the user pick one. A subclass decides
 * which list is shown, which id counts as chosen and what picking does, through points, chosenId
 * and choose. The trip ids arrive as fragment arguments built by arguments, are copied to fields
 * in onCreate, and are posted as the request when the view is created. ApiManagerNew answers
 * through the APIFETCHER callbacks: onAPIRunningState toggles the loader, onFetchComplete parses
 * the answer and adds one HolderPoint per point, and onFetchResultZero shows the server's message.
 * A tap on a row hands its point to choose.
 */
package com.drarovel.all_in_one.busbooking.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.interfaces.OnChangeFragment;
import com.drarovel.all_in_one.busbooking.models.ModelPickupDropPoints;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;

import java.util.HashMap;
import java.util.List;

/**
 * A step of the booking flow that lists the bus's boarding or drop points; choosing one keeps it
 * in the session and moves the flow on (see the two subclasses).
 */
abstract class PointsFragment extends Fragment implements ApiManagerNew.APIFETCHER {
    /**
     * Trip ids copied from the arguments in onCreate; count is the seat count, carried to the next
     * step unchanged.
     */
    int busStopId, endBusStopId, segmentId, serviceTypeId, busRouteId, busId, timeSlotDetailId, count;
    /**
     * 0 means that point is not chosen yet; both ids are passed on so that each step keeps the
     * other step's choice.
     */
    int pickupPointId, dropPointId;
    String bookingDate;
    SessionManager sessionManager;
    OnChangeFragment onChangeFragment;
    PlaceHolderView pointsHolder;
    TextView noPointsText;
    RelativeLayout loaderView;

    /**
     * These keys are read back both in onCreate below and by SelectSeatsFragment, so a key renamed
     * in one place must be renamed in all of them.
     */
    static Bundle arguments(int busStopId, int endBusStopId, int segmentId, int serviceTypeId, String bookingDate,
                            int busRouteId, int busId, int timeSlotDetailId, int count, int pickupPointId, int dropPointId) {
        Bundle args = new Bundle();
        args.putInt("BUS_STOP_ID", busStopId);
        args.putInt("END_BUS_STOP_ID", endBusStopId);
        args.putInt("SEGMENT_ID", segmentId);
        args.putInt("SERVICE_TYPE_ID", serviceTypeId);
        args.putString("BOOKING_DATE", bookingDate);
        args.putInt("BUS_ROUTE_ID", busRouteId);
        args.putInt("BUS_ID", busId);
        args.putInt("TIME_SLOT_DETAIL_ID", timeSlotDetailId);
        args.putInt("SEAT_COUNT", count);
        args.putInt("PICKUP_POINT_ID", pickupPointId);
        args.putInt("DROP_POINT_ID", dropPointId);
        return args;
    }

    /** The points of this step from the answer. */
    abstract List<ModelPickupDropPoints.PointBean> points(ModelPickupDropPoints model);

    /** The point of this step chosen so far (0: none). */
    abstract int chosenId();

    /** Keeps the chosen point and moves the flow on. */
    abstract void choose(ModelPickupDropPoints.PointBean point);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through a newInstance that
        // calls setArguments, so a fragment made with the bare constructor fails here.
        Bundle args = getArguments();
        busStopId = args.getInt("BUS_STOP_ID");
        endBusStopId = args.getInt("END_BUS_STOP_ID");
        segmentId = args.getInt("SEGMENT_ID");
        serviceTypeId = args.getInt("SERVICE_TYPE_ID");
        bookingDate = args.getString("BOOKING_DATE");
        busRouteId = args.getInt("BUS_ROUTE_ID");
        busId = args.getInt("BUS_ID");
        timeSlotDetailId = args.getInt("TIME_SLOT_DETAIL_ID");
        count = args.getInt("SEAT_COUNT");
        pickupPointId = args.getInt("PICKUP_POINT_ID");
        dropPointId = args.getInt("DROP_POINT_ID");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_points, container, false);
        sessionManager = new SessionManager(getContext());
        // The host activity must implement OnChangeFragment; any other host makes this cast throw
        // ClassCastException.
        onChangeFragment = (OnChangeFragment) getContext();
        pointsHolder = view.findViewById(R.id.pointsHolder);
        noPointsText = view.findViewById(R.id.noPointsText);
        loaderView = view.findViewById(R.id.loaderView);
        HashMap<String, String> params = new HashMap<>();
        params.put("bus_stop_id", "" + busStopId);
        params.put("end_bus_stop_id", "" + endBusStopId);
        params.put("segment_id", "" + segmentId);
        params.put("service_type_id", "" + serviceTypeId);
        params.put("bus_route_id", "" + busRouteId);
        params.put("bus_id", "" + busId);
        params.put("service_time_slot_detail_id", "" + timeSlotDetailId);
        params.put("booking_date", "" + bookingDate);
        // The request goes out every time the view is created, so coming back to this step reloads
        // the list; its results arrive through the callbacks below under this tag.
        new ApiManagerNew(this, getContext())._post("GET_PICKUP_DROP_POINTS",
                "https://bus-api.example/public/api/user/bus-booking/bus-stop-pickup-drops", params, sessionManager);
        return view;
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // State 0 means the call is running and shows the loader; any other state hides it.
        loaderView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // The data is turned into text before parsing, and the subclass then picks its own list
        // out of the same answer shape.
        List<ModelPickupDropPoints.PointBean> points = points(SingletonGson.getInstance().fromJson("" + data, ModelPickupDropPoints.class));
        noPointsText.setVisibility(points.isEmpty() ? View.VISIBLE : View.GONE);
        // Clearing first keeps a repeated answer from adding its rows a second time.
        pointsHolder.removeAllViews();
        for (ModelPickupDropPoints.PointBean point : points) {
            pointsHolder.addView(new HolderPoint(point));
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // The list is left as it was, so rows from an earlier answer stay on screen.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** One point: its name, address and the bus's time there; the chosen one is checked. */
    @Layout(R.layout.holder_bus_point)
    class HolderPoint {
        @com.mindorks.placeholderview.annotations.View(R.id.radioBtn)
        RadioButton radioBtn;
        @com.mindorks.placeholderview.annotations.View(R.id.name)
        TextView name;
        @com.mindorks.placeholderview.annotations.View(R.id.address)
        TextView address;
        @com.mindorks.placeholderview.annotations.View(R.id.time)
        TextView time;
        final ModelPickupDropPoints.PointBean point;

        HolderPoint(ModelPickupDropPoints.PointBean point) {
            this.point = point;
        }

        @Resolve
        void setData() {
            // Color.parseColor throws IllegalArgumentException if the session's primary color is
            // not a valid color string.
            radioBtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
            // Only the row whose id equals the id chosen so far is checked.
            radioBtn.setChecked(point.id == chosenId());
            name.setText(point.name);
            address.setText(point.address);
            time.setText(point.schedule_time == null ? "" : point.schedule_time);
        }

        @Click(R.id.pointRow)
        void onPointClick() {
            choose(point);
        }

        /**
         * Both the row and its radio button lead to choose, because a tap on the clickable radio
         * button is handled by the button itself and does not reach the row's handler.
         */
        @Click(R.id.radioBtn)
        void onRadioClick() {
            choose(point);
        }
    }
}
