package com.drarovel.all_in_one.taxi.models;

/** EventBus event of a payment option picked in the list: its id and name, and the card chosen for it. */
public class ModelEvent {
    private final String payment_option;
    private final String payment_option_name;
    private final String card_id;

    public ModelEvent(String payment_option, String payment_option_name, String card_id) {
        this.payment_option = payment_option;
        this.payment_option_name = payment_option_name;
        this.card_id = card_id;
    }

    public String getPayment_option() {
        return payment_option;
    }

    public String getPayment_option_name() {
        return payment_option_name;
    }

    public String getCard_id() {
        return card_id;
    }
}
