/*
 * Shows one reward gift, passed in as Intent extras, with a confirmation step before redeeming it.
 * onCreate parses the user's and the required reward points and ride counts as doubles, picks a
 * tick or cross for each pair, fills the texts and image, and posts the REWARD_ELIGIBILTY check.
 * The redeem button opens confirmDailog, whose OK button posts REDEEM_GIFT. ApiManagerNew reports
 * progress to onAPIRunningState, which starts the shimmer. Results go to onFetchComplete or
 * onFetchResultZero, which stop the shimmer and branch on the tag.
 */
package com.drarovel.all_in_one;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.HashMap;

public class RewardListContentList extends AppCompatActivity implements ApiManagerNew.APIFETCHER {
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
    String id = "";
    String reward = "";
    String amount = "";
    String ride = "";
    String name = "";
    String image = "";
    String user_reward = "";
    String user_ride = "";
    String comment = "";


    double userreward ;
    double userride ;
    double requiredreward;
    double requiredride;

    @BindView(R.id.bck)
    LinearLayout bck;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_list_content_list);
        ButterKnife.bind(this);
        apiManagerNew = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // getStringExtra gives null for a missing extra, and appending an empty string turns that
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


        // Each of these four extras must parse as a number. Otherwise parseDouble throws
        // NumberFormatException, which onCreate does not catch.
        userride = Double.parseDouble(user_ride);
        userreward = Double.parseDouble(user_reward);
        requiredreward = Double.parseDouble(reward);
        requiredride =  Double.parseDouble(ride);


        // This only starts the check; whether the redeem button or the server message shows is
        // settled in the callbacks.
        callapi();

        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });






        // Each pair is compared on its own and inclusively: 120 points against 100 required gives
        // the tick, and 80 gives the cross.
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


        // The extra-payment line appears only for a non-empty amount. It is built as currency,
        // amount and fixed text, for example INR 20 Need to pay extra.
        if(!amount.equals("")){ amount_for_reward.setText(sessionManager.getUserDetails().get("currency")+" "+amount+" Need to pay extra"); }

        reward_point.setText(reward + " reward points required");
        ride_taken.setText("Required to take "+ride+" rides");
        name_gift.setText(""+name);
        commentText.setText(""+comment);
        Glide.with(this).load(""+image).into(image_gift);


        // Redeeming always goes through the dialog. The button is never made unclickable in this
        // class, so each tap opens a new dialog.
        redeem_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                confirmDailog();
            }
        });



    }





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
     * OK dismisses the dialog and posts the redeem request; Cancel finishes the activity instead
     * of only closing the dialog.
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
     * Same body as callapi; the REDEEM_GIFT tag is what sends the result to the redeem branches of
     * the callbacks. Exceptions are swallowed, so a failed call gives no callback.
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
        // state is not read, so both requests show the same shimmer.
        shimmer_view_container.setVisibility(View.VISIBLE);
        shimmer_view_container.startShimmer();
    }

    @Override
    public void onFetchComplete(Object data, String apiName) {
        // The shimmer is hidden before branching, so it stops whichever request finished.
        shimmer_view_container.setVisibility(View.GONE);
        shimmer_view_container.stopShimmer();
        // Any tag other than REWARD_ELIGIBILTY is treated as a redeem success. apiName is
        // concatenated first, so a null tag cannot throw here.
        if("REWARD_ELIGIBILTY".equals(""+ apiName)){
            des_text.setVisibility(View.GONE);
            redeem_button.setVisibility(View.VISIBLE);
        }
        else{
            Toast.makeText(this, "Reward Gift Redeemed", Toast.LENGTH_SHORT).show();
            // Re-running the eligibility check lets the server decide whether the button stays
            // visible after the redemption.
            callapi();
        }



    }

    @Override
    public void onFetchResultZero(String msg, String apiName) {
        // The shimmer is stopped on failure too, so a failed request does not leave it running.
        shimmer_view_container.setVisibility(View.GONE);
        shimmer_view_container.stopShimmer();
        // A REDEEM_GIFT failure leaves the layout as it is and shows the server message. Only
        // eligibility failures hide the button.
        if("REWARD_ELIGIBILTY".equals(""+ apiName)) {
            des_text.setVisibility(View.VISIBLE);
            redeem_button.setVisibility(View.GONE);
            des_text.setText("" + msg);
        }
        else if("REDEEM_GIFT".equals(""+ apiName)) {
            Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
        }
    }
}
