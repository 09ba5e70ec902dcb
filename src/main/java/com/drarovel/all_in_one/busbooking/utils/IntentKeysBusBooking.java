/*
 * String keys, each equal to its own field name, shared so that the code that stores a value and
 * the code that reads it use one constant. All values are distinct, so no two keys here address
 * the same entry.
 */
package com.drarovel.all_in_one.busbooking.utils;

public interface IntentKeysBusBooking {

	String CHECKOUT_ID               = "CHECKOUT_ID";
	String SCRIPT                    = "SCRIPT";
	String TIME_SLOT_DETAIL_ID       = "TIME_SLOT_DETAIL_ID";
	String IS_AC                     = "IS_AC";
	String IS_NON_AC                 = "IS_NON_AC";
	String IS_SEATER                 = "IS_SEATER";
	String IS_SLEEPER                = "IS_SLEEPER";
	String IS_LOWER_SEAT             = "IS_LOWER_SEAT";
	String MIN_PRICE                 = "MIN_PRICE";
	String MAX_PRICE                 = "MAX_PRICE";
	String MIN_DISCOUNT              = "MIN_DISCOUNT";
	String MAX_DISCOUNT              = "MAX_DISCOUNT";
	String BUS_AMENITIES             = "BUS_AMENITIES";
	String PICKUP_LAT                = "PICKUP_LAT";
	String PICKUP_LNG                = "PICKUP_LNG";
	String PICKUP_ADDRESS            = "PICKUP_ADDRESS";
	String DROP_LAT                  = "DROP_LAT";
	String DROP_LNG                  = "DROP_LNG";
	String DROP_ADDRESS              = "DROP_ADDRESS";
	String SEAT_COUNT                = "SEAT_COUNT";
	String SEGMENT_ID                = "SEGMENT_ID";
	String PICKUP_POINT_ID           = "PICKUP_POINT_ID";
	String DROP_POINT_ID             = "DROP_POINT_ID";
	/**
	 * A separate key from TIME_SLOT_DETAIL_ID, so a value stored under one is not found under the
	 * other.
	 */
	String SERVICE_TIME_SLOT_DETAIL_ID     = "SERVICE_TIME_SLOT_DETAIL_ID";
	String BUS_BOOKING_ID            = "BUS_BOOKING_ID";
	String SORT_BY_ID                = "SORT_BY_ID";
	String SEATS_ID_LIST             = "SEATS_ID_LIST";
	String SEATS_PRICE_LIST          = "SEATS_PRICE_LIST";
	String BUS_ROUTE_ID              = "BUS_ROUTE_ID";
	String RATING                    = "RATING";
	String DATE                    = "DATE";
	String DATA                    = "DATA";
	/**
	 * Distinct from SORT_BY_ID, just as DATE and DATA above are two different keys.
	 */
	String SORTBY                    = "SORTBY";
	String BOOKING_DATE              = "BOOKING_DATE";
	String BUS_STOP_ID               = "BUS_STOP_ID";
	String END_BUS_STOP_ID           = "END_BUS_STOP_ID";
	String FROM                      = "FROM";
	String BUS_ID                    = "BUS_ID";
	String SERVICE_TYPE_ID           = "SERVICE_TYPE_ID";

}
