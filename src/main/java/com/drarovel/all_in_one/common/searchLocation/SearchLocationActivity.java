/*
 * Shows the user's saved addresses and returns the one they pick to the calling screen. The list
 * is requested through apiManagerNew in onCreate and again in each onResume, and the reply arrives
 * in onFetchComplete keyed by an apicode string. addfavouriteBlock turns the parsed
 * AddAddressResponse into HolderAddress rows, decrypting the fields first when the app config's
 * encrypt/decrypt flag is on. Tapping a row, a recycler item or the current-location option puts a
 * SelectedAddress under the "address" extra, saves the text in SessionManager and finishes.
 * Deleting a row posts a delete request and reloads the list when the reply's result is "1";
 * compositeDisposable holds the Rx subscriptions until onDestroy.
 */
package com.drarovel.all_in_one.common.searchLocation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.DecryptUtils;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.AddAddressResponse;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.addAddress.AddAddressActivity;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.food.data.remote.NetworkService;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Gets row clicks from RecyclerViewAdapter through onItemClick and HTTP replies through the
 * ApiManagerNew.APIFETCHER callbacks, of which only onFetchComplete does any work.
 */
public class SearchLocationActivity extends BaseActivity implements RecyclerViewAdapter.OnItemClickListener, ApiManagerNew.APIFETCHER {

    /**
     * Only getSavedAddress uses this service; every other request goes through apiManagerNew.
     */
    @Inject
    NetworkService networkService;

    @Inject
    SessionManager sessionManager;

    @BindView(R.id._txt_toolbar)
    TextView txt_toolbar;

    @BindView(R.id.back)
    LinearLayout back;

    @BindView(R.id.swipe_to_refresh)
    SwipeRefreshLayout swipeToRefresh;

    @BindView(R.id.rv_addresslist)
    RecyclerView rv_addresslist;

    @BindView(R.id.llout_addAddress)
    LinearLayout llout_addAddress;

    @BindView(R.id.llout_current_location)
    LinearLayout llout_current_location;

    @BindView(R.id.recent_search_placeholder)
    PlaceHolderView recent_search_placeholder;

    @BindView(R.id.recent_location)
    LinearLayout recent_location;

    /**
     * Holds the geocoding subscription and the getSavedAddress subscription. onDestroy clears it,
     * which disposes them, so their callbacks that call finish or touch views do not run after the
     * activity is gone.
     */
    CompositeDisposable compositeDisposable;

    /**
     * Shown by HolderAddress.deleteclick and dismissed in the DELETE_FAVORITE_LOCATION branch of
     * onFetchComplete.
     */
    ProgressDialog progressDialog;

    Geocoder geocoder;

    FusedLocationProviderClient mFusedLocationClient;

    RecyclerViewAdapter recyclerViewAdapter;

    /**
     * Set by oncurrentLocationClick just before getAddress runs. getAddress's success callback
     * reads this field rather than its own latitude and longitude parameters, so it must be
     * assigned first.
     */
    LatLng latLng;

    ApiManagerNew apiManagerNew;

    /**
     * The last parsed address reply, replaced on each GET_ADDRESS or VIEW_FAVOURITE_LOCATION reply
     * and reassigned inside addfavouriteBlock.
     */
    AddAddressResponse addressResponse;

    @BindView(R.id.fav_location_holder)
    PlaceHolderView fav_location_holder;

    @BindView(R.id.fav_view)
    View fav_view;

    @BindView(R.id.fav_location_text)
    TextView fav_location_text;

    /**
     * Scratch flag that addfavouriteBlock rewrites for each row before passing it to
     * HolderAddress, where it shows or hides the row's divider view.
     */
    boolean visible = true;

    /**
     * Category codes. HolderAddress.setdata compares them as strings, so CATEGORY_HOME becomes "1"
     * through CATEGORY_HOME + "".
     */
    int CATEGORY_HOME = 1;
    int CATEGORY_WORK = 2;
    int CATEGORY_OTHER = 3;
    int CATEGORY_SEARCHED = 4;

