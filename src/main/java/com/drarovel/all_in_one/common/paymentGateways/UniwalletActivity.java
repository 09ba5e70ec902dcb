package com.drarovel.all_in_one.common.paymentGateways;

/** Pays through UniWallet on the chosen network. The payment stays pending until the customer approves it; the wallet screen offers to check or cancel it meanwhile. */
public class UniwalletActivity extends GatewayScreen {
    public UniwalletActivity() {
        super("uniwallet", "UniWallet", PHONE | NETWORK);
    }
}
