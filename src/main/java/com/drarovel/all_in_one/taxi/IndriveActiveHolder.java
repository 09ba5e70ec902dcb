/*
 * Renders one driver's counter offer as a card in a PlaceHolderView list and reports the user's
 * choice back to the hosting screen. The constructor stores the offer, booking id and timer
 * seconds. The library binds the @View fields and then calls onResolve, which applies optional
 * theme fonts, fills name, rating, price and trip count, tints with the primary colour and starts
 * a countdown that drains the progress bar. When the countdown finishes, or Accept is tapped, the
 * host is notified only if the context is an IndriveSpecficList. TOTAL_DURATION is static, so
 * every card shares the value set by the card resolved last.
 */
package com.drarovel.all_in_one.taxi;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.activities.IndriveSpecficList;
import com.drarovel.all_in_one.taxi.models.ModelSpecificTripDetails;
import com.bumptech.glide.Glide;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

@Layout(R.layout.indriveactiveholder)
public class IndriveActiveHolder {

    @View(R.id.driverImage)
    ImageView driverImage;
    @View(R.id.DriverName)
    TextView DriverName;
    @View(R.id.driverrating)
    TextView driverrating;
    @View(R.id.offeredPrice)
    TextView offeredPrice;
    @View(R.id.offeredPricetxt)
    TextView offeredPricetxt;
    @View(R.id.jobDone)
    TextView jobDone;
    @View(R.id.jobDoneText)
    TextView jobDoneText;
    @View(R.id.AcceptBtn)
    Button AcceptBtn;
    @View(R.id.ratingLayout)
    LinearLayout ratingLayout;
    @View(R.id.progress_bar)
    ProgressBar progress_bar;


    /**
     * Kept so startTimer can cancel a running countdown before it creates a new one, which stops a
     * second resolve of this card from stacking two timers.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Milliseconds elapsed, 1000 more on each tick. It is never reset, so a restarted countdown
     * carries on from the old count.
     */
    private int currentProgress = 0;

    /**
     * Static, so it is shared by every card and overwritten by each onResolve. Each running timer
     * therefore computes its bar against the latest card's duration.
     */
    private static int TOTAL_DURATION;
    Context context;
    ModelSpecificTripDetails.DataBeanXXXXXX.HolderInDrive.DataBean.CounterOfferDriversBeans
            counterOfferDriversBeans;

    String booking_id;
    /**
     * The offer window in seconds, converted to milliseconds in onResolve.
     */
    int timer;
    SessionManager sessionManager;


    private static final int PROGRESS_UPDATE_INTERVAL = 1000; // Update progress every second


    public IndriveActiveHolder(Context context, ModelSpecificTripDetails.DataBeanXXXXXX.HolderInDrive.DataBean.CounterOfferDriversBeans counterOfferDriversBeans, String booking_id, int timer) {
        this.context = context;
        this.counterOfferDriversBeans = counterOfferDriversBeans;
        this.booking_id = booking_id;
        this.timer = timer;
        sessionManager= new SessionManager(context);
    }


    @Resolve
    public void onResolve() {
        // Any exception from a missing config entry or an unparsable font size is swallowed here,
        // and the layout's default text styles stay in place.
        try {
            if (sessionManager.getAppConfig().getData().getTheme_cofig().getFont_config()) {

                AppUtils.setTextViewStyle(DriverName, Float.parseFloat(sessionManager.getAppConfig().getData()
                        .getTheme_cofig().font_size.medium
                ), "BOLD", sessionManager.getAppConfig().getData().getTheme_cofig().font_family, context);


                AppUtils.setTextViewStyle(offeredPricetxt, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "MEDIUM",
                        sessionManager.getAppConfig().getData().getTheme_cofig().font_family, context);


                AppUtils.setTextViewStyle(driverrating, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.small), "MEDIUM",
                        sessionManager.getAppConfig().getData().getTheme_cofig().font_family, context);

                AppUtils.setTextViewStyle(offeredPrice, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.normal), "BOLD",
                        sessionManager.getAppConfig().getData().getTheme_cofig().font_family, context);

                AppUtils.setTextViewStyle(jobDoneText, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.small), "MEDIUM",
                        sessionManager.getAppConfig().getData().getTheme_cofig().font_family, context);

