/*
 * Loads the store conversation on creation and redraws the message list from every answer that
 * ApiManagerNew hands back through the APIFETCHER callbacks. The initial view request and each
 * send both post business_segment_id, and both answer with the full conversation. onFetchComplete
 * therefore clears and redraws all rows each time.
 */
package com.drarovel.all_in_one.grocery.ui.chat;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.models.ModelChat;
import com.drarovel.all_in_one.taxi.utils.API_S;

import java.util.HashMap;

/**
 * Chat between the user and a grocery store (the "business_segment_id" extra, as text): shows the
 * conversation and sends the typed message; both calls answer the whole conversation.
 */
public class GrocerChatActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    private ApiManagerNew apiManagerNew;
    private SessionManager sessionManager;
    private LinearLayout messages;
    private ScrollView scroll;
    private EditText message;
    private String businessSegmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        // getStringExtra gives null when the extra is absent, and the concatenation turns that
        // into the text "null".
        businessSegmentId = "" + getIntent().getStringExtra("business_segment_id");
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        messages = findViewById(R.id.messages);
        scroll = findViewById(R.id.scroll);
        message = findViewById(R.id.message);
        ((TextView) findViewById(R.id.driver_name)).setText(R.string.chat_with_store);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(view -> finish());
        findViewById(R.id.send).setOnClickListener(view -> {
            String text = message.getText().toString().trim();
            // Input made only of whitespace trims to empty and is not sent.
            if (!text.isEmpty()) {
                HashMap<String, String> data = new HashMap<>();
                data.put("business_segment_id", businessSegmentId);
                data.put("message", text);
                apiManagerNew._post(API_S.Tags.SEND_MESSAGE_TO_STORE, API_S.Endpoints.SEND_MESSAGE_TO_STORE, data, sessionManager);
            }
        });
        HashMap<String, String> data = new HashMap<>();
        data.put("business_segment_id", businessSegmentId);
        apiManagerNew._post(API_S.Tags.VIEW_CHAT_STORE, API_S.Endpoints.VIEW_CHAT_STORE, data, sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        if (API_S.Tags.SEND_MESSAGE_TO_STORE.equals(tag)) {
            // The input is cleared only once a send has been answered, so the typed text stays if
            // the send does not complete.
            message.setText("");
        }
        // All rows are removed first because the answer holds the whole conversation; appending
        // would show each earlier message again.
        messages.removeAllViews();
        for (ModelChat.DataBean chat : SingletonGson.getInstance().fromJson("" + response, ModelChat.class).getData()) {
            TextView row = new TextView(this);
            row.setText(chat.getMessage() + "\n" + chat.getTime());
            // Padding values are in pixels, as setPadding takes them.
            row.setPadding(24, 12, 24, 12);
            // Messages whose sender is "USER" are aligned to the end, all others to the start.
            row.setGravity("USER".equals(chat.getSender()) ? Gravity.END : Gravity.START);
            messages.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Posted so the scroll runs after the new rows are laid out; scrolling at once would stop
        // short of the last message.
        scroll.post(() -> scroll.fullScroll(ScrollView.FOCUS_DOWN));
    }

    @Override
    public void onFetchResultZero(String data, String tag) {
        // A zero-result answer shows its text as a toast and leaves the list as it was.
        Toast.makeText(this, "" + data, Toast.LENGTH_SHORT).show();
    }
}
