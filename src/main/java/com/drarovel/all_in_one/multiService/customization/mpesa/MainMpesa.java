package com.drarovel.all_in_one.multiService.customization.mpesa;

import com.drarovel.all_in_one.common.paymentGateways.GatewayScreen;

/** Pays through M-PESA Express: the customer approves the prompt sent to the phone number the caller gives. */
public class MainMpesa extends GatewayScreen {
    public MainMpesa() {
        super("mpesa-express", "M-PESA", PHONE);
    }
}