                AppUtils.setTextViewStyle(jobDone, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.small), "MEDIUM",
                        sessionManager.getAppConfig().getData().getTheme_cofig().font_family, context);

                AppUtils.setButtonText(AcceptBtn, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.small), "MEDIUM",
                        sessionManager.getAppConfig().getData().getTheme_cofig().font_family, context);

            }
        } catch (Exception e) {

        }

        // Glide loads the driver image asynchronously into the view; the rest of the card fills in
        // without waiting for it.
        Glide.with(context).load(counterOfferDriversBeans.image).into(driverImage);
        DriverName.setText("" + counterOfferDriversBeans.driver_name);

        try {
            if (counterOfferDriversBeans.rating.equalsIgnoreCase("null")) {
                ratingLayout.setVisibility(android.view.View.GONE);
            } else {
                ratingLayout.setVisibility(android.view.View.VISIBLE);
            }
        } catch (Exception e) {
            ratingLayout.setVisibility(android.view.View.GONE);

        }
        driverrating.setText("" + counterOfferDriversBeans.rating);
        offeredPrice.setText("" + counterOfferDriversBeans.amount);
        jobDone.setText("" + counterOfferDriversBeans.getTrip_count());
        // Color.parseColor throws if the stored primary colour is not a valid colour string, and
        // nothing here catches it.
        offeredPrice.setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
        AcceptBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        jobDoneText.setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));

        // Set the indeterminate tint for the ProgressBar
        progress_bar.setIndeterminateTintList(
                ColorStateList.valueOf(Color.parseColor("" + sessionManager.getPrimaryColor()))
        );

        // Seconds to milliseconds, e.g. a timer of 30 gives 30000.
        TOTAL_DURATION = timer * 1000;

        // With timer 0 the divisor would be 0, so the step is 0. With timer 30: 100 / (30000 / 1000) = 3. Above 100 the integer
        // result is 0.
        final int progressStep = (TOTAL_DURATION / PROGRESS_UPDATE_INTERVAL) == 0 ? 0 : 100 / (TOTAL_DURATION / PROGRESS_UPDATE_INTERVAL);
        // The countdown always runs 180 seconds, whatever the timer is. With a timer of 30, the
        // bar reaches zero after 30 ticks, while onFinish fires only at 180 seconds.
        startTimer(180000L);


    }




    /**
     * Each call cancels any earlier countdown first, so at most one timer per card reports ticks.
     */
    void startTimer(long timerDurationMillis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timerDurationMillis, PROGRESS_UPDATE_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                currentProgress += PROGRESS_UPDATE_INTERVAL;

                // Remaining share as a percentage, e.g. TOTAL_DURATION 30000 and currentProgress
                // 3000 gives 100 - 10 = 90. The float cast avoids integer division, which would
                // give 0 until the end.
                int progress = 100 - (int) ((currentProgress / (float) TOTAL_DURATION) * 100);
                progress_bar.setProgress(progress);
            }

            @Override
            public void onFinish() {
                // Any other context type gets no notice that the offer expired.
                if(context instanceof IndriveSpecficList) {
                    ((IndriveSpecficList) context).onTimerFinish();
                }

            }
        };
        countDownTimer.start();
    }



    /**
     * Sends the driver id as a string; a null id becomes the text "null" through the
     * concatenation.
     */
    @Click(R.id.AcceptBtn)
    public void onClick() {
        if(context instanceof IndriveSpecficList){
            ((IndriveSpecficList)context).onClickAccept(""+counterOfferDriversBeans.driver_id);

        }
    }

}
