/*
 * Loads a bank list as soon as it starts, lets the user pick a bank slug from a dialog, and on
 * submit posts the customer id, top-up amount and slug to get a payment URL. The URL response
 * opens IhelaWebviewActivity with the payment URL and the return URL. The bank_slug field is
 * shared between the dialog click and the submit handler, so the dialog choice must come before
 * submitting.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

public class IHelaActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    Button sumit;
    /**
     * bank_slug starts empty and only the bank dialog sets it; a submit made before any choice
     * sends the empty value.
     */
    String customerid = "", bank_slug = "", AMOUNT;
    EditText customer_id;
    ProgressDialog progressDialog;
    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ihela);

        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        progressDialog = new ProgressDialog(this);
        customer_id = (EditText) findViewById(R.id.customer_id);
        sumit = (Button) findViewById(R.id.submit_customer_id);
        // The concatenation turns a missing TOP_UP_AMOUNT extra into the text "null" rather than a
        // null value.
        AMOUNT = "" + getIntent().getExtras().getString("TOP_UP_AMOUNT");


        this.changeStatusbarColour("" + sessionManager.getPrimaryColor());

        sumit.setBackgroundColor(Color.parseColor("" + sessionManager.getPrimaryColor()));

        // The progress dialog shown here is dismissed by the bank-list response or by
        // onFetchResultZero.
        try {
            progressDialog.show();
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "1");
            apiManagerNew._post("GET_BANKLIST", "https://api.wallet-gateway.example/public/api/user/get-bank-list", map, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sumit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty customer id only shows a toast and sends no request.
                if (customer_id.getText().toString().equals("") || customer_id.getText().toString() == null) {
                    Toast.makeText(IHelaActivity.this, "Enter Customer ID", Toast.LENGTH_SHORT).show();
                } else {
                    try {

                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "1");
                        map.put("amount", AMOUNT);
                        map.put("customer_id", customer_id.getText().toString());
                        map.put("bank_slug", bank_slug);
                        apiManagerNew._post("generate_ihela_url", "https://api.wallet-gateway.example/public/api/user/generate-ihela-url", map, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        });

    }

    @Override
    public void onAPIRunningState(int state, String tag) {

    }

    @Override
    public void onFetchComplete(Object serverResponse, String tag) {
        if (tag.equals("GET_BANKLIST")) {
            progressDialog.dismiss();

            final IHelaBankList iHelaBankList = SingletonGson.getInstance().fromJson(serverResponse + "", IHelaBankList.class);

            AlertDialog.Builder builder = new AlertDialog.Builder(IHelaActivity.this);
            builder.setTitle(R.string.payment_methods);

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
            // Only the slugs are listed, in list order, so the clicked position indexes the same
            // banks list.
            for (int i = 0; i < iHelaBankList.data.banks.size(); i++) {
                arrayAdapter.add("" + iHelaBankList.data.banks.get(i).slug);
            }


            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {

                    bank_slug = iHelaBankList.data.banks.get(position).slug;
                    dialog.dismiss();
                }
            });

            builder.show();
        } else if (tag.equals("generate_ihela_url")) {
            IHelaUrlModel iHelaUrlModel = SingletonGson.getInstance().fromJson(serverResponse + "", IHelaUrlModel.class);
            // The return URL travels under the "surl" key, and no "furl" extra is added.
            // startActivity keeps this screen on the back stack and receives no result from the
            // web view.
            startActivity(new Intent(IHelaActivity.this, IhelaWebviewActivity.class).putExtra("url", iHelaUrlModel.data.payment_url).putExtra("surl", iHelaUrlModel.data.return_url));
        }
    }


    @Override
    public void onFetchResultZero(String message, String tag) {
        // Reports an error only while the progress dialog is showing, that is, for the bank-list
        // request; a failure of the URL request shows nothing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            Toast.makeText(IHelaActivity.this, "Unable to fetch bank list", Toast.LENGTH_SHORT).show();
        }
    }
}
