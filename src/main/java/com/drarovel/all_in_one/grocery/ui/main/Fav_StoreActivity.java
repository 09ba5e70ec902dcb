/*
 * Lists the user's favourite stores for one segment near a given location and opens a store when
 * it is tapped. onCreate reads the location, segment and slug from the intent, then callapi posts
 * them to the favourite-store endpoint through ApiManagerNew. The reply comes back in
 * onFetchComplete, is parsed with Gson into ModelGetFav, and each entry is added to the
 * PlaceHolderView as a FavPlaceHolderGrocery. A tap calls onClickroot, which turns the coordinates
 * into an address and starts HomeCategoryActivity. Pending lookups are disposed in onDestroy.
 */
package com.drarovel.all_in_one.grocery.ui.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.ModelGetFav;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.grocery.HomeCategoryActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.mindorks.placeholderview.PlaceHolderView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class Fav_StoreActivity extends AppCompatActivity implements ApiManagerNew.APIFETCHER {

    @BindView(R.id.fav_placeholder)
    PlaceHolderView fav_placeholder;

    ProgressDialog progressDialog;
    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Coordinates are held as text and parsed to double only when a store is tapped.
     */
    String lat = "", longg = "";

    String segment_id = "";
    String delivery_address = "";
    String SLUG = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_store);
        ButterKnife.bind(this);

        // Passing this twice makes the activity both the context and the receiver of the API
        // callbacks below.
        apiManagerNew = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));

        // Concatenating with "" turns a missing extra into the text null, not an empty string.
        lat = ""+getIntent().getStringExtra("lat");
        longg = ""+getIntent().getStringExtra("longg");
        segment_id = ""+getIntent().getStringExtra("segment_id");
        delivery_address = ""+getIntent().getStringExtra("delivery_address");
        SLUG = ""+getIntent().getStringExtra("SLUG");
        callapi();
    }
    /**
     * Geocoding may wait on the network, so it runs off the main thread and the store opens when
     * it answers. On IOException or no match, the address passed on stays null. image_url and
     * opentime are not used here.
     */
    public void onClickroot(int business_segment_id,String image_url ,String opentime,String title) {

        Geocoder geocoder;
        geocoder = new Geocoder(this, Locale.getDefault());

        compositeDisposable.add(Single.fromCallable(() -> {
            String address = null;
            List<Address> addresses;
            try {
                // Only the first match is asked for, and only its first address line is kept.
                addresses = geocoder.getFromLocation(Double.parseDouble(lat), Double.parseDouble(longg), 1);
                if (addresses != null && addresses.size() > 0) {
                    address = addresses.get(0).getAddressLine(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return new SelectedAddress("1", Double.parseDouble(lat), Double.parseDouble(longg), address);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(selectedAddress ->
                startActivity(new Intent(this, HomeCategoryActivity.class)
                .putExtra("segment_id", Integer.parseInt(segment_id))
                .putExtra("slug", "" + SLUG)
                .putExtra("selected_addrees",selectedAddress)
                .putExtra("business_segment_id", business_segment_id)
                .putExtra("title", "" + title))));
    }
    public void callapi() {
        HashMap<String, String> inputs = new HashMap<>();
        inputs.put("segment_id", "" + segment_id);
        inputs.put("latitude", "" + lat);
        inputs.put("longitude", "" + longg);

        // Failures thrown while sending the request are only printed.
        try {
            apiManagerNew._post("GET_STORE_VIEW", "https://store.example/public/api/user/get-favourite-business-segment", inputs, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAPIRunningState(int state, String apiNameTag) {

    }

    @Override
    public void onFetchResultZero(String message, String apiNameTag) {

    }

    @Override
    public void onFetchComplete(Object apiResponse, String apiNameTag) {

        progressDialog.dismiss();
        ModelGetFav modelGetFav = SingletonGson.getInstance().fromJson("" + apiResponse, ModelGetFav.class);
        // The tag is not checked, so every completed response is read as a favourites list, and
        // entries are appended to rows already shown rather than replacing them.
        for(int i=0;i<modelGetFav.getData().size();i++){

            fav_placeholder.addView(new FavPlaceHolderGrocery(this,modelGetFav.getData().get(i)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes any geocode still running, so its result can no longer start
        // HomeCategoryActivity after the activity is gone.
        compositeDisposable.clear();
    }


}
