/*
 * Receives the payment outcome from the web page and turns it into a single KEY extra for
 * SuccessCinetPay. onResponse reports SUCCESS only when the JSON carries cpm_result "00" and
 * cpm_trans_status "ACCEPTED". Other values or unparsable JSON report ERROR, and onError always
 * reports ERROR.
 */
package com.drarovel.all_in_one.multiService.customization.cinetpay;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cinetpay.androidsdk.CinetPayWebAppInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCinetPayWebAppInterface extends CinetPayWebAppInterface {

    public MyCinetPayWebAppInterface(Context ctx, String apiKey, int siteId, String notifyUrl, String transactionId, int amount, String currency, String description, String customerId, boolean googleAnalytics)
    {
        // The transaction id must be a decimal integer string, since parseInt throws
        // NumberFormatException otherwise; the site id and amount are passed on as strings.
        super(ctx, apiKey, siteId+"", notifyUrl, Integer.parseInt(transactionId), amount+"", currency);

    }

    @Override
    public void onResponse(String responseData)
    {
        Log.d("MyCinetPayWebApp", "terminate_success: "+responseData);

        String key = "ERROR";
        try {
            JSONObject jsonResponse = new JSONObject(responseData);
            String cpm_result = jsonResponse.getString("cpm_result");
            String cpm_trans_status = jsonResponse.getString("cpm_trans_status");
            // The outcome is set before the later getString calls run. A response with cpm_result
            // "00" and ACCEPTED but no cpm_error_message or cpm_custom still throws afterwards,
            // and it still yields SUCCESS.
            if ("00".equals(cpm_result) && "ACCEPTED".equals(cpm_trans_status)) {
                key = "SUCCESS";
            }
            String cpm_error_message = jsonResponse.getString("cpm_error_message");
            String cpm_custom = jsonResponse.getString("cpm_custom");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent i = new Intent(getContext(), SuccessCinetPay.class);
        i.putExtra("KEY",key);
        getContext().startActivity(i);
    }

    @Override
    public void onError(String responseData)
    {
        Intent i = new Intent(getContext(), SuccessCinetPay.class);
        i.putExtra("KEY","ERROR");
        getContext().startActivity(i);

    }
}
