package com.drarovel.all_in_one.multiService.customization;

import com.drarovel.all_in_one.common.paymentGateways.GatewayScreen;

/** Pays from the customer's Khalti wallet: they approve the request sent to their phone. */
public class KhaltiActivity extends GatewayScreen {
    public KhaltiActivity() {
        super("khalti", "Khalti", PHONE);
    }
}
