/*
 * Shows the user's trips in a tabbed pager. Its tabs come from one of two adapters, picked by the
 * app configuration's in-drive flag: an active and a past tab, or with the flag an extra Indrive
 * tab first. The module ID, taken from the intent or defaulting to "1", is handed to every tab
 * fragment and folded into the adapters' item IDs. Data swaps the module and rebuilds the adapter
 * so the tabs reload for it.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.Fragments.ActiveFragment;
import com.drarovel.all_in_one.taxi.Fragments.IndriveHistoryFragment;
import com.drarovel.all_in_one.taxi.Fragments.PastFragment;
import com.google.gson.Gson;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.mindorks.placeholderview.PlaceHolderView;

public class TripHistoryActivity extends BaseActivity {


    @Bind(R.id.container)
    ViewPager container;
    /**
     * Only one of these two adapters is created, depending on isIn_drive_enable; the other stays
     * null.
     */
    PagerAdapter pagerAdapter;
    PagerAdapterIndrive pagerAdapterIndrive;
    @Bind(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @Bind(R.id.rootActionBar)
    LinearLayout rootActionBar;
    @Bind(R.id.root)
    LinearLayout root;
    @Bind(R.id.ll_segmentScreen)
    LinearLayout llSegmentScreen;
    @Bind(R.id.ll_TripHistory)
    LinearLayout llTripHistory;
    @Bind(R.id.select_trips)
    PlaceHolderView select_trips;
    @Bind(R.id.placeHolderModule)
    PlaceHolderView placeHolderModule;
    SessionManager sessionManager;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.activity_name)
    TextView activityName;
    /**
     * Module ID held as text; it must parse as a long because both adapters' getItemId pass it to
     * Long.parseLong, which otherwise throws NumberFormatException.
     */
    String selctedModule = "1";
    String SEGMENT = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_history);
        // ButterKnife.bind must follow setContentView, since it looks up the @Bind views in the
        // layout just set.
        ButterKnife.bind(this);
        sessionManager = new SessionManager(this);
        SEGMENT = getIntent().getStringExtra("SEGMENT") + "";
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent().getStringExtra("selctedModule") != null) {
            selctedModule = getIntent().getStringExtra("selctedModule");
        }
        changeStatusbarColour(sessionManager.getPrimaryColor() + "");

        setNavView();
        if (sessionManager.getAppConfig().getData().isIn_drive_enable()){
            pagerAdapterIndrive = new PagerAdapterIndrive(getSupportFragmentManager());
            container.setAdapter(pagerAdapterIndrive);
            // setViewPager comes after setAdapter because the tab strip builds its tabs from the
            // adapter already on the pager.
            viewpagertab.setViewPager(container);
        } else {
            pagerAdapter = new PagerAdapter(getSupportFragmentManager());
            container.setAdapter(pagerAdapter);
            viewpagertab.setViewPager(container);
        }
    }

    private void setSegmentDataToScreen() {
        select_trips.setLayoutManager(new LinearLayoutManager(TripHistoryActivity.this, LinearLayoutManager.HORIZONTAL, false));
        if (sessionManager.getAppConfig().getData().getSegments().size() > 1) {
            select_trips.setVisibility(View.VISIBLE);
        } else {
            select_trips.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 2;
            llTripHistory.setLayoutParams(layoutParams);
        }
    }


    /**
     * Serializes the whole configuration data with Gson and writes it to the error log under the
     * tag "#####"; nothing on screen changes.
     */
    private void setNavView() {
        ModelAppConfiguration.DataBean data = sessionManager.getAppConfig().getData();
        Log.e("#####", new Gson().toJson(data));
    }


    public class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Titles are resolved through the enclosing activity when the adapter is built; the array
         * length also fixes getCount at two.
         */
        String[] fragmens_name = {getString(R.string.active), getString(R.string.past)};

        public PagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);

        }

        /**
         * Position 0 gives the active tab; any other position gives PastFragment, which also
         * receives the position itself.
         */
        @Override
        public Fragment getItem(int position) {
            return position == 0 ?
                    ActiveFragment.newInstance(selctedModule) :
                    PastFragment.newInstance(position, selctedModule);
        }

        @Override
        public long getItemId(int position) {
            // Item IDs are module * count + position: module "1" gives 2 and 3, module "2" gives 4
            // and 5. FragmentPagerAdapter tags and reuses fragments by this ID, so a new module
            // yields new fragments rather than the ones cached for the old module.
            return Long.parseLong(selctedModule) * getCount() + position;
        }

        @Override
        public int getCount() {
            return fragmens_name.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmens_name[position];
        }
    }

    public class PagerAdapterIndrive extends FragmentPagerAdapter {

        String[] fragmens_name = {"Indrive", getString(R.string.active), getString(R.string.past)};

        public PagerAdapterIndrive(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);

        }

        /**
         * Positions shift by one compared with PagerAdapter: 0 is IndriveHistoryFragment, 1 the
         * active tab, and 2 PastFragment, which is passed 2 here rather than 1.
         */
        @Override
        public Fragment getItem(int position) {
            if(position==0){
                return IndriveHistoryFragment.newInstance(selctedModule);
            } else if(position==1){
                return ActiveFragment.newInstance(selctedModule);
            } else {
            return  PastFragment.newInstance(position, selctedModule);
            }
        }

        @Override
        public long getItemId(int position) {
            // Same scheme with a count of three: module "1" maps positions 0 to 2 onto IDs 3 to 5,
            // and module "2" onto 6 to 8.
            return Long.parseLong(selctedModule) * getCount() + position;
        }

        @Override
        public int getCount() {
            return fragmens_name.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmens_name[position];
        }
    }

    /**
     * Switches the module and installs a fresh adapter of the kind the in-drive flag selects, so
     * the pager rebuilds its tabs with fragments keyed to the new ID.
     */
    public void Data(int id) {
        selctedModule = String.valueOf(id);
        ActiveFragment.newInstance(selctedModule);
        PastFragment.newInstance(1, selctedModule);

        if (sessionManager.getAppConfig().getData().isIn_drive_enable()){
            pagerAdapterIndrive = new PagerAdapterIndrive(getSupportFragmentManager());
            container.setAdapter(pagerAdapterIndrive);
            viewpagertab.setViewPager(container);
        } else {
            pagerAdapter = new PagerAdapter(getSupportFragmentManager());
            container.setAdapter(pagerAdapter);
            viewpagertab.setViewPager(container);
        }

    }
}
