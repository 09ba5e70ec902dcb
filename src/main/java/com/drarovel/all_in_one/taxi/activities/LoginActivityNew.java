/*
 * Shows the new login layout with a map picture: ButterKnife binds mapImage, then Glide loads a
 * fixed static map image into it.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.bumptech.glide.Glide;

public class LoginActivityNew extends BaseActivity {
    @BindView(R.id.mapImage)
    ImageView mapImage ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        // Binding must follow setContentView, because the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

               Glide.with(this).load( "https://maps.googleapis.com/maps/api/staticmap?center=28.413336,%2077.041747&zoom=15&size=1080x1080&maptype=roadmap").into(mapImage);


    }
}
