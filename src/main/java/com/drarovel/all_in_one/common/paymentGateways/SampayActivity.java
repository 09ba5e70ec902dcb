package com.drarovel.all_in_one.common.paymentGateways;

/** Pays through Sampay (and PayPay, which opens this screen too): the customer approves the request sent to their phone. */
public class SampayActivity extends GatewayScreen {
    public SampayActivity() {
        super("sampay", "Sampay", PHONE);
    }
}
