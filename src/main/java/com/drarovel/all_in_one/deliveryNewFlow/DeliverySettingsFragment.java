/*
 * Builds the settings tab from the stored session: the user's name and email, one drawer row per
 * navigation entry of the app config, and fixed profile, log-out and delete-account rows. Those
 * three rows pass a fixed flag to openMenu, which forwards it to the hosting activity.
 */
package com.drarovel.all_in_one.deliveryNewFlow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.Holder_Navigation;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.Map;

/**
 * The settings tab of the delivery home: the signed-in user (a tap opens the profile), the rows of
 * the app config's navigation drawer, and log out / delete account. Every row hands its flag to
 * NewDeliveryDesignMainActivity.onNavigationMenuClick.
 */
public class DeliverySettingsFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery_settings, container, false);
        SessionManager sessionManager = new SessionManager(getContext());
        Map<String, String> user = sessionManager.getUserDetails();
        ((TextView) view.findViewById(R.id.tv_name)).setText((user.get("user_first_name") + " " + user.get("user_last_name")).trim());
        ((TextView) view.findViewById(R.id.tv_email)).setText("" + user.get("user_email"));
        PlaceHolderView navPlaceholder = view.findViewById(R.id.nav_placeholder);
        for (int i = 0; i < sessionManager.getAppConfig().getData().getNavigation_drawer().size(); i++) {
            // Each row gets its index in the config list and the hosting activity.
            navPlaceholder.addView(new Holder_Navigation(getContext(), sessionManager, i, getActivity()));
        }
        view.findViewById(R.id.profile_layout).setOnClickListener(v -> openMenu("profile"));
        view.findViewById(R.id.logout_layout).setOnClickListener(v -> openMenu("logout"));
        view.findViewById(R.id.delete_account_layout).setOnClickListener(v -> openMenu("account-delete"));
        return view;
    }

    private void openMenu(String flag) {
        // Forwards only when the host is that activity; under any other host, or when getActivity
        // is null after detaching, the tap does nothing.
        if (getActivity() instanceof NewDeliveryDesignMainActivity) {
            ((NewDeliveryDesignMainActivity) getActivity()).onNavigationMenuClick(flag);
        }
    }
}
