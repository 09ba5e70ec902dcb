package com.drarovel.all_in_one.taxi.boltui;

import com.drarovel.all_in_one.taxi.activities.TrackingActivityOldTaxiDesign;

/** Ride tracking for the Bolt-style design: the same tracking of the "BOOKING_ID" extra. */
public class BoltTrackingActivity extends TrackingActivityOldTaxiDesign {
}
