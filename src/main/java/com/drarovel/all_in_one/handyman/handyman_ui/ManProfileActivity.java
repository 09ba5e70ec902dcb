package com.drarovel.all_in_one.handyman.handyman_ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.Models.ModelProfileList;
import com.drarovel.all_in_one.handyman.adapters.ServiceListAdapter;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

/**
 * A provider's profile, opened from the providers list or map with "provider_id": name, rating and
 * the provider's services with their prices, and a button that adds the provider to the user's
 * favourites or takes it off. Going back returns the caller's "selection" and "favorite" (whether
 * the favourites changed) with RESULT_OK.
 */
public class ManProfileActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    ModelProfileList.DataBean provider;
    boolean favoriteChanged = false;

    TextView nameText, ratingText, distanceText;
    ImageView providerImage;
    ListView servicesList;
    Button favouriteBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_man_profile);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        nameText = findViewById(R.id.name_text);
        ratingText = findViewById(R.id.rating_text);
        distanceText = findViewById(R.id.distance_text);
        providerImage = findViewById(R.id.provider_image);
        servicesList = findViewById(R.id.services_list);
        favouriteBtn = findViewById(R.id.favourite_btn);
        findViewById(R.id.back_arrow).setOnClickListener(view -> onBackPressed());
        favouriteBtn.setOnClickListener(view -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("provider_id", "" + provider.getId());
            apiManagerNew._post("FAVOURITE_PROVIDER", "https://backend.example/public/api/user/handyman/favourite-provider", params, sessionManager);
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("provider_id", "" + getIntent().getIntExtra("provider_id", 0));
        params.put("segment_id", "" + getIntent().getStringExtra("segment_id"));
        params.put("latitude", "" + getIntent().getDoubleExtra("lat", 0.0));
        params.put("longitude", "" + getIntent().getDoubleExtra("lng", 0.0));
        apiManagerNew._post("PROVIDER_PROFILE", "https://backend.example/public/api/user/handyman/provider-profile", params, sessionManager);
    }

    private void showFavourite() {
        favouriteBtn.setVisibility(View.VISIBLE);
        favouriteBtn.setText("1".equals(provider.is_favourite) ? R.string.remove_from_favourites : R.string.add_to_favourites);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        ModelProfileList profile = SingletonGson.getInstance().fromJson("" + data, ModelProfileList.class);
        if (tag.equals("PROVIDER_PROFILE")) {
            provider = profile.getData().get(0);
            nameText.setText(provider.getFirst_name() + " " + provider.getLast_name());
            ratingText.setText(provider.getRating().equals("") ? getString(R.string.no_rating) : provider.getRating());
            distanceText.setText(provider.getDistance());
            Glide.with(this).load(provider.getImage()).into(providerImage);
            servicesList.setAdapter(new ServiceListAdapter(this, provider.getService_type(), ""));
            showFavourite();
        } else if (tag.equals("FAVOURITE_PROVIDER")) {
            provider.is_favourite = profile.getData().get(0).is_favourite;
            favoriteChanged = !favoriteChanged;
            showFavourite();
        }
    }

    @Override
    public void onFetchResultZero(String data, String tag) {
        Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        result.putExtra("selection", getIntent().getSerializableExtra("selection"));
        result.putExtra("favorite", favoriteChanged);
        setResult(RESULT_OK, result);
        finish();
    }
}
