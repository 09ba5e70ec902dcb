package com.drarovel.all_in_one.common.paymentGateways;

/**
 * Wave's payment page, from the wallet top-up: the caller gives the page (url) with its success and
 * failure addresses (surl, furl), and keeps the payment's reference in the session (setid).
 */
public class WaveActivity extends GatewayScreen {
    public WaveActivity() {
        super("wave", "Wave", PAGE);
    }

    @Override
    protected String[] givenPage() {
        return new String[]{firstExtra("url"), firstExtra("surl"), firstExtra("furl"), sessionManager.getid()};
    }
}
