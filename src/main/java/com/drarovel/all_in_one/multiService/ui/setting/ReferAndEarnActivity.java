/*
 * Posts an empty refer request on open and keeps the parsed answer in referral, which both the
 * labels and the share button read. The share button is made visible only in onFetchComplete,
 * after referral has been set. State 0 from ApiManagerNew shows the spinner, and any other state
 * hides it. A zero-result answer only shows the server's message as a toast.
 */
package com.drarovel.all_in_one.multiService.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.Apis;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

/**
 * Refer and earn: the user's referral code and what a friend who signs up with it earns them;
 * Share sends the code with the offer through any app that takes text.
 */
public class ReferAndEarnActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    private TextView code;
    private TextView offer;
    private View share;
    private View progress;
    /**
     * Null until the answer arrives. The share click reads description and referral_code from it.
     */
    private Referral referral;

    /** The refer answer. */
    static class Referral {
        Data data;

        static class Data {
            String referral_code;
            String description;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_and_earn);
        SessionManager sessionManager = new SessionManager(this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        code = findViewById(R.id.refer_code);
        offer = findViewById(R.id.refer_offer);
        share = findViewById(R.id.refer_share);
        progress = findViewById(R.id.refer_progress);
        findViewById(R.id.refer_back).setOnClickListener(v -> finish());
        // Fills the refer_share_text format with the description first and the code second. It
        // sends the text as plain-text ACTION_SEND through the system chooser, titled with the
        // share string.
        share.setOnClickListener(v -> startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.refer_share_text, referral.data.description, referral.data.referral_code)),
                getString(R.string.share))));
        new ApiManagerNew(this, this)._post(Apis.Tags.REFER_AND_EARN, Apis.EndPoints.REFER_AND_EARN, new HashMap<>(), sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        progress.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // Stores the whole answer, so a later share uses the same code and description as the
        // labels.
        referral = SingletonGson.getInstance().fromJson("" + data, Referral.class);
        code.setText(referral.data.referral_code);
        offer.setText(referral.data.description);
        // Share is revealed only here, once referral holds data.
        share.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
