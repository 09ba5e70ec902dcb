package com.drarovel.all_in_one.common.paymentGateways;

/** Uni5Pay's payment page (deeplinkURL), given by the caller with its reference and result addresses. */
public class Uni5PayActivity extends GatewayScreen {
    public Uni5PayActivity() {
        super("uni5pay", "Uni5Pay", PAGE);
    }

    @Override
    protected String[] givenPage() {
        return new String[]{firstExtra("deeplinkURL"), firstExtra("successURL"), firstExtra("failURL"), firstExtra("TransactionId")};
    }
}
