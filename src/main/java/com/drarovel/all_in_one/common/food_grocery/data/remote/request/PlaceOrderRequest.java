package com.drarovel.all_in_one.common.food_grocery.data.remote.request;

/**
 * Body of a place-order call: the server cart to order, where it goes, how it is paid, and the
 * coupon, tip and note the user added on the cart screen.
 */
public class PlaceOrderRequest {
    int cart_id;
    int segment_id;
    String service_type_id;
    public int payment_method_id;
    String payment_option_id;
    String card_id;
    String promo_code;
    double latitude;
    double longitude;
    String address_id;
    String address;
    String tip_amount;
    int delivery_mode;
    String additional_notes;

    public PlaceOrderRequest(int cart_id, int segment_id, String service_type_id, int payment_method_id,
                             String payment_option_id, String card_id, String promo_code,
                             double latitude, double longitude, String address_id, String address,
                             String tip_amount, int delivery_mode, String additional_notes) {
        this.cart_id = cart_id;
        this.segment_id = segment_id;
        this.service_type_id = service_type_id;
        this.payment_method_id = payment_method_id;
        this.payment_option_id = payment_option_id;
        this.card_id = card_id;
        this.promo_code = promo_code;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address_id = address_id;
        this.address = address;
        this.tip_amount = tip_amount;
        this.delivery_mode = delivery_mode;
        this.additional_notes = additional_notes;
    }
}
