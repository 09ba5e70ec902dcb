package com.drarovel.all_in_one.common.paymentGateways;

/** Gson model of the UniWallet check-request reply: its message is shown. */
public class ModelCheckStatus {
    private String message;

    public String getMessage() {
        return message;
    }
}
