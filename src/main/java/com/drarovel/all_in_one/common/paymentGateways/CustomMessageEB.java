package com.drarovel.all_in_one.common.paymentGateways;

/** EventBus message that the card page's success screen posts once the top-up is paid; id 2 marks it handled. */
public class CustomMessageEB {
    private final int id;

    public CustomMessageEB(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
