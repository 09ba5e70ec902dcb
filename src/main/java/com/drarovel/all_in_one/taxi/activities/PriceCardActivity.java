/*
 * Shows price cards for a chosen area and service. onCreate binds views, styles the loading
 * indicator and asks for the area list. The AREA response picks the first area and asks for the
 * rate card, whose response fills a horizontal row of service tabs and a ViewPager of
 * RateCardFragment pages, one per vehicle type of a service. The area dialog resets the selection
 * and refetches, and tapping a service tab switches the pager to that service. The adapter and tab
 * holders all read the shared fields modelArea, modelPriceCard, SELECTED_POSITION and pos, so
 * those must be set before the views are rebuilt.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.ModelPriceCard;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.Fragments.RateCardFragment;
import com.drarovel.all_in_one.taxi.models.ModelArea;
import com.google.android.material.snackbar.Snackbar;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

public class PriceCardActivity extends com.drarovel.all_in_one.multiService.baseClass.BaseActivity implements ApiManagerNew.APIFETCHER {


    @BindView(R.id.back)
    ImageView back;
    ApiManagerNew apiManagerNew;

    @BindView(R.id.placeholder)
    PlaceHolderView placeholder;

    /**
     * Both come from the intent: type chooses the rate card endpoint, segment is sent as
     * segment_id.
     */
    String type, segment;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.pager)
    ViewPager pager;

    @BindView(R.id.area_btn)
    LinearLayout areaBtn;

    @BindView(R.id.areaText)
    TextView areaText;

    /**
     * Index of the highlighted service tab; the pager uses it only once pos is 1.
     */
    int SELECTED_POSITION = 0;
    /**
     * 0 makes the pager show service 0, 1 makes it follow SELECTED_POSITION; set to 1 on a tab
     * click and back to 0 when an area is picked.
     */
    int pos;
    @BindView(R.id.progress_indicator)
    AVLoadingIndicatorView progressIndicator;

    private String TAG = "PriceCardActivity";

    /**
     * Request body reused for every rate card call; it is cleared before each fill.
     */
    private HashMap<String, String> data = new HashMap<>();
    private String AREA_ID = "";
    private ModelArea modelArea;
    private ModelPriceCard modelPriceCard;
    private ProgressDialog progressDialog;
    @BindView(R.id.header_title)
    TextView header_title;
    @BindView(R.id.select_city_text)
    TextView select_city_text;

    SessionManager sessionManager;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_card);
        ButterKnife.bind(this);
        sessionManager = new SessionManager(this);
        // Indicator style and colour come from the session; parseColor throws if the stored colour
        // string is not a valid colour.
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));

        apiManagerNew = new ApiManagerNew(this, this);
        placeholder.setLayoutManager(new LinearLayoutManager(this,  LinearLayoutManager.HORIZONTAL, false));

        type = getIntent().getStringExtra("type");
        segment = getIntent().getStringExtra("segment");


        callAreaListAPI();

        // Builds the area chooser from modelArea; before the AREA response arrives modelArea is
        // null, and the resulting exception is shown as a Snackbar.
        areaBtn.setOnClickListener(v -> {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(PriceCardActivity.this);
                builder.setTitle(R.string.select_area);
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(PriceCardActivity.this, android.R.layout.select_dialog_singlechoice);
                for (int i = 0; i < modelArea.getData().size(); i++) {
                    arrayAdapter.add("" + modelArea.getData().get(i).getAreaName());
                }
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {

                        AREA_ID = "" + modelArea.getData().get(position).getId();
                        areaText.setText(" : " + modelArea.getData().get(position).getAreaName());
                        Log.d("price ", "setting pos when click city :" + pos);
                        // Picking an area resets both selection fields to 0, so the tab highlight
                        // and the pager start at the first service of the new card.
                        pos = 0;
                        SELECTED_POSITION = 0;
                        callRateCardAPI();
                    }
                });
                builder.show();
            } catch (Exception ex) {
                Snackbar.make(root, "" + ex.getMessage(), Snackbar.LENGTH_SHORT).show();
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

            // Custom fonts are applied only when the app config enables them.
            if(sessionManager.getAppConfig().getData().getTheme_cofig().getFont_config()){
                TextStyling();

            }


    }

    /**
     * Applies the configured medium font size and family to the three header texts; a size that is
     * not numeric makes parseFloat throw.
     */
    public void TextStyling() {

        AppUtils.setTextViewStyle(header_title, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.medium),
                "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family+"", PriceCardActivity.this);
        AppUtils.setTextViewStyle(select_city_text, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.medium),
                "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family+"", PriceCardActivity.this);
        AppUtils.setTextViewStyle(areaText, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.medium),
                "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family+"", PriceCardActivity.this);
    }

    private void callAreaListAPI() {
        try {
            apiManagerNew._post("AREA", "https://api.example/public/api/user/areas", null, sessionManager);
        } catch (Exception ex) {
            DrarovelLog.logE("" + TAG, "Exception caught while calling API " + ex.getMessage());
        }
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // State 0 means a request started; any other state hides the indicator if it is showing.
        if (state == 0) {
            progressIndicator.smoothToShow();
        } else {
            if (progressIndicator.isShown()) {
                progressIndicator.smoothToHide();
            }
        }
    }

    /**
     * Chooses the endpoint from type: null or "1" uses the price card endpoint, any other value
     * (e.g. "2") the delivery one. The body, area plus segment, is the same in all three branches.
     */
    private void callRateCardAPI() {
        segment = getIntent().getStringExtra("segment");
        try {
            if (type == null) {

                data.clear();
                data.put("area", "" + AREA_ID);
                data.put("segment_id", segment);
                apiManagerNew._post("RATE_CARD", "https://api.example/public/api/user/pricecard", data, sessionManager);

            } else if (type.equals("1")) {

                data.clear();
                data.put("area", "" + AREA_ID);
                data.put("segment_id", segment);
                apiManagerNew._post("RATE_CARD", "https://api.example/public/api/user/pricecard", data, sessionManager);

            } else {

                data.clear();
                data.put("area", "" + AREA_ID);
                data.put("segment_id", segment);
                apiManagerNew._post("RATE_CARD", "https://api.example/public/api/user/pricecard-delivery", data, sessionManager);

            }
        } catch (Exception ex) {
            DrarovelLog.logE("" + TAG, "Exception caught while calling api " + ex.getMessage());
        }
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        try {
            switch (tag) {
                case "AREA":
                    modelArea = SingletonGson.getInstance().fromJson("" + data, ModelArea.class);
                    // The first area is chosen by default; an empty list throws here, and the
                    // catch below shows the message.
                    AREA_ID = "" + modelArea.getData().get(0).getId();
                    areaText.setText(" : " + modelArea.getData().get(0).getAreaName());
                    // Runs once per area, each time with the first area's id, so three areas send
                    // three identical RATE_CARD requests.
                    for (int i = 0; i < modelArea.getData().size(); i++) {
                        AREA_ID = "" + modelArea.getData().get(0).getId();
                        callRateCardAPI();
                    }
                    break;

                case "RATE_CARD":
                    modelPriceCard = SingletonGson.getInstance().fromJson("" + data, ModelPriceCard.class);
                    // Rebuilds the tab row: one HolderServices per service in the card, each bound
                    // by its position.
                    placeholder.removeAllViews();
                    for (int i = 0; i < modelPriceCard.getData().size(); i++) {
                        placeholder.addView(new HolderServices());
                    }
                    placeholder.getViewAdapter().notifyDataSetChanged();
                    setAdapterForPagers();
                    break;

            }
        } catch (Exception ex) {
            Snackbar.make(root, "" + ex.getMessage(), Snackbar.LENGTH_SHORT).show();
            DrarovelLog.logE("" + TAG, "Exception caught while parsing " + ex.getMessage());
        }
    }


    /**
     * A new adapter is made on each call so that getCount and getItem read the current pos and
     * SELECTED_POSITION. The 65/20 pixel padding with clipping off, plus the 20 pixel margin, lets
     * neighbouring pages show at the sides.
     */
    public void setAdapterForPagers() throws Exception {
        pager.setAdapter(new Adapter(getSupportFragmentManager()));
        pager.setClipToPadding(false);
        pager.setPadding(65, 20, 65, 20);
        pager.setPageMargin(20);
    }

    @Override
    public void onFetchResultZero(String msg, String tag) {
        // Messages from calls with no result are shown as a Snackbar.
        Snackbar.make(root, "" + msg, Snackbar.LENGTH_SHORT).show();

    }

    /**
     * Pages for one service's vehicle types: with pos 0 it uses service 0; with pos 1 and
     * SELECTED_POSITION 2 it shows the vehicle types of service index 2.
     */
    public class Adapter
            extends FragmentStatePagerAdapter {
        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public RateCardFragment getItem(int position) {
            if (pos == 0) {
                return new RateCardFragment( modelPriceCard.getData().get(0).getVehicle_type().get(position));
            } else {
                return new RateCardFragment(modelPriceCard.getData().get(SELECTED_POSITION).getVehicle_type().get(position));
            }
        }


        @Override
        public int getCount() {
            if (pos == 0) {
                Log.d("price", "when pos == 0  we get :" + pos);
                return  modelPriceCard.getData().get(0).getVehicle_type().size();
            } else {
                Log.d("price", "when pos == 1 we get :" + pos);
                return modelPriceCard.getData().get(SELECTED_POSITION).getVehicle_type().size();
            }
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Pages carry no titles.
            return "";
        }

    }


    /**
     * One tab in the horizontal service row; the library injects the view and the item's index in
     * the list, then calls the resolve method to bind it.
     */
    @Layout(R.layout.holder_services)
    class HolderServices {

        @com.mindorks.placeholderview.annotations.View(R.id.service_name)
        TextView serviceName;

        @Position
        int mPosition;


        public HolderServices() {
        }

        @Resolve
        private void setData() {
            if(sessionManager.getAppConfig().getData().getTheme_cofig().getFont_config()){
                AppUtils.setTextViewStyle( serviceName, Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.m_small),
                        "MEDIUM", sessionManager.getAppConfig().getData().getTheme_cofig().font_family+"", PriceCardActivity.this);
            }

            // mPosition indexes modelPriceCard's service list, so the list must match the holders
            // added in the RATE_CARD branch.
            serviceName.setText(" " + modelPriceCard.getData().get(mPosition).getServiceName() + " ");
            // The selected tab is bold on the primary colour; the others are normal on muted grey.
            if (SELECTED_POSITION == mPosition) {
                serviceName.setTypeface(null, Typeface.BOLD);
                serviceName.setBackgroundResource(R.color.colorPrimary);
            } else {
                serviceName.setTypeface(null, Typeface.NORMAL);
                serviceName.setBackgroundResource(R.color.icons_8_muted_grey);
            }

        }

        @Click(R.id.service_name)
        private void performClick() {
            // Switches the pager to this service; refresh re-resolves every holder so the
            // highlight moves, then a fresh adapter reloads the pages.
            SELECTED_POSITION = mPosition;
            pos = 1;
            Log.d("price ", "setting pos in onclick : " + pos);
            placeholder.refresh();
            Log.d("pppp", "selected different area ");

            try {
                setAdapterForPagers();
            } catch (Exception e) {
                Snackbar.make(root, "" + e.getMessage(), Snackbar.LENGTH_SHORT).show();

            }

        }

    }

}
