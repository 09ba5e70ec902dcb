/*
 * Shows the user's orders in a two-tab pager, with an active tab and an all tab, each a fragment
 * built for the currently selected module. The toolbar, tab strip, button and loader are painted
 * in the session's primary color. The activity registers with EventBus in onCreate and unregisters
 * in onDestroy; while it is registered, every NotificationClass event restarts it through
 * refreshView. Data(pos) switches to a new module and installs a fresh adapter, and getItemId
 * folds the module into each page id so fragments cached for an earlier module are not reattached.
 * Both the back icon and the system back key reopen the home screen as the root of a new task.
 */
package com.drarovel.all_in_one.handyman.bidding_ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.NotificationClass;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.Fragments.ActiveFragment;
import com.drarovel.all_in_one.taxi.Fragments.PastFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllOrdersBiddingModuleActivity extends BaseActivity {
@BindView(R.id.viewpagertab) SmartTabLayout viewpagertab;
@BindView(R.id.container) ViewPager container;
SessionManager sessionManager;
PagerAdapter pagerAdapter;
@BindView(R.id.biddingModuleBtn) Button biddingModuleBtn;
@BindView(R.id.progressIndicator) AVLoadingIndicatorView progressIndicator;
/**
 * Selected module, passed to both tab fragments and parsed by Long.parseLong in getItemId, so it
 * must stay a numeric string.
 */
String selctedModule="10";


@BindView(R.id.back) ImageView back;
   @BindView(R.id.toolbar) ConstraintLayout toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_orders_bidding_module);
        ButterKnife.bind(this);
        sessionManager = new SessionManager(AllOrdersBiddingModuleActivity.this);
        pagerAdapter= new PagerAdapter(getSupportFragmentManager());
        changeStatusbarColour(""+sessionManager.getPrimaryColor());
        EventBus.getDefault().register(this);
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        // Color.parseColor throws IllegalArgumentException if the session color is not a valid
        // color string, so a bad stored color stops onCreate here.
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        container.setAdapter(pagerAdapter);
        viewpagertab.setViewPager(container);
        viewpagertab.setBackgroundColor(Color.parseColor(""+sessionManager.getPrimaryColor()));
        toolbar.setBackgroundColor(Color.parseColor(""+sessionManager.getPrimaryColor()));
        biddingModuleBtn.setBackground(AppUtils.getRoundCornerBackground(""+sessionManager.getPrimaryColor()));
        biddingModuleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores flag 1 in the session and closes only this screen, so the user returns to
                // the activity below it. The back paths instead start the home screen.
                sessionManager.setFlag(1);
                finish();
            }
        });
        // getPreviewPin() must not return null, or this equals call throws NullPointerException.
        if (sessionManager.getPreviewPin().equals("19430299")){
            biddingModuleBtn.setVisibility(View.GONE);

        }


 back.setOnClickListener(new View.OnClickListener() {
     @Override
     public void onClick(View v) {
         // CLEAR_TASK together with NEW_TASK wipes the current task, so the home screen starts as
         // its only activity.
         startActivity(new Intent(AllOrdersBiddingModuleActivity.this , MultiHomeScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

         finish();
     }
 });

    }


    /**
     * Restarts this activity in place, with no transition on either the finish or the start. The
     * new instance runs onCreate again, so selctedModule goes back to "10".
     */
    public void refreshView(){
        Intent intent = new Intent(AllOrdersBiddingModuleActivity.this,AllOrdersBiddingModuleActivity.class);

        //finishing current activity.
        finish();

        //disabling the animation.
        overridePendingTransition(0, 0);
        startActivity(intent);

        overridePendingTransition(0, 0);

    }
    /**
     * Delivered on the main thread because refreshView finishes and starts activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NotificationClass event) {
        try {

            refreshView();

        }
        catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; the home screen is then started on a
        // cleared task.
        super.onBackPressed();
        startActivity(new Intent(AllOrdersBiddingModuleActivity.this , MultiHomeScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    /**
     * Only the new adapter matters for what is shown: its getItem reads the updated selctedModule,
     * and the changed item ids stop the FragmentManager from reusing fragments tagged under the
     * old module.
     */
    public void Data(int pos){

        selctedModule=String.valueOf(pos);
        ActiveFragment.newInstance(selctedModule);
        PastFragment.newInstance(1,selctedModule);
        pagerAdapter= new PagerAdapter(getSupportFragmentManager());
        container.setAdapter(pagerAdapter);
        viewpagertab.setViewPager(container);

    }


    public class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Titles are read from resources when the adapter is built; the array length, 2, is the
         * page count.
         */
        String[] fragmens_name = {""+getResources().getString(R.string.active),""+getResources().getString(R.string.all)};


        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 is the active list; any other position, which in practice is 1, gets a
            // PastFragment given that position.
            if (position==0){
                return ActiveFragment.newInstance(selctedModule);
            }else {
                return PastFragment.newInstance(position,selctedModule);
            }

        }

        @Override
        public long getItemId(int position) {
            // Module times page count plus position, e.g. module "10" gives ids 20 and 21 and
            // module "3" gives 6 and 7. With two pages, 2m+p is distinct for every pair of
            // non-negative module m and page p, so no two modules share an id.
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
     * Animates the shared progress indicator out; showLoader animates it back in.
     */
    public void hideLoader(){
        progressIndicator.smoothToHide();

    }

    public void showLoader(){
        progressIndicator.smoothToShow();

    }
}
