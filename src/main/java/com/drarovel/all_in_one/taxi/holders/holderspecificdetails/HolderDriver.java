/*
 * The holder is its own APIFETCHER. onResolve fills in driver and vehicle, shows rate_layout only
 * when can_rate is true, and shows the proof photo only for a non-empty URL. onClickSubmit posts
 * booking id, rating and comment to RATE_DRIVER through ApiManagerNew, which reports back to the
 * three callbacks below. On success the user gets a thank-you toast and the host's onRate is
 * called; a zero result shows the server's message instead.
 */
package com.drarovel.all_in_one.taxi.holders.holderspecificdetails;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.utils.API_S;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import java.util.HashMap;

/**
 * The ride's driver and vehicle. Once the ride has ended and the driver is not rated yet, the user
 * can rate them here; the host hears of a submitted rating through OnratingSubmitted. A delivery's
 * proof photo shows below when there is one.
 */
@Layout(R.layout.holder_trip_driver)
public class HolderDriver implements ApiManagerNew.APIFETCHER {

    /**
     * Implemented by the host; called once for each rating post that reaches onFetchComplete.
     */
    public interface OnratingSubmitted {
        void onRate();
    }

    @View(R.id.driver_image)
    ImageView driver_image;
    @View(R.id.driver_name)
    TextView driver_name;
    @View(R.id.driver_rating)
    TextView driver_rating;
    @View(R.id.vehicle)
    TextView vehicle;
    @View(R.id.rate_layout)
    LinearLayout rate_layout;
    @View(R.id.rating_bar)
    RatingBar rating_bar;
    @View(R.id.comment)
    EditText comment;
    @View(R.id.submit_rating)
    Button submit_rating;
    @View(R.id.proof_image)
    ImageView proof_image;

    /**
     * Used for Glide loads, toasts and the session; the same context is also passed to
     * ApiManagerNew.
     */
    private final Context context;
    private final com.drarovel.all_in_one.taxi.models.ModelSpecificTripDetails.DataBeanXXXXXX.HolderDriverBean driver;
    private final String bookingId;
    private final OnratingSubmitted onratingSubmitted;
    private final String proofImage;
    /**
     * Created once in the constructor and reused for every submit from this row.
     */
    private final SessionManager sessionManager;

    public HolderDriver(Context context, com.drarovel.all_in_one.taxi.models.ModelSpecificTripDetails.DataBeanXXXXXX.HolderDriverBean driver,
                        String bookingId, OnratingSubmitted onratingSubmitted, String proofImage) {
        this.context = context;
        this.driver = driver;
        this.bookingId = bookingId;
        this.onratingSubmitted = onratingSubmitted;
        this.proofImage = proofImage;
        sessionManager = new SessionManager(context);
    }

    @Resolve
    public void onResolve() {
        // The URL is concatenated with "" before loading, so a null image is passed to Glide as
        // the text "null".
        Glide.with(context).load("" + driver.getData().getImage()).into(driver_image);
        driver_name.setText("" + driver.getData().getDriver_name());
        driver_rating.setText("" + driver.getData().getRating());
        // Make-model and number are joined with two spaces, for example "Sedan X  AB 1234".
        vehicle.setText(driver.getData().getVehicle_make_model() + "  " + driver.getData().getVehicle_number());
        // GONE removes the rating form together with its space, so rows without rating stay
        // compact.
        rate_layout.setVisibility(driver.getData().isCan_rate() ? android.view.View.VISIBLE : android.view.View.GONE);
        // Both the null case and the empty case hide the photo, and visibility is set on both
        // branches.
        if (proofImage != null && !proofImage.isEmpty()) {
            proof_image.setVisibility(android.view.View.VISIBLE);
            Glide.with(context).load(proofImage).into(proof_image);
        } else {
            proof_image.setVisibility(android.view.View.GONE);
        }
    }

    @Click(R.id.submit_rating)
    public void onClickSubmit() {
        HashMap<String, String> data = new HashMap<>();
        data.put("booking_id", "" + bookingId);
        // getRating returns a float, so 4 stars are sent as "4.0" and an untouched bar as "0.0".
        data.put("rating", "" + rating_bar.getRating());
        // The comment may be empty and is sent as an empty string.
        data.put("comment", "" + comment.getText().toString());
        new ApiManagerNew(this, context)._post(API_S.Tags.RATE_DRIVER, API_S.Endpoints.RATE_DRIVER, data, sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // The button is disabled only while the manager reports state 0; any other state enables
        // it.
        submit_rating.setEnabled(state != 0);
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        // The thank-you toast is shown before the host is told through onRate.
        Toast.makeText(context, R.string.thanks_for_rating, Toast.LENGTH_SHORT).show();
        onratingSubmitted.onRate();
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // Shows the server's message; a null message shows as the text "null".
        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
    }
}
