/*
 * Loads the user's reward history from the server once when the screen is created and lists each
 * returned entry as a row. onCreate binds the three views and posts the request with an empty
 * parameter map. ApiManagerNew answers through the three APIFETCHER callbacks. The running state
 * toggles the progress bar. A complete answer is parsed with Gson into ModelRewardHistory, and
 * each DataBean becomes a HolderRewardHistory added to the placeholder view. A zero-result answer
 * shows its message in the empty text view instead.
 */
package com.drarovel.all_in_one.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.Apis;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;

import java.util.HashMap;

/** The user's reward points history, newest first: what earned or spent points, and when. */
public class RewardHistoryActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    PlaceHolderView placeholder;
    TextView empty;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_history);
        SessionManager sessionManager = new SessionManager(this);
        // The colour is joined onto an empty string so changeStatusbarColour receives a String,
        // whatever type the session returns.
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        placeholder = findViewById(R.id.placeholder);
        empty = findViewById(R.id.empty);
        progress = findViewById(R.id.progress);
        findViewById(R.id.back).setOnClickListener(view -> finish());
        // Posted with no body parameters; the answer arrives in the callbacks below.
        new ApiManagerNew(this, this)._post(Apis.Tags.REWARD_HISTORY, Apis.EndPoints.REWARD_HISTORY, new HashMap<>(), sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // State 0 shows the progress bar; any other state hides it.
        progress.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        // The response is concatenated into a String before Gson parses it, so its toString() is
        // what gets parsed.
        ModelRewardHistory history = SingletonGson.getInstance().fromJson("" + response, ModelRewardHistory.class);
        // One holder per entry, added in the order they come in the answer; the placeholder view
        // resolves each one when it lays it out.
        for (ModelRewardHistory.DataBean entry : history.getData()) {
            placeholder.addView(new HolderRewardHistory(entry));
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // The server's message becomes the empty-state text; no rows are added in this case.
        empty.setText(message);
        empty.setVisibility(View.VISIBLE);
    }

    /** One entry: what it was for and when, with the points it earned (+) or spent (-). */
    @Layout(R.layout.holder_reward_history)
    public static class HolderRewardHistory {
        @com.mindorks.placeholderview.annotations.View(R.id.title)
        TextView title;
        @com.mindorks.placeholderview.annotations.View(R.id.date)
        TextView date;
        @com.mindorks.placeholderview.annotations.View(R.id.points)
        TextView points;

        /**
         * Fixed at construction so onResolve can bind it whenever the row's views are resolved.
         */
        private final ModelRewardHistory.DataBean entry;

        HolderRewardHistory(ModelRewardHistory.DataBean entry) {
            this.entry = entry;
        }

        /**
         * Runs after the annotated views are bound and copies title, date and points onto them
         * unchanged.
         */
        @Resolve
        public void onResolve() {
            title.setText(entry.getTitle());
            date.setText(entry.getDate());
            points.setText(entry.getPoints());
        }
    }
}
