package com.drarovel.all_in_one.common.paymentGateways;

/** Pays by a Pago Movil transfer: the customer enters the transfer's reference, which the gateway then confirms. */
public class PagoMovilActivity extends GatewayScreen {
    public PagoMovilActivity() {
        super("pago-movil", "Pago Movil", PHONE | REFERENCE);
    }
}
