/*
 * Fills the drawer header from the session each time the placeholder view resolves it, and opens
 * the profile editor on a tap. Only the activity is stored, and both calls use it: once to read
 * the session and load the picture, once to start the profile screen.
 */
package com.drarovel.all_in_one.common;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.activities.EditProfileActivity;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import java.util.Map;

/**
 * The HEADER entry of the dynamic navigation drawer: the signed-in user's picture, name and
 * phone; a tap opens the profile.
 */
@Layout(R.layout.holder_menu_header)
public class HolderMenuHeader {
    @View(R.id.header)
    LinearLayout header;
    @View(R.id.user_image)
    ImageView user_image;
    @View(R.id.user_name)
    TextView user_name;
    @View(R.id.user_phone)
    TextView user_phone;

    private final Activity activity;

    public HolderMenuHeader(Activity activity, ModelAppConfiguration.DataBean.DynamicNavigationDrawerBean item) {
        this.activity = activity;
    }

    @Resolve
    public void onResolve() {
        // The details are read again on every resolve, so a name or picture changed in the session
        // shows the next time the header is bound.
        Map<String, String> user = new SessionManager(activity).getUserDetails();
        // The trim drops the joining space when one part is blank: first "Ana" and last "" give
        // "Ana".
        user_name.setText((user.get("user_first_name") + " " + user.get("user_last_name")).trim());
        user_phone.setText(user.get("user_phone_number"));
        // Prefixing "" hands Glide a String whatever the stored value is.
        Glide.with(activity).load("" + user.get("user_image")).into(user_image);
    }

    @Click(R.id.header)
    public void onClick() {
        activity.startActivity(new Intent(activity, EditProfileActivity.class));
    }
}
