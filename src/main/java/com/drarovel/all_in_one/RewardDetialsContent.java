/*
 * Shows one reward gift, passed in as Intent extras, and lets the user redeem it. onCreate parses
 * the user's and the required reward points and ride counts as doubles, sets a tick or cross icon
 * for each pair, fills the texts and gift image, and posts the REWARD_ELIGIBILTY check.
 * ApiManagerNew calls back onFetchComplete or onFetchResultZero with the tag, and the tag picks
 * the branch. The eligibility result decides whether the redeem button or the server message
 * shows, and a redeem success re-runs the eligibility check.
 */
package com.drarovel.all_in_one;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.HashMap;

public class RewardDetialsContent extends Activity implements ApiManagerNew.APIFETCHER {
    private ApiManagerNew apiManagerNew;
    private SessionManager sessionManager;
    ProgressDialog progressDialog;

    @BindView(R.id.amount_for_reward)
    TextView amount_for_reward;

    @BindView(R.id.des_text)
    TextView des_text;

    @BindView(R.id.redeem_button)
    CardView redeem_button;

    @BindView(R.id.comment)
    TextView commentText;

    @BindView(R.id.image_gift)
    ImageView image_gift;

    @BindView(R.id.name_gift)
    TextView name_gift;

    @BindView(R.id.reward_point)
    TextView reward_point;

    @BindView(R.id.ride_taken)
    TextView ride_taken;

    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.tick_reward)
    ImageView tick_reward;

    @BindView(R.id.tick_ride)
    ImageView tick_ride;

    @BindView(R.id.cross_rewardl)
    ImageView cross_rewardl;

    @BindView(R.id.cross_ride)
    ImageView cross_ride;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmer_view_container;
    /**
     * Extras as received. A missing extra holds the text null, since onCreate appends an empty
     * string to each one.
     */
    String id = "";
    String reward = "";
    String amount = "";
    String ride = "";
    String name = "";
    String image = "";
    String user_reward = "";
    String user_ride = "";
    String comment = "";


    /**
     * Numeric forms of the user and required counts, compared once in onCreate to pick the icons.
     */
    double userreward ;
    double userride ;
    double requiredreward;
    double requiredride;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_detials_content);
        ButterKnife.bind(this);
        apiManagerNew = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        // getStringExtra gives null for an absent key, and appending an empty string turns that
        // into the text null.
        id = getIntent().getStringExtra("id") + "";
        name = getIntent().getStringExtra("name") + "";
        reward = getIntent().getStringExtra("reward") + "";
        amount = getIntent().getStringExtra("amount") + "";
        ride = getIntent().getStringExtra("rides") + "";
        image = getIntent().getStringExtra("image") + "";
        user_reward = getIntent().getStringExtra("user_reward") + "";
        user_ride = getIntent().getStringExtra("user_ride") + "";
        comment = getIntent().getStringExtra("comment") + "";

        // parseDouble throws NumberFormatException on non-numeric text, including the text null
        // from a missing extra. Nothing here catches it, so these four extras must hold numbers.
        userride = Double.parseDouble(user_ride);
       userreward = Double.parseDouble(user_reward);
       requiredreward = Double.parseDouble(reward);
       requiredride =  Double.parseDouble(ride);


        // This only sends the request; the redeem button or the message is chosen later, in the
        // callbacks.
        callapi();
        // The comparison is inclusive: 50 points held against 50 required shows the tick, while 49
        // shows the cross.
        if(userreward >= requiredreward){
            tick_reward.setVisibility(View.VISIBLE);
            cross_rewardl.setVisibility(View.GONE);
        }
        else{
            cross_rewardl.setVisibility(View.VISIBLE);
            tick_reward.setVisibility(View.GONE);
         }

        if(userride >= requiredride){
            tick_ride.setVisibility(View.VISIBLE);
            cross_ride.setVisibility(View.GONE);
        }
        else{
            cross_ride.setVisibility(View.VISIBLE);
            tick_ride.setVisibility(View.GONE);
        }


        // Shown only for a non-empty amount. With currency INR and amount 20 the line reads INR 20
        // Need to pay extra. A missing extra gives the text null, which counts as non-empty.
        if(!amount.equals("")){ amount_for_reward.setText(sessionManager.getUserDetails().get("currency")+" "+amount+" Need to pay extra"); }
        reward_point.setText(reward + " reward points required");
        ride_taken.setText("Required to take "+ride+" rides");
        name_gift.setText(""+name);
        commentText.setText(""+comment);
        Glide.with(this).load(""+image).into(image_gift);


        // Redeem posts at once, with no confirmation. The button stays unclickable until a
        // REDEEM_GIFT result turns it back on. After a failure, onFetchResultZero shows the
        // server message.
        redeem_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callRedeemApi();
                redeem_button.setClickable(false);
            }
        });


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

   }




    /**
     * Posts type 1 and the gift id under the eligibility tag. An exception from the call is
     * swallowed, so no callback runs and the views keep what they showed before.
     */
    public  void callapi(){
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "1");
            map.put("reward_gift_id", ""+ id);
            apiManagerNew._post("REWARD_ELIGIBILTY", "https://backend.example/public/api/user/check-eligibility", map, sessionManager);

        }
        catch (Exception e){

        }
    }



    /**
     * Asks before redeeming. OK dismisses the dialog and posts the redeem request, while Cancel
     * finishes the whole activity, not just the dialog.
     */
    private void confirmDailog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to redeem this reward")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        dialog.dismiss();
                        callRedeemApi();

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
        // Create the AlertDialog object and show it
        builder.create().show();


    }


    /**
     * Sends the same body as callapi; only the tag and endpoint differ, and the tag is what routes
     * the result in the callbacks.
     */
    public  void callRedeemApi(){
        try {

            HashMap<String, String> map = new HashMap<>();
            map.put("type", "1");
            map.put("reward_gift_id", ""+ id);
            apiManagerNew._post("REDEEM_GIFT", "https://backend.example/public/api/user/redeem-reward-gift", map, sessionManager);

        }
        catch (Exception e){

        }
    }




    @Override
    public void onAPIRunningState(int state, String apiName) {

    }

    @Override
    public void onFetchComplete(Object data, String apiName) {
        // apiName is made non-null by concatenation. Every tag other than REWARD_ELIGIBILTY lands
        // in the else branch and is treated as a redeem success.
        if("REWARD_ELIGIBILTY".equals(""+ apiName)){
            des_text.setVisibility(View.GONE);
            redeem_button.setVisibility(View.VISIBLE);
        }
        else{
            // Re-checks eligibility so the button or the message reflects the state after
            // redeeming, and makes the button clickable again.
            callapi();
            redeem_button.setClickable(true);
            Toast.makeText(this, "Reward Gift Redeemed", Toast.LENGTH_SHORT).show();
        }



    }

    @Override
    public void onFetchResultZero(String msg, String apiName) {
        // An eligibility failure swaps the button for the server message. Tags other than the two
        // named here are ignored.
        if("REWARD_ELIGIBILTY".equals(""+ apiName)) {
            des_text.setVisibility(View.VISIBLE);
            redeem_button.setVisibility(View.GONE);
            des_text.setText("" + msg);
        }
        else if("REDEEM_GIFT".equals(""+ apiName)) {
            redeem_button.setClickable(true);
            Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
        }

    }
}
