package com.drarovel.all_in_one.common.paymentGateways;

/** Pays on N-Genius's hosted card page. */
public class NgeniusActivity extends GatewayScreen {
    public NgeniusActivity() {
        super("ngenius", "N-Genius", PAGE);
    }
}
