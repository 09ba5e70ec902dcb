/*
 * Loads the user's favourite drivers for a checkout value passed in by the caller, shows each one
 * as a row, and returns a chosen driver id to the caller. The request is sent once in onCreate and
 * again on pull-to-refresh, both under tag Checkout_fav_driver, and the running state drives the
 * refresh spinner. On result "1" the list is rebuilt from the response, and a zero result shows
 * the no-favourites text. Each row is given this activity, the session and the checkout value;
 * getDriverId finishes with result code 112 and the id under driver_id.
 */
package com.drarovel.all_in_one.taxi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.HashMap;

public class CheckOutFavDriver extends BaseActivity implements ApiManagerNew.APIFETCHER {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.placeholder)
    PlaceHolderView placeholder;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefreshLayout;
    @BindView(R.id.nofav)
    TextView nofav;
    /**
     * Used as the log tag for request failures in this screen.
     */
    private final String TAG = "FavouriteDriverActivity";

    private SessionManager sessionManager;
    private ApiManagerNew apiManagerNew;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.drarovel.all_in_one.R.layout.activity_check_out_fav_driver);
        ButterKnife.bind(this);
        apiManagerNew = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        try {
            HashMap<String, String> apiParams = new HashMap<>();
            // If the checkout extra is absent, "" + null sends the text "null".
            apiParams.put("checkout", "" + getIntent().getStringExtra("checkout"));
            apiManagerNew._post("Checkout_fav_driver", "https://backend.example/public/api/user/favouritedrivers", apiParams, sessionManager);
        } catch (Exception exception) {
            DrarovelLog.logE(TAG, "Exception caught while calling API " + exception.getMessage());
        }
        this.back.setOnClickListener((view) -> {
            finish();
        });
        this.swiperefreshLayout.setOnRefreshListener(() -> {
            try {
                HashMap<String, String> apiParams = new HashMap<>();
                apiParams.put("checkout", "" + getIntent().getStringExtra("checkout"));
                apiManagerNew._post("Checkout_fav_driver", "https://backend.example/public/api/user/favouritedrivers", apiParams, sessionManager);
                // The old rows are cleared as soon as the refresh request starts, so a refresh
                // that fails leaves the list empty.
                this.placeholder.removeAllViews();
            } catch (Exception exception) {
                DrarovelLog.logE(TAG, "" + exception.getMessage());
            }
        });
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        if (state == 0) {
            swiperefreshLayout.setRefreshing(true);
        } else {
            swiperefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFetchComplete(Object resultObjet, String tag) {
        Log.d("**SCRIPT===", "" + resultObjet);
        // The tag is not checked because this screen sends only Checkout_fav_driver requests.
        ModelFavouriteCheckOut driver = SingletonGson.getInstance().fromJson("" + resultObjet, ModelFavouriteCheckOut.class);
        if (driver.getResult().equals("1")) {
            this.nofav.setVisibility(View.GONE);
            // Clearing here as well keeps rows from doubling when both the first load and a
            // refresh complete.
            placeholder.removeAllViews();
            for (int i = 0; i < driver.getData().size(); i++) {
                placeholder.addView(new Holder_Checkout_FavDriver(this, driver.getData().get(i), sessionManager, root, placeholder, "" + getIntent().getStringExtra("checkout"), CheckOutFavDriver.this));
            }
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // Rows from an earlier load are not removed here; on refresh they were already cleared
        // when the request started.
        nofav.setVisibility(View.VISIBLE);
    }

    /**
     * The caller receives result code 112 with driver_id, not RESULT_OK, and has to test for that
     * code.
     */
    public void getDriverId(String id) {
        Log.d("**driver_id", id);
        Intent intent = new Intent();
        intent.putExtra("driver_id", id);
        setResult(112, intent);
        finish();
    }
}
