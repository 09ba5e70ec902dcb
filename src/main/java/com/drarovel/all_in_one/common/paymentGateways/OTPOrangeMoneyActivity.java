package com.drarovel.all_in_one.common.paymentGateways;

/** Pays through Orange Money with the one-time code the customer generates on their phone. */
public class OTPOrangeMoneyActivity extends GatewayScreen {
    public OTPOrangeMoneyActivity() {
        super("orange-money-otp", "Orange Money", PHONE | OTP);
    }
}
