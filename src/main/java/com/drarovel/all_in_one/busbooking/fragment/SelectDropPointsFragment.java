package com.drarovel.all_in_one.busbooking.fragment;

import com.drarovel.all_in_one.busbooking.models.ModelPickupDropPoints;

import java.util.List;

/** The drop points step: the chosen point is kept in the session and the seats (or packages) follow. */
public class SelectDropPointsFragment extends PointsFragment {

    /** The coordinates of the places searched for are not needed to list the bus's drop points. */
    public static SelectDropPointsFragment newInstance(int busStopId, int endBusStopId, int segmentId, int serviceTypeId,
                                                       String bookingDate, int busRouteId, int busId, int timeSlotDetailId,
                                                       int count, int pickupPointId, int dropPointId,
                                                       Double pickupLat, Double pickupLng, Double dropLat, Double dropLng) {
        SelectDropPointsFragment fragment = new SelectDropPointsFragment();
        fragment.setArguments(arguments(busStopId, endBusStopId, segmentId, serviceTypeId, bookingDate, busRouteId, busId,
                timeSlotDetailId, count, pickupPointId, dropPointId));
        return fragment;
    }

    @Override
    List<ModelPickupDropPoints.PointBean> points(ModelPickupDropPoints model) {
        return model.data.drop_points;
    }

    @Override
    int chosenId() {
        return dropPointId;
    }

    @Override
    void choose(ModelPickupDropPoints.PointBean point) {
        sessionManager.setDropPointID(point.id);
        sessionManager.setDropPointName(point.name);
        onChangeFragment.changeFragmentListnere(1, count, pickupPointId, point.id);
    }
}
