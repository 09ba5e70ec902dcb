package com.drarovel.all_in_one.common.paymentGateways;

/** Pays through Paygo: the customer approves the request sent to their phone. */
public class PaygoActivity extends GatewayScreen {
    public PaygoActivity() {
        super("paygo", "Paygo", PHONE);
    }
}
