/*
 * Fetches the user's favourite drivers and shows one row each, with a message when there are none;
 * each row's remove button asks the server to drop that driver. A removal is queued in removing
 * when it is sent, and each answer takes the head of the queue. Success takes that row off the
 * list, and refusal just discards the entry. The code therefore relies on removal answers coming
 * back in the order the requests were sent. Each row is a PlaceHolderView holder whose annotated
 * views the library fills before onResolve runs.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.models.ModelFavouriteDriver;
import com.drarovel.all_in_one.taxi.utils.API_S;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;

import java.util.ArrayDeque;
import java.util.HashMap;

/** The user's favourite drivers; each can be removed from the list. */
public class FavouriteDriverActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    private ApiManagerNew apiManagerNew;
    private SessionManager sessionManager;
    /** The rows whose removal awaits the server, in the order asked; each leaves when it agrees. */
    private final ArrayDeque<HolderFavouriteDriver> removing = new ArrayDeque<>();
    PlaceHolderView placeholder;
    TextView nofav;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_driver);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        placeholder = findViewById(R.id.placeholder);
        nofav = findViewById(R.id.nofav);
        progress = findViewById(R.id.progress);
        findViewById(R.id.back).setOnClickListener(view -> finish());
        // Asked once, when the screen opens; the rows are rebuilt only from this answer, never
        // after a removal.
        apiManagerNew._post(API_S.Tags.VIEW_FAVOURITE_DRIVER, API_S.Endpoints.VIEW_FAVOURITE_DRIVER, new HashMap<>(), sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // A state of 0 shows the spinner; any other state hides it.
        progress.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        if (tag.equals(API_S.Tags.VIEW_FAVOURITE_DRIVER)) {
            ModelFavouriteDriver drivers = SingletonGson.getInstance().fromJson("" + response, ModelFavouriteDriver.class);
            // Cleared before adding, so a repeated answer does not duplicate rows.
            placeholder.removeAllViews();
            for (ModelFavouriteDriver.DataBean driver : drivers.getData()) {
                placeholder.addView(new HolderFavouriteDriver(this, driver));
            }
            // Success hides the message whatever the row count; for the list, the message is shown
            // only by onFetchResultZero.
            nofav.setVisibility(View.GONE);
        } else if (tag.equals(API_S.Tags.DELETE_FAVOURITE_DRIVER)) {
            // poll takes the oldest pending row, the one whose request was sent first.
            placeholder.removeView(removing.poll());
            // Counts the rows still on the list, so the message appears once the last one is gone.
            nofav.setVisibility(placeholder.getViewResolverCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        if (tag.equals(API_S.Tags.VIEW_FAVOURITE_DRIVER)) {
            nofav.setVisibility(View.VISIBLE);
        } else {
            if (tag.equals(API_S.Tags.DELETE_FAVOURITE_DRIVER)) {
                // A refused removal drops the head of the queue and leaves the list alone, so that
                // row stays and the next answer pairs with the next request.
                removing.poll();
            }
            Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Queued before posting, so the entry is already in place when any answer arrives.
     */
    private void remove(HolderFavouriteDriver holder) {
        removing.add(holder);
        HashMap<String, String> data = new HashMap<>();
        // The driver id is sent as text; a null id would go as the text null.
        data.put("driver_id", "" + holder.driver.getDriver_id());
        apiManagerNew._post(API_S.Tags.DELETE_FAVOURITE_DRIVER, API_S.Endpoints.DELETE_FAVOURITE_DRIVER, data, sessionManager);
    }

    /** One favourite driver: picture, name, phone and rating, and the button that removes them. */
    @Layout(R.layout.holder_favourite_driver)
    public class HolderFavouriteDriver {
        @com.mindorks.placeholderview.annotations.View(R.id.driver_image)
        ImageView driver_image;
        @com.mindorks.placeholderview.annotations.View(R.id.driver_name)
        TextView driver_name;
        @com.mindorks.placeholderview.annotations.View(R.id.driver_phone)
        TextView driver_phone;
        @com.mindorks.placeholderview.annotations.View(R.id.driver_rating)
        TextView driver_rating;

        private final Context context;
        /**
         * Kept so that remove can send this driver's id, and so the row itself can be queued.
         */
        final ModelFavouriteDriver.DataBean driver;

        HolderFavouriteDriver(Context context, ModelFavouriteDriver.DataBean driver) {
            this.context = context;
            this.driver = driver;
        }

        @Resolve
        public void onResolve() {
            driver_name.setText("" + driver.getFullName());
            driver_phone.setText("" + driver.getPhoneNumber());
            driver_rating.setText("" + driver.getRating());
            // Glide fills driver_image once the picture loads; a null picture value is passed as
            // the text null.
            Glide.with(context).load("" + driver.getProfile_image()).into(driver_image);
        }

        @Click(R.id.remove)
        public void onRemove() {
            // Passes this row itself, so the success answer can remove exactly this view from the
            // list.
            remove(this);
        }
    }
}
