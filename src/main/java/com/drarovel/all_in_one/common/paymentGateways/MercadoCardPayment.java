package com.drarovel.all_in_one.common.paymentGateways;

/** Mercado Pago's card page, given by the caller (url); the screen asks the backend until the payment is settled. */
public class MercadoCardPayment extends GatewayScreen {
    public MercadoCardPayment() {
        super("mercado", "Mercado Pago", PAGE);
    }

    @Override
    protected String[] givenPage() {
        return new String[]{firstExtra("url"), null, null, null};
    }
}
