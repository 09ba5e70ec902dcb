/*
 * Shows a support form prefilled with the signed-in user's name, email and phone from the session.
 * When Submit is pressed it posts the four trimmed fields to the support endpoint. The
 * ApiManagerNew callbacks disable Submit while a request runs. On success they thank the user and
 * close; on refusal they show the server's message and leave the form as typed.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.utils.API_S;

import java.util.HashMap;
import java.util.Map;

/** Sends the user's question to customer support, with how to reach them (filled in from the session). */
public class CustomerSupportActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    private ApiManagerNew apiManagerNew;
    private SessionManager sessionManager;
    private EditText name, email, phone, query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_support);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        phone = findViewById(R.id.phone);
        query = findViewById(R.id.query);
        Map<String, String> user = sessionManager.getUserDetails();
        // Joins first and last name with a space and trims, so a missing last name leaves no
        // trailing space; a key absent from the map shows as the text null.
        name.setText((user.get("user_first_name") + " " + user.get("user_last_name")).trim());
        email.setText(user.get("user_email"));
        phone.setText(user.get("user_phone_number"));
        findViewById(R.id.back).setOnClickListener(view -> finish());
        // No field is checked before sending, so empty fields go out as empty strings, the query
        // included.
        findViewById(R.id.submit).setOnClickListener(view -> {
            HashMap<String, String> data = new HashMap<>();
            data.put("name", name.getText().toString().trim());
            data.put("email", email.getText().toString().trim());
            data.put("phone", phone.getText().toString().trim());
            data.put("query", query.getText().toString().trim());
            apiManagerNew._post(API_S.Tags.CUSTOMER_SUPPORT, API_S.Endpoints.CUSTOMER_SUPPORT, data, sessionManager);
        });
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // Disabling Submit while state is 0 keeps a second tap from posting the same query again
        // before the first answer.
        findViewById(R.id.submit).setEnabled(state != 0);
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        Toast.makeText(this, R.string.support_query_sent, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onFetchResultZero(String data, String tag) {
        // The message is shown as is; the form stays filled, so the user can edit and resend.
        Toast.makeText(this, "" + data, Toast.LENGTH_SHORT).show();
    }
}
