package com.drarovel.all_in_one.handyman.viewholders;

/**
 * A row of the promo code list. The list keeps one chosen row across screens in
 * selected_radio_position (-1 when none is chosen); the checkouts clear it when they are left
 * and after a booking.
 */
public class PromoListtemHolder {
    public static int selected_radio_position = -1;
}
