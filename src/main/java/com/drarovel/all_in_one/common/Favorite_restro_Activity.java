/*
 * Fetches the favourite stores for a segment and place once, in onCreate, and adds one card per
 * store to the PlaceHolderView. Each card calls back onClickroot to open its store. Extras are
 * read as strings with "" in front, so an absent extra is sent as the text "null" instead of
 * throwing.
 */
package com.drarovel.all_in_one.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.food.FavPlaceHolderView;
import com.drarovel.all_in_one.food.foodUi.product.FoodMainDescriptionActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.HashMap;

/**
 * The user's favourite restaurants of a segment ("segment_id", "lat", "longg" extras, as text),
 * one FavPlaceHolderView card each; a card opens the store's menu.
 */
public class Favorite_restro_Activity extends AppCompatActivity implements ApiManagerNew.APIFETCHER {
    PlaceHolderView fav_placeholder;
    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;
    String lat = "", longg = "", segment_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_restro);
        fav_placeholder = findViewById(R.id.fav_placeholder);
        findViewById(R.id.back).setOnClickListener(view -> finish());
        // The activity serves both as the callback target and as the context.
        apiManagerNew = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        lat = "" + getIntent().getStringExtra("lat");
        longg = "" + getIntent().getStringExtra("longg");
        segment_id = "" + getIntent().getStringExtra("segment_id");
        HashMap<String, String> inputs = new HashMap<>();
        inputs.put("segment_id", segment_id);
        inputs.put("latitude", lat);
        inputs.put("longitude", longg);
        // GET_STORE_VIEW comes back as the tag in the callbacks. onFetchComplete does not check
        // it, since this is the only request made here.
        apiManagerNew._post("GET_STORE_VIEW", "https://api.example/public/api/user/get-favourite-business-segment", inputs, sessionManager);
    }

    /**
     * Opens the menu as FLAG "3": under it the menu reads the store from "id" and takes the cart
     * rows of the store in "segment_id", so both carry the store's id.
     */
    public void onClickroot(int business_segment_id, String image_url, String time) {
        startActivity(new Intent(this, FoodMainDescriptionActivity.class)
                .putExtra("FLAG", "3")
                .putExtra("id", "" + business_segment_id)
                .putExtra("segment_id", "" + business_segment_id)
                .putExtra("image", "" + image_url)
                .putExtra("time", "" + time));
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    /**
     * A zero result leaves the list empty and shows no message.
     */
    @Override
    public void onFetchResultZero(String message, String tag) {
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        ModelGetFav favourites = SingletonGson.getInstance().fromJson("" + response, ModelGetFav.class);
        // Cards are appended rather than replaced, which works because the request runs only once
        // per onCreate.
        for (ModelGetFav.DataDTO store : favourites.getData()) {
            fav_placeholder.addView(new FavPlaceHolderView(this, store));
        }
    }
}
