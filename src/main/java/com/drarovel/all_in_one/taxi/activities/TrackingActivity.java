package com.drarovel.all_in_one.taxi.activities;

/**
 * Ride tracking for the category/vehicle-type taxi design and for deliveries: the same tracking of
 * the "BOOKING_ID" extra as the older design's screen.
 */
public class TrackingActivity extends TrackingActivityOldTaxiDesign {
}
