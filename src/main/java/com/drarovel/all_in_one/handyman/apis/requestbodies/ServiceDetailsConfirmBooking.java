package com.drarovel.all_in_one.handyman.apis.requestbodies;

import com.google.gson.JsonObject;

/**
 * One chosen service of an order. toString gives its JSON object, so a list of them printed with
 * List.toString reads as a JSON array.
 */
public class ServiceDetailsConfirmBooking {

    int id;
    int quantity;
    String amount;
    String segment_price_card_detail_id;

    public ServiceDetailsConfirmBooking(int id, int quantity, String amount, String segment_price_card_detail_id) {
        this.id = id;
        this.quantity = quantity;
        this.amount = amount;
        this.segment_price_card_detail_id = segment_price_card_detail_id;
    }

    @Override
    public String toString() {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("quantity", quantity);
        json.addProperty("amount", amount);
        json.addProperty("segment_price_card_detail_id", segment_price_card_detail_id);
        return json.toString();
    }
}
