package com.drarovel.all_in_one.busbooking.interfaces;

import java.util.ArrayList;

/**
 * Lets a step of the booking flow move the host to another step. type: 0 drop points, 1 seats
 * (or package details), 2 passenger details, 3 receiver details, other: boarding points. action
 * is the number of seats (or items) chosen so far.
 */
public interface OnChangeFragment {
    void changeFragmentListnere(int type, int action, int pickpointid, int dropointId);

    /** Moves on with the chosen seats and their prices, index-aligned. */
    void changeFragmentListnerwithList(int type, int action, int pickpointid, int dropointId,
                                       ArrayList<Integer> seatNumberList, ArrayList<Integer> seatsPriceList);
}
