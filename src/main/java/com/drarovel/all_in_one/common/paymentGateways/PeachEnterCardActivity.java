package com.drarovel.all_in_one.common.paymentGateways;

/** Pays by card through Peach Payments (server to server): the card's bank confirms the payment. */
public class PeachEnterCardActivity extends GatewayScreen {
    public PeachEnterCardActivity() {
        super("peach", "Peach Payments", CARD);
    }
}
