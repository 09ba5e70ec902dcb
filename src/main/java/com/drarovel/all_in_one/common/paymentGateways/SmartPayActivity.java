package com.drarovel.all_in_one.common.paymentGateways;

/** Pays through SmartPay: the customer approves the request sent to their phone. */
public class SmartPayActivity extends GatewayScreen {
    public SmartPayActivity() {
        super("smartpay", "SmartPay", PHONE);
    }
}
