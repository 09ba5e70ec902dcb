/*
 * Shows the user's emergency contacts in a plain list, adds one from the name and number fields,
 * and deletes the row that is long-pressed. All three requests go through one ApiManagerNew and
 * come back by tag. The list answer redraws the rows. An add or delete answer shows the server's
 * message, clears the fields and asks for the list again. The ids list is rebuilt together with
 * the rows, so a long-press position maps to that contact's id.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.Apis;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's emergency (SOS) contacts: lists them, adds one by name and number, and deletes one on
 * a long press.
 */
public class EmergencyContatcsActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    private ApiManagerNew apiManager;
    private SessionManager sessionManager;
    private ListView contacts;
    private EditText name;
    private EditText number;
    /**
     * Contact ids in row order, rebuilt by show together with the rows, so list position i belongs
     * to ids.get(i).
     */
    private final List<String> ids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_contacts);
        apiManager = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        contacts = findViewById(R.id.contacts);
        name = findViewById(R.id.contact_name);
        number = findViewById(R.id.contact_number);
        findViewById(R.id.bck).setOnClickListener(v -> finish());
        findViewById(R.id.add_contact).setOnClickListener(v -> {
            // Both fields must hold more than spaces; otherwise nothing is sent.
            if (name.getText().toString().trim().isEmpty() || number.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, R.string.required_field_missing, Toast.LENGTH_SHORT).show();
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("name", name.getText().toString().trim());
            params.put("number", number.getText().toString().trim());
            apiManager._post("ADD_CONTACT", Apis.EndPoints.ADD_EMERGENCY_CONTACT, params, sessionManager);
        });
        contacts.setOnItemLongClickListener((parent, view, position, id) -> {
            HashMap<String, String> params = new HashMap<>();
            // The position indexes ids, which holds only while the adapter shows the rows built in
            // the same pass of show.
            params.put("id", ids.get(position));
            apiManager._post("DELETE_CONTACT", Apis.EndPoints.DELETE_EMERGENCY_CONTACT, params, sessionManager);
            // Returning true consumes the long press, so no ordinary item click follows it.
            return true;
        });
        loadContacts();
    }

    private void loadContacts() {
        apiManager._post("CONTACTS", Apis.EndPoints.EMERGENCY_CONTACT_LIST, new HashMap<>(), sessionManager);
    }

    private void show(Iterable<JsonElement> data) {
        List<String> rows = new ArrayList<>();
        // Cleared first, so ids never keeps entries from an earlier answer; with an empty array
        // both ids and rows end empty and the list shows nothing.
        ids.clear();
        for (JsonElement each : data) {
            JsonObject contact = each.getAsJsonObject();
            ids.add(contact.get("id").getAsString());
            // Each row is the name, two spaces, then the number; for example, name A with number
            // 123 shows as "A  123".
            rows.add(contact.get("name").getAsString() + "  " + contact.get("number").getAsString());
        }
        contacts.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // Every answer is parsed as a JSON object: the list answer carries its rows under data,
        // and the add and delete answers carry a message.
        JsonObject answer = JsonParser.parseString("" + data).getAsJsonObject();
        if (tag.equals("CONTACTS")) {
            show(answer.getAsJsonArray("data"));
        } else {
            // Any tag other than CONTACTS is an add or a delete. Both clear the fields and fetch
            // the list again, so the rows and ids reflect the change.
            Toast.makeText(this, answer.get("message").getAsString(), Toast.LENGTH_SHORT).show();
            name.setText("");
            number.setText("");
            loadContacts();
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        if (tag.equals("CONTACTS")) {
            // A refused list empties the rows and ids, so a long press cannot pick an id from an
            // earlier list.
            show(new ArrayList<>());
        }
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
