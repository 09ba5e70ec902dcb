package com.drarovel.all_in_one.common.paymentGateways;

/**
 * Waafi's hosted payment page: the caller gives the page (url) with its success and failure addresses
 * and the payment's referenceId.
 */
public class WaafiPaymentGatewayActivity extends GatewayScreen {
    public WaafiPaymentGatewayActivity() {
        super("waafi", "Waafi", PAGE);
    }

    @Override
    protected String[] givenPage() {
        return new String[]{firstExtra("url"), firstExtra("SUCCESS_URL"), firstExtra("FAIL_URL"), firstExtra("referenceId")};
    }
}
