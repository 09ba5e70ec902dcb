package com.drarovel.all_in_one.multiService.customization.paygate;

import android.content.Intent;

import com.drarovel.all_in_one.common.paymentGateways.GatewayScreen;

/**
 * PayGate's payment page, given by the caller (data, or URL); the screen asks the backend until the
 * payment is settled. Besides STATUS, the card list and the grocery cart read "success": "success1"
 * once paid, "fail" otherwise.
 */
public class PayGateActivity extends GatewayScreen {
    public PayGateActivity() {
        super("paygate", "PayGate", PAGE);
    }

    @Override
    protected String[] givenPage() {
        return new String[]{firstExtra("data", "URL"), null, null, null};
    }

    @Override
    protected Intent result(boolean paid) {
        return super.result(paid).putExtra("success", paid ? "success1" : "fail");
    }
}
