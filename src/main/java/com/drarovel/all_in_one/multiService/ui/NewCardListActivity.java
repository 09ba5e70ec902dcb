package com.drarovel.all_in_one.multiService.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;
import java.util.List;

/**
 * The user's saved cards for a payment option (PAYMENT_TYPE). Opened from the wallet top-up
 * (category FROM_WALLET) a tapped card pays TOP_UP_AMOUNT, and the result, forwarded to the wallet
 * screen, carries "success" ("success" once paid); opened from a checkout (FROM_CHECKOUT) the tapped
 * card goes back to the caller as card_id.
 */
public class NewCardListActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    private SessionManager sessionManager;
    private ApiManagerNew apiManagerNew;
    private ListView list;
    private TextView status;
    private List<Cards.Card> cards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_card_list);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        list = findViewById(R.id.card_list);
        status = findViewById(R.id.card_list_status);
        findViewById(R.id.card_list_toolbar).setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));
        findViewById(R.id.card_list_back).setOnClickListener(v -> finish());
        list.setOnItemClickListener((parent, view, position, id) -> choose(cards.get(position)));
        HashMap<String, String> params = new HashMap<>();
        params.put("payment_option", "" + getIntent().getStringExtra("PAYMENT_TYPE"));
        apiManagerNew._post("CARDS", "https://backend.example/public/api/user/cards", params, sessionManager);
    }

    private void choose(Cards.Card card) {
        if (getIntent().hasCategory("FROM_CHECKOUT")) {
            setResult(RESULT_OK, new Intent().putExtra("card_id", card.card_id));
            finish();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("card_id", card.card_id);
        params.put("amount", "" + getIntent().getStringExtra("TOP_UP_AMOUNT"));
        params.put("currency", "" + getIntent().getStringExtra("CURRENCY"));
        params.put("payment_option_id", "" + getIntent().getStringExtra("PAYMENT_ID"));
        list.setEnabled(false);
        apiManagerNew._post("PAY", "https://backend.example/public/api/user/card/make-payment", params, sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        Cards answer = SingletonGson.getInstance().fromJson("" + response, Cards.class);
        if (tag.equals("CARDS")) {
            cards = answer.data;
            ArrayAdapter<String> labels = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
            for (Cards.Card card : cards) {
                labels.add(card.card_type + "  " + card.card_number + "  " + card.exp_month + "/" + card.exp_year);
            }
            list.setAdapter(labels);
            status.setVisibility(View.GONE);
        } else {
            Toast.makeText(this, "" + answer.message, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK, new Intent().putExtra("success", "success").putExtra("STATUS", "SUCCESS"));
            finish();
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        list.setEnabled(true);
        status.setText(message);
        status.setVisibility(View.VISIBLE);
    }

    /** Gson model of the saved-cards and card-payment replies. */
    static class Cards {
        String message;
        List<Card> data;

        static class Card {
            String card_id;
            String card_number;
            String card_type;
            String exp_month;
            String exp_year;
        }
    }
}
