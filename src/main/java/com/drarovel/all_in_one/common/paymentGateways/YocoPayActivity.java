package com.drarovel.all_in_one.common.paymentGateways;

/** Pays by card through Yoco: the card's bank confirms the payment. */
public class YocoPayActivity extends GatewayScreen {
    public YocoPayActivity() {
        super("yoco", "Yoco", CARD);
    }
}
