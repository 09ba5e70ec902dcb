/*
 * Fetches a list of bus FAQs from a remote endpoint, shows each one as a collapsible card, filters
 * the cards by the search box, and opens an email chooser addressed to support. onCreate binds the
 * views, then init applies the theme colours, starts the request and wires the listeners. The
 * activity passes itself to ApiManagerNew as its APIFETCHER, so the loader is shown in
 * onAPIRunningState and hidden again in onFetchComplete or onFetchResultZero. The parsed response
 * is kept in modelFAQ, which the search watcher reads to rebuild the card list; until a response
 * has been parsed, typing has no effect.
 */
package com.drarovel.all_in_one.busbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.models.ModelFAQ;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Random;

public class FAQActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    @BindView(R.id.headerText)
    TextView text;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @BindView(R.id.mailBtn)
    Button mailBtn;
    @BindView(R.id.search_edt)
    EditText searchEdt;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.onBackClick)
    ImageView onBackClick;

    @BindView(R.id.faqHolder)
    PlaceHolderView faqHolder;
    @BindView(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;
    @BindView(R.id.loaderView)
    RelativeLayout loaderView;


    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    ModelFAQ modelFAQ;
    /**
     * Hex colours without the leading '#'; getRandomColor adds it so the result can be passed to
     * the background helpers as a colour string.
     */
    private static final String[] COLORS = {"b1a6f4", "aaf6f7", "fc8cee", "f9dcb3", "ef8dff", "8ef9dd", "a2f9cf", "fdeeb9", "a7faed", "f5b8d5", "ff9a7c", "ff93a7", "ff83d5", "9df5cb", "f0c2fc", "aaf6f7", "9ef7de", "f7caaa", "c474ff", "f296af", "ff9fbe", "f7bd98", "edeaf1", "a1e9ea", "b5a9ff", "c2ff7a", "eca5ef", "f191bc", "fbdaab", "e4c4fc"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqactivity);
        // Binding has to follow setContentView and come before init, because init uses the bound
        // views straight away.
        ButterKnife.bind(this);
        init();
    }
    public void init() {
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        // This is the two-String overload defined below, not Activity.setTheme(int); it only
        // recolours views.
        setTheme(sessionManager.getPrimaryColor(), sessionManager.getSecondaryColor());
        callFAQAPI();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty query, and every question
                // contains the empty string, so the full list comes back.
                searchEdt.setText("");
            }
        });

        onBackClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a parsed response there is nothing to filter, for example when the
                // request failed or returned zero results.
                if (modelFAQ == null) {
                    return;
                }

                faqHolder.getViewAdapter().notifyDataSetChanged();
                // The old cards are removed first, so each keystroke rebuilds the list from the
                // full response instead of filtering the previous matches.
                faqHolder.removeAllViews();

                for(int i=0;i<modelFAQ.getData().getResponse_data().getFaqs().size();i++)
                {
                    if(modelFAQ.getData().getResponse_data().getFaqs().get(i).getQuestion().toLowerCase().contains(s.toString().toLowerCase())
                            ||modelFAQ.getData().getResponse_data().getFaqs().get(i).getQuestion().toLowerCase().contains(s.toString().toLowerCase()))
                    {
                        faqHolder.addView(new FAQHolder(FAQActivity.this,modelFAQ.getData().getResponse_data().getFaqs().get(i)));
                    }
                }


            }
        });

        mailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                        // Appending "" turns a null support address into the text "null" instead
                        // of throwing, but a missing app config still throws and is reported by
                        // the Toast below.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto",sessionManager.getAppConfig().getData().getCustomer_support().getMail() + "", null));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.report_issue));
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                        FAQActivity.this.startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.send_email)));
                        emailIntent.setType("text/plain");

                } catch (Exception e) {
                    Toast.makeText(FAQActivity.this, e.getMessage() + "", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * Both colours are strings that AppUtils and Color.parseColor consume, so they are expected in
     * "#RRGGBB" form, as getRandomColor produces.
     */
    public void setTheme(String primaryColor, String secondaryColor) {
        changeStatusbarColour(primaryColor);
        toolbar.setBackground(AppUtils.getBottomRoundBackground(primaryColor));
        bottomLayout.setBackground(AppUtils.getTopRoundBackgroundWithPrimaryOutline(secondaryColor, primaryColor));
        mailBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        text.setTextColor(Color.parseColor("#ffffff"));
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
    }


    @Override
    public void onAPIRunningState(int state, String keyValue) {
        // The state value is ignored, so any running-state callback shows the loader.
        startLoading();
    }

    @Override
    public void onFetchComplete(Object Result, String keyword) {
        stopLoading();

        // The result is turned into a string and parsed as JSON; cards are only appended here and
        // are not cleared first.
        modelFAQ=SingletonGson.getInstance().fromJson(Result+"",ModelFAQ.class);
        for(int i=0;i<modelFAQ.getData().getResponse_data().getFaqs().size();i++)
        {

            faqHolder.addView(new FAQHolder(FAQActivity.this,modelFAQ.getData().getResponse_data().getFaqs().get(i)));
        }
    }

    @Override
    public void onFetchResultZero(String message, String keyword) {
        stopLoading();
    }

    public void callFAQAPI()
    {
        try {
            // The request passes no body, and any exception thrown while starting it is only
            // printed, which leaves the screen empty without a message.
            apiManagerNew._post("GET_BUS_FAQ", "https://bus-service.example/public/api/user/faq", null, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Layout(R.layout.holder_faq)
    public class FAQHolder
    {

        @com.mindorks.placeholderview.annotations.View(R.id.linearlayout)
        LinearLayout linearlayout;

        @com.mindorks.placeholderview.annotations.View(R.id.showDetails)
        ImageView showDetails;

        @com.mindorks.placeholderview.annotations.View(R.id.details)
        TextView details;

        @com.mindorks.placeholderview.annotations.View(R.id.hideDetails)
        ImageView hideDetails;

        @com.mindorks.placeholderview.annotations.View(R.id.header)
        TextView header;

        @com.mindorks.placeholderview.annotations.View(R.id.cardView)
        LinearLayout cardView;




        Context context;
        ModelFAQ.DataBean.ResponseBean.FaqBean faqBean;

        public FAQHolder(Context context,ModelFAQ.DataBean.ResponseBean.FaqBean faqBean) {
            this.context=context;
            this.faqBean=faqBean;
        }

        @Resolve
        public void onSetData()
        {
            // Appending "" means a null question or answer is shown as "null" rather than causing
            // a crash.
            header.setText(faqBean.getQuestion()+"");
            details.setText(faqBean.getAnswer()+"");

            // A new random colour is picked on every resolve, so a card can change colour when it
            // is bound again.
            cardView.setBackground(AppUtils.getRoundCornerBackground(getRandomColor()));
            linearlayout.setBackground(AppUtils.getRoundCornerBackground("#ffffff"));
        }

        @Click(R.id.showDetails)
        public void showDetailsFunc() {
            showDetails.setVisibility(View.GONE);
            hideDetails.setVisibility(View.VISIBLE);
            details.setVisibility(View.VISIBLE);
        }

        @Click(R.id.hideDetails)
        public void hideDetailsFunc() {
            showDetails.setVisibility(View.VISIBLE);
            hideDetails.setVisibility(View.GONE);
            details.setVisibility(View.GONE);
        }

    }

   public static String getRandomColor() {

       // A new Random is created on each call; nextInt(length) returns an index from 0 to 29 for
       // the 30 entries.
       Random rand = new Random();
       return  "#"+COLORS[rand.nextInt(COLORS.length)];

   }




    /**
     * Pairs with stopLoading: the indicator animates and the overlay blocks the list while the
     * request runs.
     */
    public void startLoading() {
        progressIndicator.smoothToShow();
        loaderView.setVisibility(android.view.View.VISIBLE);
    }

    public void stopLoading() {
        progressIndicator.smoothToHide();
        loaderView.setVisibility(android.view.View.GONE);
    }

}
