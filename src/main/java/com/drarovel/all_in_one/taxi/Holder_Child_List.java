/*
 * Shows one child entry (name, phone and age) as a row in a PlaceHolderView. Tapping the delete
 * area asks the hosting ChildListActivity to delete that entry by id. Tapping the row asks the
 * same activity to load the entry's data. As the ApiManagerNew.APIFETCHER callback receiver, the
 * row shows or hides progressBar by loading state. It removes itself from placeHolderView when a
 * fetch completes and shows a Snackbar with the message on a zero result.
 */
package com.drarovel.all_in_one.taxi;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.google.android.material.snackbar.Snackbar;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

@Layout(R.layout.child_list_item)
public class Holder_Child_List implements ApiManagerNew.APIFETCHER {

    /**
     * The tag matches Holder_Checkout_FavDriver's, so log lines from both holders appear under the
     * same name.
     */
    private final String TAG = "HolderFavouriteDriver";
    private Context context;
    private Model_Child_List.DataBean mData;
    private SessionManager sessionManager;
    android.view.View root_view;
    private PlaceHolderView placeHolderView;
    private ApiManagerNew apiManagerNew;
    String checkout_id;

    @View(R.id.name)
    TextView name;
    @View(R.id.phone)
    TextView phone;
    @View(R.id.age)
    TextView age;

    @View(R.id.radio_button)
    RadioButton radio_button;
    @View(R.id.ll_delete)
    LinearLayout ll_delete;

    @View(R.id.ll_item)
    LinearLayout ll_item;

    ProgressBar progressBar;
    Activity activity;
    /**
     * Holds the id of the entry last tapped; both click handlers set it before calling the
     * activity.
     */
    String  child_id;
    /**
     * The library injects the row's adapter position here.
     */
    @Position
    int pos;

    public Holder_Child_List(Context mContext, Model_Child_List.DataBean
            mData, SessionManager sessionManager, android.view.View root_view, PlaceHolderView placeHolderView, String checkout_id, Activity activity) {

        this.context = mContext;
        this.mData = mData;
        this.sessionManager = sessionManager;
        this.root_view = root_view;
        this.placeHolderView = placeHolderView;
        // The row registers itself as the callback target for this ApiManagerNew instance.
        apiManagerNew = new ApiManagerNew(this, mContext);
        this.checkout_id = checkout_id;
        this.activity = activity;
    }

    @Resolve
    private void setData(){
        try{

            name.setText(""+mData.getName());
            phone.setText(""+mData.getPhoneNumber());
            // Concatenating with "" turns the age into text; passing an int straight to
            // TextView.setText would be read as a string resource id.
            age.setText(""+mData.getAge());

        }catch (Exception e){
            DrarovelLog.logE(TAG,""+e.getMessage());

        }

    }

    @Override
    public void onAPIRunningState( int loadingState, String apiName) {
        // A loadingState of 0 means a call is running and shows the bar; any other value hides it.
        if(loadingState == 0){
            progressBar.setVisibility(android.view.View.VISIBLE);

        }else{
            progressBar.setVisibility(android.view.View.GONE);

        }
    }

    @Override
    public void onFetchComplete(Object respnse_data, String api_name) {
        // Completing a fetch removes this exact row instance from the list.
        placeHolderView.removeView(this);

    }

    @Override
    public void onFetchResultZero(String message, String api_name) {
        Snackbar.make(root_view, ""+message, Snackbar.LENGTH_SHORT).show();

    }

    @Click(R.id.ll_delete)
    public void onClick(){
        // The entry id is converted to a string; a null id becomes "null".
        String driver_id = ""+mData.getId();
        this.child_id = driver_id;
        // Deletion is delegated to the activity; the row itself changes nothing until a fetch
        // callback arrives.
        if(activity instanceof ChildListActivity) {
            ((ChildListActivity) activity).deleteDriver(driver_id);
        }
    }

    @Click(R.id.ll_item)
    public void onItemClick(){
        // The same id as in onClick is used, but here it goes to getData to load the entry.
        String driver_id = ""+mData.getId();
        this.child_id = driver_id;
        if(activity instanceof ChildListActivity) {
            ((ChildListActivity) activity).getData(driver_id);
        }
    }


}
