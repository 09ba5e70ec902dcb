package com.drarovel.all_in_one.multiService.customization.paytm;

import com.drarovel.all_in_one.common.paymentGateways.GatewayScreen;

/** Pays on Paytm's hosted payment page. */
public class PaytmPayment extends GatewayScreen {
    public PaytmPayment() {
        super("paytm", "Paytm", PAGE);
    }
}
