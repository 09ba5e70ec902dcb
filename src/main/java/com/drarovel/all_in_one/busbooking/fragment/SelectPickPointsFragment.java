/*
 * Boarding-point step of PointsFragment: it lists the answer's pickup points and checks the one
 * already chosen. When the user picks a point, it stores that point in the session and asks the
 * host for step type 0.
 */
package com.drarovel.all_in_one.busbooking.fragment;

import com.drarovel.all_in_one.busbooking.models.ModelPickupDropPoints;

import java.util.List;

/** The boarding points step: the chosen point is kept in the session and the drop points follow. */
public class SelectPickPointsFragment extends PointsFragment {

    /**
     * The arguments go through PointsFragment.arguments, so their keys match what onCreate reads.
     */
    public static SelectPickPointsFragment newInstance(int busStopId, int endBusStopId, int segmentId, int serviceTypeId,
                                                       String bookingDate, int busRouteId, int busId, int timeSlotDetailId,
                                                       int count, int pickupPointId, int dropPointId) {
        SelectPickPointsFragment fragment = new SelectPickPointsFragment();
        fragment.setArguments(arguments(busStopId, endBusStopId, segmentId, serviceTypeId, bookingDate, busRouteId, busId,
                timeSlotDetailId, count, pickupPointId, dropPointId));
        return fragment;
    }

    @Override
    List<ModelPickupDropPoints.PointBean> points(ModelPickupDropPoints model) {
        return model.data.pickup_points;
    }

    @Override
    int chosenId() {
        return pickupPointId;
    }

    @Override
    void choose(ModelPickupDropPoints.PointBean point) {
        sessionManager.setPickPointID(point.id);
        sessionManager.setPickupPointName(point.name);
        // The new boarding id is passed along with the drop id chosen earlier, so a drop point
        // picked before is not lost.
        onChangeFragment.changeFragmentListnere(0, count, point.id, dropPointId);
    }
}
