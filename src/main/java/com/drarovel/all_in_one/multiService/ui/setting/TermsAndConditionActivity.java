/*
 * Loads one CMS page by slug and renders its HTML description into terms_text, which ButterKnife
 * binds. "from" "2" picks the child_terms slug; anything else, including a missing extra, picks
 * terms_and_conditions. In accept mode, the button posts to the terms endpoint. onFetchComplete
 * closes the screen on that tag instead of parsing a page.
 */
package com.drarovel.all_in_one.multiService.ui.setting;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelAboutUs;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.Apis;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

/**
 * Shows a terms CMS page: the app's terms and conditions for "from" "1", and the terms for adding
 * a family member (AddChildDetail) for "from" "2". Opened with termscondition "acceptmain" (the taxi
 * homes, when the user has new terms to accept), it offers Accept, which records the acceptance.
 */
public class TermsAndConditionActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    @BindView(R.id.terms_text)
    TextView terms_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);
        // ButterKnife.bind runs after setContentView, so terms_text is found in the inflated
        // layout.
        ButterKnife.bind(this);
        SessionManager sessionManager = new SessionManager(this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        findViewById(R.id.bck).setOnClickListener(v -> finish());
        HashMap<String, String> map = new HashMap<>();
        map.put("slug", "2".equals(getIntent().getStringExtra("from")) ? "child_terms" : "terms_and_conditions");
        new ApiManagerNew(this, this)._post("CMS_PAGES", Apis.EndPoints.CMS_PAGES, map, sessionManager);
        // Only the exact value "acceptmain" shows the Accept button.
        if ("acceptmain".equals(getIntent().getStringExtra(Apis.keys.TERMS_CONDITION))) {
            findViewById(R.id.terms_accept).setVisibility(android.view.View.VISIBLE);
            // Each tap posts a new acceptance request with an empty body.
            findViewById(R.id.terms_accept).setOnClickListener(v -> new ApiManagerNew(this, this)._post(Apis.Tags.TERMS_AND_CONDITIONS,
                    Apis.EndPoints.terms_and_conditions, new HashMap<>(), sessionManager));
        }
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // Tags tell the two answers apart: the acceptance answer only closes the screen.
        if (Apis.Tags.TERMS_AND_CONDITIONS.equals(tag)) {
            finish();
            return;
        }
        ModelAboutUs page = SingletonGson.getInstance().fromJson("" + data, ModelAboutUs.class);
        // Prefixing "" hands fromHtml a string even when the description is null.
        terms_text.setText(Html.fromHtml("" + page.getData().getDescription()));
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
