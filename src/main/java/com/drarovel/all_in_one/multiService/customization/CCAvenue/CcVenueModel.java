package com.drarovel.all_in_one.multiService.customization.CCAvenue;

/** Gson model of the CCAvenue configuration reply; the wallet top-up only declares a field of it. */
public class CcVenueModel {
}
