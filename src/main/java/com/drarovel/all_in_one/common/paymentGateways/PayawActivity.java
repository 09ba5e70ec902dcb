package com.drarovel.all_in_one.common.paymentGateways;

/** Pays through Payaw: the customer approves the request sent to their phone. */
public class PayawActivity extends GatewayScreen {
    public PayawActivity() {
        super("payaw", "Payaw", PHONE);
    }
}
