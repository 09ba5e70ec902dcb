package com.drarovel.all_in_one.common.paymentGateways;

/** Pays through Moov Money: the customer approves the request sent to their phone. */
public class MoovMoneyActivity extends GatewayScreen {
    public MoovMoneyActivity() {
        super("moov-money", "Moov Money", PHONE);
    }
}