    String LATITUDE = "";
    String LONGITUDE = "";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);
        // Must run before any @BindView field is touched; swipeToRefresh, rv_addresslist and back
        // are all used later in this method.
        ButterKnife.bind(this);
        compositeDisposable = new CompositeDisposable();
        // Created here because the changeStatusbarColour call and the first _post below both read
        // it.
        sessionManager = new SessionManager(SearchLocationActivity.this);
        // Passing this as the second argument makes this activity the receiver of onFetchComplete
        // for every request sent through apiManagerNew.
        apiManagerNew = new ApiManagerNew(SearchLocationActivity.this, this);
        ((MyApplication) getApplication()).applicationComponent.injection(SearchLocationActivity.this);
        progressDialog = new ProgressDialog(SearchLocationActivity.this);
        progressDialog.setMessage(""+getString(R.string.loading));
        geocoder = new Geocoder(SearchLocationActivity.this, Locale.getDefault());
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(SearchLocationActivity.this);
        // The pull gesture is turned off, so the spinner only appears when onChanged sets it in
        // code.
        swipeToRefresh.setEnabled(false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rv_addresslist.setLayoutManager(new LinearLayoutManager(SearchLocationActivity.this));
        rv_addresslist.addItemDecoration(dividerItemDecoration);
        recyclerViewAdapter = new RecyclerViewAdapter(this);
        rv_addresslist.setAdapter(recyclerViewAdapter);

        changeStatusbarColour(""+sessionManager.getPrimaryColor());

        try {
            // The reply comes back through onFetchComplete with apicode "GET_ADDRESS". Any
            // exception is swallowed so the screen still opens without the list.
            apiManagerNew._post("GET_ADDRESS", "https://api-host.example/public/api/user/get-address", null, sessionManager);
        }catch (Exception e){

        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * onResume also runs right after onCreate, so a first launch sends this request on top of the
     * one in onCreate. Later resumes, such as returning from AddAddressActivity, reload the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            apiManagerNew._post("GET_ADDRESS", "https://api-host.example/public/api/user/get-address", null, sessionManager);
        }catch (Exception e){

        }
    }

    @SuppressLint("CheckResult")
    void oncurrentLocationClick(){
        // getLastLocation gives the cached fix, which can be null; in that case nothing happens
        // and the screen stays open.
        mFusedLocationClient.getLastLocation().addOnSuccessListener(SearchLocationActivity.this, location -> {
            if (location != null) {
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
                getAddress(latLng.latitude, latLng.longitude, geocoder);
            }
        });
    }

    void onaddAddressClick(){
        // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to AddAddressActivity,
        // so if this screen was started for a result, that activity's result goes straight to the
        // original caller.
        startActivity(new Intent(this, AddAddressActivity.class).setType("addLocation").addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
    }

    @Override
    public void onItemClick(ListItemViewModel listItemViewModel) {
        // The payload must be an AddAddressResponse.DataBean; any other payload type throws
        // ClassCastException here.
        AddAddressResponse.DataBean dataBean = (AddAddressResponse.DataBean) listItemViewModel.payload();
        // Builds the label from house name, floor, building and address, each followed by a space,
        // skipping empty parts. For example, "12", "", "Rose Court" and "Main St" give "12 Rose
        // Court Main St ". A null part throws NullPointerException.
        String area_pincode = "";
        if(!dataBean.getHouse_name().isEmpty()){
            area_pincode = area_pincode+ dataBean.getHouse_name()+" ";
        }
        if(!dataBean.getFloor().isEmpty()){
            area_pincode = area_pincode+ dataBean.getFloor()+" ";
        }
        if(!dataBean.getBuilding().isEmpty()){
            area_pincode = area_pincode+ dataBean.getBuilding()+" ";
        }
        if(!dataBean.getAddress().isEmpty()){
            area_pincode = area_pincode+ dataBean.getAddress()+" ";
        }
        // Latitude and longitude arrive as strings; a non-numeric value makes parseDouble throw
        // NumberFormatException, and then no result is set.
        setResult(Activity.RESULT_OK, new Intent().putExtra("address",
                new SelectedAddress(""+dataBean.getId(), Double.parseDouble(dataBean.getLatitude())
                        , Double.parseDouble(dataBean.getLongitude()), area_pincode)));
        sessionManager.setSelectedLocation(area_pincode);
        finish();
    }

    @SuppressLint("CheckResult")
    public void getSavedAddress(){
        // FETCHING turns the swipe spinner on; both observer callbacks below turn it off.
        onChanged(Status.FETCHING);
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // because the adapter may only be changed there.
        compositeDisposable.add(
                networkService.doCallForGetAddress(sessionManager.getAccessToken(), sessionManager.getLanguage())
                        .map(new Function<AddAddressResponse, List<ListItemViewModel>>() {
                            @Override
                            public List<ListItemViewModel> apply(AddAddressResponse addressResponse) throws Exception {
                                List<ListItemViewModel> list = new ArrayList<>();
                                return list;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<List<ListItemViewModel>>() {
                            @Override
                            public void onSuccess(List<ListItemViewModel> listItemViewModels) {
                                onChanged(Status.COMPLETED);
                                recyclerViewAdapter.swapItemsAndNotify(listItemViewModels);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An error still reports COMPLETED so the spinner stops; the
                                // adapter keeps whatever items it already had.
                                onChanged(Status.COMPLETED);
                            }
                        })
        );
    }

    /**
     * Only COMPLETED and FETCHING change the spinner; any other Status is ignored.
     */
    public void onChanged(Status status) {
        if(status.equals(Status.COMPLETED)) {
            swipeToRefresh.setRefreshing(false);
        }else if (status.equals(Status.FETCHING)){
            swipeToRefresh.setRefreshing(true);
        }
    }

    /**
     * A PlaceHolderView row for one saved address. It is an inner class so its click handlers can
     * call the activity's setResult, finish, sessionManager, progressDialog and apiManagerNew.
     */
    @Layout(R.layout.holder_address)
    class HolderAddress{

        private String addressName, addressdescription,place_id;
        private double mLatitude, mLongitude;

        @com.mindorks.placeholderview.annotations.View(R.id.address_image)
        ImageView addressImage;

        @com.mindorks.placeholderview.annotations.View(R.id.address_description)
        TextView addressDescription;

        @com.mindorks.placeholderview.annotations.View(R.id.main_address)
        TextView mainAddress;

        @com.mindorks.placeholderview.annotations.View(R.id.delete_favorite_location)
        ImageView delete_favorite_location;

        @com.mindorks.placeholderview.annotations.View(R.id.view_new)
        android.view.View view_new;

        String mType;

        boolean visible;

        HolderAddress(String addressName, String addressdescription, double mLatitude, double mLongitude, String place_id, String mType, boolean visible) {
            this.addressName = addressName;
            this.addressdescription = addressdescription;
            this.mType = mType;
            this.mLatitude = mLatitude;
            this.mLongitude = mLongitude;
            this.place_id = place_id;
            this.visible = visible;
        }

        @Resolve
        private void setdata(){

            // addfavouriteBlock passes false only for the last row, so only that row's divider is
            // hidden.
            if(visible)
                view_new.setVisibility(android.view.View.VISIBLE);
            else
                view_new.setVisibility(android.view.View.GONE);

            addressDescription.setText(addressdescription + "");

            // mType is matched against the category codes as strings. Searched rows and unmatched
            // types have no delete icon; home and work rows show a localized label instead of
            // addressName, and other rows and "6" rows show addressName. For example, category "2"
            // shows R.string.work with the work icon. A null mType throws NullPointerException
            // here.
            if(mType.equalsIgnoreCase(CATEGORY_SEARCHED + "")) {
                delete_favorite_location.setVisibility(android.view.View.GONE);
                mainAddress.setText(addressName + "");
                addressImage.setImageResource(R.drawable.ic_location);
            }
            else if(mType.equalsIgnoreCase(CATEGORY_OTHER + "")) {
                delete_favorite_location.setVisibility(android.view.View.VISIBLE);
                mainAddress.setText(addressName + "");
                addressImage.setImageResource(R.drawable.ic_favorite_black_24dp);
            }
            else if(mType.equalsIgnoreCase(CATEGORY_HOME + "")){
                delete_favorite_location.setVisibility(android.view.View.VISIBLE);
                mainAddress.setText(getResources().getString(R.string.home) + "");
                addressImage.setImageResource(R.drawable.ic_home_black_24dp);
            }
            else if(mType.equalsIgnoreCase(CATEGORY_WORK + "")) {
                delete_favorite_location.setVisibility(android.view.View.VISIBLE);
                mainAddress.setText(getResources().getString(R.string.work) + "");
                addressImage.setImageResource(R.drawable.ic_work_black_24dp);
            }
            else if(mType.equalsIgnoreCase("6")) {
                delete_favorite_location.setVisibility(android.view.View.VISIBLE);
                mainAddress.setText(addressName + "");
                addressImage.setImageResource(R.drawable.ic_location);
            }
            else {
                delete_favorite_location.setVisibility(android.view.View.GONE);
                mainAddress.setText(addressName + "");
                addressImage.setImageResource(R.drawable.ic_location);
            }
        }

        @Click(R.id.holder)
        private void setOnClick(){
            // The id is turned into text with place_id + "", so a null id is sent as "null". The
            // shown text is the description TextView, which setdata filled from
            // addressdescription.
            setResult(Activity.RESULT_OK, new Intent().putExtra("address", new SelectedAddress(place_id + "", mLatitude, mLongitude,addressDescription.getText().toString())));
            sessionManager.setSelectedLocation(addressdescription);
            finish();
        }

        @Click(R.id.delete_favorite_location)
        public void deleteclick() {

            // The row's id is the only parameter sent. The reply reaches onFetchComplete as
            // DELETE_FAVORITE_LOCATION, which dismisses the dialog and reloads the list on
            // success.
            HashMap<String, String> params = new HashMap<>();
            params.put("id", place_id);
            progressDialog.show();
            try {
                apiManagerNew._post("DELETE_FAVORITE_LOCATION", "https://api-host.example/public/api/user/delete-address", params, sessionManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reverse-geocodes the point on the io scheduler and returns its first address line. If the
     * geocoder throws or returns an empty list, the get(0) failure goes to onError and is only
     * logged, and the screen stays open.
     */
    public void getAddress(double latitude, double longitude, Geocoder geocoder) {

        /*
        * Single is just like an Observable, except that it only emits either a single successful value, or an error
        * */
        compositeDisposable.add(Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception{
                try {
                    // maxResults of 1, so only the best match is read.
                    List addressList = geocoder.getFromLocation(latitude, longitude, 1);
                    Address address = (Address) addressList.get(0);
                    emitter.onSuccess(address.getAddressLine(0));
                }catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            // A location from the geocoder has no saved-address id, so the id is
                            // an empty string. The coordinates come from the latLng field, not
                            // from the method's parameters.
                            setResult(Activity.RESULT_OK, new Intent().putExtra("address",
                                    new SelectedAddress("", latLng.latitude, latLng.longitude, s)));
                            sessionManager.setSelectedLocation(s);
                            finish();
                        }, throwable -> DrarovelLog.logE("hELLO ", "Exception caught while geocoding "+throwable.getMessage())
                ));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every subscription still in the container, so pending geocoding or
        // network callbacks do not fire on a finished activity.
        compositeDisposable.clear();
    }

    @Override
    public void onFetchComplete(Object result, String apicode) {

        try{

            // A switch on a String throws NullPointerException for a null apicode; the outer catch
            // logs it like a parse failure.
            switch (apicode)
            {
                case "GET_ADDRESS":

                    // result + "" turns the raw reply into its string form before Gson parses it.
                    addressResponse=  SingletonGson.getInstance().fromJson(""+result, AddAddressResponse.class);
                    // Old rows are removed before rebuilding so that repeated fetches, such as the
                    // ones from onCreate and onResume, do not stack duplicate rows.
                    fav_location_holder.removeAllViews();
                    fav_location_holder.getViewAdapter().notifyDataSetChanged();
                    addfavouriteBlock(addressResponse);
                    break;

                // Handled exactly like GET_ADDRESS.
                case "VIEW_FAVOURITE_LOCATION":

                    addressResponse=  SingletonGson.getInstance().fromJson(""+result, AddAddressResponse.class);
                    fav_location_holder.removeAllViews();
                    fav_location_holder.getViewAdapter().notifyDataSetChanged();
                    addfavouriteBlock(addressResponse);
                    break;

                case "DELETE_FAVORITE_LOCATION":

                    progressDialog.dismiss();
                    ModelDeleteFavorite modelDeleteFavorite=   SingletonGson.getInstance().fromJson(""+result, ModelDeleteFavorite.class);
                    // Reloads only when result is exactly "1". A missing result gives null, and
                    // the NullPointerException is caught and logged below, with the dialog already
                    // dismissed.
                    if(modelDeleteFavorite.getResult().equals("1"))
                        apiManagerNew._post("GET_ADDRESS", "https://api-host.example/public/api/user/get-address", null, sessionManager);
                    break;

                // The reply is accepted and ignored.
                case "GOOGLE_PLACE_PICKER":
                    break;

            }

        }catch (Exception e){

            DrarovelLog.logE("hELLO ", "Exception caught while parsing "+e.getMessage());
        }

    }

    @Override
    public void onAPIRunningState(int mystate, String apicode) {

    }

    @Override
    public void onFetchResultZero(String message, String tag) {

    }

    /**
     * Gson target for the delete reply; only result is read.
     */
    class ModelDeleteFavorite{

        private String result;

        private String message;

        private List<?> data = null;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<?> getData() {
            return data;
        }

        public void setData(List<?> data) {
            this.data = data;
        }

    }

    /**
     * Adds one HolderAddress row for each entry in the reply. A null data list throws
     * NullPointerException up to onFetchComplete, which logs it. An empty list hides both the
     * header text and the holder.
     */
    private void addfavouriteBlock(AddAddressResponse addressResponse) throws Exception {
        this.addressResponse= addressResponse;
        if(addressResponse.getData().size()>0){

            fav_location_text.setVisibility(android.view.View.VISIBLE);
            fav_location_holder.setVisibility(android.view.View.VISIBLE);

            for(int i=0; i<this.addressResponse.getData().size(); i++)
            {
                // Marks only the last index as not visible. With three entries the rows get true,
                // true, false, so only the final row hides its divider.
                if(i == this.addressResponse.getData().size()-1)
                    visible = false;
                else
                    visible = true;
                try {
                    // Decides between the decrypting branch and the plain branch. A null anywhere
                    // in this getter chain throws, and the catch below then builds the row from
                    // the raw fields.
                    if (sessionManager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {

                        // An empty category gets a label built from the address parts plus the
                        // address, and the fixed type "6". A null category throws here and again
                        // in the fallback, so that entry is skipped.
                        if(addressResponse.getData().get(i).category.equalsIgnoreCase("")){

                            String area_pincode = "";
                            if(!this.addressResponse.getData().get(i).getHouse_name().isEmpty()){
                                // Each field is decrypted on its own, with a key and IV rebuilt
                                // from the session's stored values on every call. The decrypted
                                // part is then joined into the label with a trailing space.
                                area_pincode = area_pincode+ DecryptUtils.decrypt(""+this.addressResponse.getData().get(i).getHouse_name(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()))+" ";
                            }
                            if(!this.addressResponse.getData().get(i).getFloor().isEmpty()){
                                area_pincode = area_pincode+ DecryptUtils.decrypt(""+this.addressResponse.getData().get(i).getFloor(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()))+" ";
                            }
                            if(!this.addressResponse.getData().get(i).getBuilding().isEmpty()){
                                area_pincode = area_pincode+ DecryptUtils.decrypt(""+this.addressResponse.getData().get(i).getBuilding(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()))+" ";
                            }

                            // Latitude and longitude are decrypted to strings first and then
                            // parsed, so a decryption failure or a non-numeric result sends the
                            // entry to the fallback.
                            String address= DecryptUtils.decrypt(""+this.addressResponse.getData().get(i).getAddress(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                            String getLatitude= DecryptUtils.decrypt(""+this.addressResponse.getData().get(i).getLatitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                            String getLongitude= DecryptUtils.decrypt(""+this.addressResponse.getData().get(i).getLongitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                            // The first argument is the full label with the parts; the second is
                            // the decrypted address alone, which becomes the row's description and
                            // the text returned when the row is tapped.
                            fav_location_holder.addView(new HolderAddress(area_pincode+address, address
                                    , Double.parseDouble(""+getLatitude), Double.parseDouble(""+getLongitude),
                                    ""+this.addressResponse.getData().get(i).getId(), "6", visible));
                        }else {
                            String address= DecryptUtils.decrypt(""+this.addressResponse.getData().get(i).getAddress(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                            String getLatitude= DecryptUtils.decrypt(""+this.addressResponse.getData().get(i).getLatitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                            String getLongitude= DecryptUtils.decrypt(""+this.addressResponse.getData().get(i).getLongitude(), DecryptUtils.generateSecretKeynew(sessionManager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionManager.getIv()));
                            // Rows that have a category use the server's address title and
                            // category, so setdata picks the home, work or other styling.
                            fav_location_holder.addView(new HolderAddress(this.addressResponse.getData().get(i).getAddress_title(), address
                                    , Double.parseDouble(getLatitude), Double.parseDouble(getLongitude),
                                    ""+this.addressResponse.getData().get(i).getId(), this.addressResponse.getData().get(i).getCategory(), visible));
                        }
                    }
                    else {
                        // Same layout as the decrypting branch, but it reads the fields as stored.
                        if(addressResponse.getData().get(i).category.equalsIgnoreCase("")) {
                            String area_pincode = "";
                            if (!this.addressResponse.getData().get(i).getHouse_name().isEmpty()) {
                                area_pincode = area_pincode + this.addressResponse.getData().get(i).getHouse_name() + " ";
                            }
                            if (!this.addressResponse.getData().get(i).getFloor().isEmpty()) {
                                area_pincode = area_pincode + this.addressResponse.getData().get(i).getFloor() + " ";
                            }
                            if (!this.addressResponse.getData().get(i).getBuilding().isEmpty()) {
                                area_pincode = area_pincode + this.addressResponse.getData().get(i).getBuilding() + " ";
                            }
                            fav_location_holder.addView(new HolderAddress(area_pincode + this.addressResponse.getData().get(i).getAddress(), this.addressResponse.getData().get(i).getAddress()
                                    , Double.parseDouble("" + this.addressResponse.getData().get(i).getLatitude()), Double.parseDouble("" + this.addressResponse.getData().get(i).getLongitude()),
                                    "" + this.addressResponse.getData().get(i).getId(), "6", visible));
                        }else {
                            fav_location_holder.addView(new HolderAddress(this.addressResponse.getData().get(i).getAddress_title(), this.addressResponse.getData().get(i).getAddress()
                                    , Double.parseDouble(this.addressResponse.getData().get(i).getLatitude()), Double.parseDouble(this.addressResponse.getData().get(i).getLongitude()),
                                    "" + this.addressResponse.getData().get(i).getId(), this.addressResponse.getData().get(i).getCategory(), visible));
                        }
                    }
                } catch (Exception e) {
                    // The fallback parses raw latitude and longitude. If these throw too, only
                    // this entry is skipped and the remaining entries are still added.
                    try {
                    // Because addView is the last call in each branch above, an exception there
                    // never leaves a half-added row, so rebuilding the row here from the
                    // undecrypted fields cannot add the entry twice.
                    if(addressResponse.getData().get(i).category.equalsIgnoreCase("")) {
                        String area_pincode = "";
                        if (!this.addressResponse.getData().get(i).getHouse_name().isEmpty()) {
                            area_pincode = area_pincode + this.addressResponse.getData().get(i).getHouse_name() + " ";
                        }
                        if (!this.addressResponse.getData().get(i).getFloor().isEmpty()) {
                            area_pincode = area_pincode + this.addressResponse.getData().get(i).getFloor() + " ";
                        }
                        if (!this.addressResponse.getData().get(i).getBuilding().isEmpty()) {
                            area_pincode = area_pincode + this.addressResponse.getData().get(i).getBuilding() + " ";
                        }
                        fav_location_holder.addView(new HolderAddress(area_pincode + this.addressResponse.getData().get(i).getAddress(), this.addressResponse.getData().get(i).getAddress()
                                , Double.parseDouble("" + this.addressResponse.getData().get(i).getLatitude()), Double.parseDouble("" + this.addressResponse.getData().get(i).getLongitude()),
                                "" + this.addressResponse.getData().get(i).getId(), "6", visible));

                    }else {
                        fav_location_holder.addView(new HolderAddress(this.addressResponse.getData().get(i).getAddress_title(), this.addressResponse.getData().get(i).getAddress()
                                , Double.parseDouble(this.addressResponse.getData().get(i).getLatitude()), Double.parseDouble(this.addressResponse.getData().get(i).getLongitude()),
                                "" + this.addressResponse.getData().get(i).getId(), this.addressResponse.getData().get(i).getCategory(), visible));
                    }
                    } catch (Exception ignored) {
                    }
                }
            }
        }else{
            // With no saved addresses, the section header is hidden along with the holder.
            fav_location_text.setVisibility(android.view.View.GONE);
            fav_location_holder.setVisibility(android.view.View.GONE);
        }
    }
}
