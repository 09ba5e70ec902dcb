package com.drarovel.all_in_one.common.paymentGateways;

/** Pays through FastHub mobile money: the customer approves the request sent to their phone. */
public class FastHubPaymentActivity extends GatewayScreen {
    public FastHubPaymentActivity() {
        super("fasthub", "FastHub", PHONE);
    }
}
