package com.drarovel.all_in_one.common.paymentGateways;

/** Pays through eDahab: the customer approves the request sent to their phone. */
public class EdahabPaymentActivity extends GatewayScreen {
    public EdahabPaymentActivity() {
        super("edahab", "eDahab", PHONE);
    }
}
