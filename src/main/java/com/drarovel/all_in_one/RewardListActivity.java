/*
 * Shows the user's reward gifts in a PlaceHolderView. onCreate styles the loading indicator from
 * SessionManager and posts the REWARD_GIFT request. onFetchComplete parses the reply into
 * ModelRewardGiftNew and adds one HolderRewarditem per gift, each given the user's total trips and
 * reward points. The indicator shows on the running-state callback and hides on either result.
 */
package com.drarovel.all_in_one;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.mindorks.placeholderview.PlaceHolderView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

public class RewardListActivity extends AppCompatActivity implements ApiManagerNew.APIFETCHER {

    private ApiManagerNew apiManagerNew;
    private SessionManager sessionManager;
    @BindView(R.id.placeholder)
    PlaceHolderView placeholder;
    ProgressDialog progressDialog;

    @BindView(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;
    @BindView(R.id.bck)
    LinearLayout bck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_list);
        ButterKnife.bind(this);
        apiManagerNew = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        // Color.parseColor throws IllegalArgumentException unless the stored colour is in a form
        // it accepts, such as #FF5722. PreviewLoginActivity stores this value from its login
        // reply.
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        callapi();

        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }



    /**
     * A thrown exception is swallowed, so neither the indicator nor the list changes.
     */
    private  void callapi(){
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "1");
            apiManagerNew._post("REWARD_GIFT", "https://backend.example/public/api/user/reward-gift-list", map, sessionManager);

        }
        catch (Exception e){

        }
    }





    @Override
    public void onAPIRunningState(int state, String apiName) {

        // state is not read, so every running-state call shows the indicator.
        progressIndicator.smoothToShow();

    }

    @Override
    public void onFetchComplete(Object data, String apiName) {

        progressIndicator.smoothToHide();

        ModelRewardGiftNew mrgn =   SingletonGson.getInstance().fromJson("" + data, ModelRewardGiftNew.class);

       // Rows are only ever appended, and callapi runs once per onCreate, so each creation builds
       // the list a single time.
       for(int i=0; i<mrgn.getData().size();i++){
           // The trip total and the points belong to the user, not the gift, so every row gets the
           // same two strings.
           placeholder.addView(new HolderRewarditem(this, mrgn.getData().get(i) , ""+mrgn.getTotalTrips(), ""+mrgn.getRewardPoints(), sessionManager));


       }

    }

    @Override
    public void onFetchResultZero(String msg, String apiName) {
        // An empty or failed result leaves the list blank, with no message.
        progressIndicator.smoothToHide();

    }
}
