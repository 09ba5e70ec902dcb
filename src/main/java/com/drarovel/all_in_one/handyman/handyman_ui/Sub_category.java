/*
 * A fragment that posts the segment and position from its arguments to the sub-service endpoint,
 * then lists the answer's categories as tappable text rows. Each tap starts ServiceListActivity
 * for that category, passing the fragment's own arguments along. The arguments must be set, since
 * requireArguments throws without them. An empty answer or a result-zero answer shows the
 * no-categories text.
 */
package com.drarovel.all_in_one.handyman.handyman_ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.Models.ModelHandymanCategories;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.Apis;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

/**
 * The categories of a handyman segment on the home screen (when the app shows handyman services by
 * category). Choosing one opens ServiceListActivity with that category's services; the arguments
 * MultiHomeScreenActivity gives (lat, lng, segment_id, slug, service_name, KEY_PRICING_TAG,
 * service_agent) go on with it.
 */
public class Sub_category extends Fragment implements ApiManagerNew.APIFETCHER {

    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    LinearLayout categoriesLayout;
    AVLoadingIndicatorView progressIndicator;
    TextView noCategoriesText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_category, container, false);
        // requireContext works only while attached, and onCreateView runs only then.
        sessionManager = new SessionManager(requireContext());
        // This fragment is the listener, so answers come back to onFetchComplete and
        // onFetchResultZero below.
        apiManagerNew = new ApiManagerNew(this, requireContext());
        categoriesLayout = view.findViewById(R.id.categories_layout);
        noCategoriesText = view.findViewById(R.id.no_categories_text);
        progressIndicator = view.findViewById(R.id.progressIndicator);
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        ((TextView) view.findViewById(R.id.categories_heading)).setText(requireArguments().getString("service_name"));
        HashMap<String, String> params = new HashMap<>();
        // segment_id is read as an int and lat and lng as doubles; missing keys read 0 and 0.0.
        params.put("segment_id", "" + requireArguments().getInt("segment_id"));
        params.put("latitude", "" + requireArguments().getDouble("lat"));
        params.put("longitude", "" + requireArguments().getDouble("lng"));
        try {
            // The tag and URL both come from Apis; any exception while posting is only printed.
            apiManagerNew._post(Apis.Tags.SUB_SERVICE_API, Apis.EndPoints.SUB_SERVICE_API, params, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    void openCategory(ModelHandymanCategories.DataBean category) {
        // segment_id arrives as an int but goes on as a String, while lat and lng stay doubles;
        // the category's id is sent as handymancategoryid text.
        Bundle args = requireArguments();
        startActivity(new Intent(requireContext(), ServiceListActivity.class)
                .putExtra("lat", args.getDouble("lat"))
                .putExtra("lng", args.getDouble("lng"))
                .putExtra("segment_id", "" + args.getInt("segment_id"))
                .putExtra("slug", args.getString("slug"))
                .putExtra("service_name", category.getName())
                .putExtra("KEY_PRICING_TAG", args.getString("KEY_PRICING_TAG"))
                .putExtra("service_agent", args.getString("service_agent"))
                .putExtra("handymancategoryid", "" + category.getId()));
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // State 0 means a request is running.
        if (state == 0) {
            progressIndicator.smoothToShow();
        } else {
            progressIndicator.smoothToHide();
        }
    }

    @Override
    public void onFetchComplete(Object result, String tag) {
        progressIndicator.smoothToHide();
        ModelHandymanCategories model = SingletonGson.getInstance().fromJson("" + result, ModelHandymanCategories.class);
        // Clears old rows so that a repeated answer does not duplicate categories.
        categoriesLayout.removeAllViews();
        // A null or empty list shows the message and adds no rows.
        boolean empty = model.getData() == null || model.getData().isEmpty();
        noCategoriesText.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        for (ModelHandymanCategories.DataBean category : model.getData()) {
            // Inflated against the layout for its parameters but not attached, then added
            // explicitly below.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.holder_common_text, categoriesLayout, false);
            TextView text = row.findViewById(R.id.common_text);
            text.setText(category.getName());
            text.setTextColor(Color.BLACK);
            text.setTextSize(16);
            // Each row's click captures its own category.
            row.setOnClickListener(v -> openCategory(category));
            categoriesLayout.addView(row);
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        progressIndicator.smoothToHide();
        // A failure also shows the no-categories text along with the server message.
        noCategoriesText.setVisibility(View.VISIBLE);
        Toast.makeText(getContext(), "" + message, Toast.LENGTH_SHORT).show();
    }
}
