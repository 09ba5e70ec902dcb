/*
 * Shows one favourite driver on the checkout screen: the rating, name, phone and profile image
 * from the driver's DataBean. Tapping the book area passes that driver's id to the hosting
 * CheckOutFavDriver activity. The class also acts as the ApiManagerNew.APIFETCHER callback
 * receiver. While an API call runs, the row's progress bar is visible. A completed fetch removes
 * this row from placeHolderView, and a zero-result reply shows its message in a Snackbar on
 * root_view.
 */
package com.drarovel.all_in_one.taxi;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import de.hdodenhof.circleimageview.CircleImageView;

@Layout(R.layout.fav_driver_layout)
public class Holder_Checkout_FavDriver implements ApiManagerNew.APIFETCHER {
    private final String TAG = "HolderFavouriteDriver";
    private Context context;
    private ModelFavouriteCheckOut.DataBean mData;
    private SessionManager sessionManager;
    android.view.View root_view;
    private PlaceHolderView placeHolderView;
    private ApiManagerNew apiManagerNew;
    String checkout_id;

    @View(R.id.driver_name)
    TextView driverName;
    @View(R.id.driver_phone)
    TextView driverPhone;
    @View(R.id.driver_image)
    CircleImageView driverImage;
    @View(R.id.ratingBar)
    RatingBar ratingBar;
    @View(R.id.ll_book)
    LinearLayout ll_book;
    Activity activity;

    @View(R.id.progressBar)
    ProgressBar progressBar;

    public Holder_Checkout_FavDriver(Context mContext, ModelFavouriteCheckOut.DataBean
            mData, SessionManager sessionManager, android.view.View root_view, PlaceHolderView placeHolderView, String checkout_id, Activity activity) {

        this.context = mContext;
        this.mData = mData;
        this.sessionManager = sessionManager;
        this.root_view = root_view;
        this.placeHolderView = placeHolderView;
        // Passing this registers the row as the receiver of ApiManagerNew's loading, completion
        // and zero-result callbacks.
        apiManagerNew = new ApiManagerNew(this, mContext);
        this.checkout_id = checkout_id;
        this.activity = activity;
    }

    @Resolve
    private void setData(){
        try{

            // The rating goes through a string, so a number or a numeric string both work; for
            // example 4.5 becomes "4.5" and then 4.5f. A value that does not parse throws before
            // the name, phone and image are set.
            ratingBar.setRating(Float.parseFloat(""+mData.getRating()));
            driverName.setText(""+mData.getFullName());
            driverPhone.setText(""+mData.getPhoneNumber());
            Glide.with(context).load(""+mData.getProfile_image()).into(driverImage);

        }catch (Exception e){
            DrarovelLog.logE(TAG,""+e.getMessage());

        }

    }

    @Override
    public void onAPIRunningState( int loadingState, String apiName) {
        // A loadingState of 0 means a call is in progress; any other value hides the progress bar.
        if(loadingState == 0){
            progressBar.setVisibility(android.view.View.VISIBLE);

        }else{
            progressBar.setVisibility(android.view.View.GONE);

        }
    }

    @Override
    public void onFetchComplete(Object respnse_data, String api_name) {
        // A successful fetch takes this row out of the list it was added to.
        placeHolderView.removeView(this);

    }

    @Override
    public void onFetchResultZero(String message, String api_name) {
        // Concatenating with "" passes text even when message is null; it then reads "null".
        Snackbar.make(root_view, ""+message, Snackbar.LENGTH_SHORT).show();

    }

    @Click(R.id.ll_book)
    public void onClick(){
        // The id is sent as a string; a null id becomes "null".
        String driver_id = ""+mData.getDriver_id();
        // Only a CheckOutFavDriver host acts on the tap; with any other activity the click does
        // nothing.
        if(activity instanceof CheckOutFavDriver) {
            ((CheckOutFavDriver) activity).getDriverId(driver_id);
        }
    }
}
