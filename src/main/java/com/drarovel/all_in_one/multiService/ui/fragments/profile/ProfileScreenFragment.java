/*
 * Builds the profile tab and handles logout. onCreateView adds one row per screen through row,
 * three of them only when the general config enables them, and sends the logout POST through
 * ApiManagerNew with this fragment as the callback. onResume refreshes the name and contacts from
 * the session whenever the tab comes back, for example after the profile is edited.
 * onFetchComplete clears the session and token and restarts at the splash screen; a zero result
 * only shows its message.
 */
package com.drarovel.all_in_one.multiService.ui.fragments.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.drarovel.all_in_one.multiService.ui.docpackage.DocumentActivity;
import com.drarovel.all_in_one.multiService.ui.setting.AboutActivity;
import com.drarovel.all_in_one.multiService.ui.setting.ChangePasswordActivity;
import com.drarovel.all_in_one.multiService.ui.setting.NotificationActivity;
import com.drarovel.all_in_one.multiService.ui.setting.ReferAndEarnActivity;
import com.drarovel.all_in_one.multiService.ui.setting.TermsAndConditionActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.Apis;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.ChildListActivity;
import com.drarovel.all_in_one.taxi.activities.EditProfileActivity;
import com.drarovel.all_in_one.taxi.activities.EmergencyContatcsActivity;
import com.drarovel.all_in_one.taxi.activities.SplashActivity;

import java.util.HashMap;

/**
 * The home's profile tab: the signed-in user's name and contacts, and the account and settings
 * screens (family members, emergency contacts and documents when the app has them). Log out
 * signs the user out at the backend and on the device, and starts the app again.
 */
public class ProfileScreenFragment extends Fragment implements ApiManagerNew.APIFETCHER {
    /**
     * Created in onCreateView and then used by onResume and the API callbacks, which all run
     * later.
     */
    private SessionManager sessionManager;

    public static ProfileScreenFragment newInstance() {
        return new ProfileScreenFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_screen, container, false);
        sessionManager = new SessionManager(requireContext());
        LinearLayout rows = view.findViewById(R.id.profile_rows);
        // Reads the stored app configuration's general config, so a configuration must already be
        // in the session. Rows appear in the order they are added below.
        ModelAppConfiguration.GeneralConfigBean config = sessionManager.getAppConfig().getData().getGeneral_config();
        row(rows, R.string.edit_profile, EditProfileActivity.class, null);
        row(rows, R.string.profile_change_password, ChangePasswordActivity.class, null);
        if (config.isFamily_member_enable()) {
            row(rows, R.string.family_members, ChildListActivity.class, null);
        }
        if (config.isEmergency_contact()) {
            row(rows, R.string.emergency_contacts, EmergencyContatcsActivity.class, null);
        }
        if (config.isUser_document()) {
            row(rows, R.string.documents, DocumentActivity.class, null);
        }
        row(rows, R.string.notifications, NotificationActivity.class, null);
        row(rows, R.string.refer_and_earn, ReferAndEarnActivity.class, null);
        // About and privacy open the same screen, told apart by the "from" extra "1" or "2".
        row(rows, R.string.profile_about_us, AboutActivity.class, "1");
        row(rows, R.string.privacy_policy, AboutActivity.class, "2");
        row(rows, R.string.terms, TermsAndConditionActivity.class, null);
        view.findViewById(R.id.profile_logout).setOnClickListener(v ->
                new ApiManagerNew(this, requireContext())._post(Apis.Tags.LOGOUT, Apis.EndPoints.LOGOUT, new HashMap<>(), sessionManager));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, String> user = sessionManager.getUserDetails();
        View view = requireView();
        ((TextView) view.findViewById(R.id.profile_name)).setText(user.get("user_first_name") + " " + user.get("user_last_name"));
        ((TextView) view.findViewById(R.id.profile_contact)).setText(user.get("user_email") + "\n" + user.get("user_phone_number"));
    }

    /** A settings row opening the screen, with the "from" extra when given. */
    private void row(LinearLayout rows, int title, Class<?> screen, String from) {
        // Inflated against rows for its layout params but not attached; addView attaches it.
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.row_place, rows, false);
        row.setText(title);
        row.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), screen);
            if (from != null) {
                intent.putExtra("from", from);
            }
            startActivity(intent);
        });
        rows.addView(row);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // The session is cleared only after the backend answered. The splash screen starts before
        // this activity finishes, so Back cannot return to the signed-out home.
        sessionManager.logoutUser();
        sessionManager.cleartAccessToken("");
        startActivity(new Intent(getActivity(), SplashActivity.class));
        requireActivity().finish();
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // Prefixing "" always gives makeText a string, even for a null message.
        Toast.makeText(getContext(), "" + message, Toast.LENGTH_SHORT).show();
    }
}
