/*
 * Builds a two-page pager of the delivery segment's active and past trips and links it to a
 * SmartTabLayout strip. The strip takes its tab labels from the adapter's page titles.
 */
package com.drarovel.all_in_one.delivery.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxi.Fragments.ActiveFragment;
import com.drarovel.all_in_one.taxi.Fragments.PastFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/** The delivery orders tab of the delivery home: the user's active and past deliveries in two tabs. */
public class TripHistoryDeliveryFragment extends Fragment {
    /** The delivery segment, whose rides the tabs list. */
    private static final String DELIVERY = "2";

    ViewPager container;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip_history_delivery, parent, false);
        container = view.findViewById(R.id.container);
        String[] titles = {getString(R.string.active), getString(R.string.past)};
        // With this behaviour only the visible page is resumed; the other stays started, so its
        // onResume runs only when it is shown.
        container.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Page 0 is the active list, and page 1 is the past list, which also gets its
                // position (1).
                return position == 0 ? ActiveFragment.newInstance(DELIVERY) : PastFragment.newInstance(position, DELIVERY);
            }

            @Override
            public int getCount() {
                // Two titles give two pages; the same array gives each tab its label.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((SmartTabLayout) view.findViewById(R.id.viewpagertab)).setViewPager(container);
        return view;
    }
}
