package com.drarovel.all_in_one.common.food_grocery.data.remote.request;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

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

    /** For the grocery order, which goes as a multipart form (getPartMap). */
    public PlaceOrderRequest() {
    }

    /**
     * The grocery order's form fields, each a text part; the slot date and time (indexes of the
     * picked slot) and the slot day are sent only when a slot was picked.
     */
    public Map<String, RequestBody> getPartMap(String payment_option_id, String payment_status, int cart_id, int segment_id,
                                               String service_type_id, int payment_method_id, String promo_code,
                                               double latitude, double longitude, String address_id, String address,
                                               Integer selected_date, Integer selected_time, String datetime,
                                               String tip_amount, String card_id, int delivery_mode) {
        Map<String, RequestBody> map = new HashMap<>();
        put(map, "payment_option_id", payment_option_id);
        put(map, "payment_status", payment_status);
        put(map, "cart_id", "" + cart_id);
        put(map, "segment_id", "" + segment_id);
        put(map, "service_type_id", service_type_id);
        put(map, "payment_method_id", "" + payment_method_id);
        put(map, "promo_code", promo_code);
        put(map, "latitude", "" + latitude);
        put(map, "longitude", "" + longitude);
        put(map, "address_id", address_id);
        put(map, "address", address);
        if (selected_date != null) {
            put(map, "service_time_slot_id", "" + selected_time);
            put(map, "slot_date_index", "" + selected_date);
            put(map, "slot_date", datetime);
        }
        put(map, "tip_amount", tip_amount);
        put(map, "card_id", card_id);
        put(map, "delivery_mode", "" + delivery_mode);
        return map;
    }

    private static void put(Map<String, RequestBody> map, String key, String value) {
        if (value != null) {
            map.put(key, RequestBody.create(MediaType.parse("text/plain"), value));
        }
    }
}
