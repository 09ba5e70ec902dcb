package com.drarovel.all_in_one.multiService.customization.payU;

import com.drarovel.all_in_one.common.paymentGateways.GatewayScreen;

/** Pays on PayU's hosted payment page. */
public class PayUPayment extends GatewayScreen {
    public PayUPayment() {
        super("payu", "PayU", PAGE);
    }
}
