/*
 * Shows one image full screen, loaded with Glide from the URL or path passed in the "IMAGE" extra.
 * The status bar and the top bar take the session's primary colour. The back area simply finishes
 * the activity.
 */
package com.drarovel.all_in_one.taxi;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.bumptech.glide.Glide;

public class SingleImageViewerActivity extends BaseActivity {


    ImageView image;
    LinearLayout bck;
    LinearLayout Top_linear_layout;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_single_image_viewer);
        sessionManager = new SessionManager(this);

        // The empty-string prefix hands a non-null string to changeStatusbarColour; when no colour
        // is stored, that string is "null".
        changeStatusbarColour(""+sessionManager.getPrimaryColor());
        image = findViewById(R.id.image);
        bck = findViewById(R.id.bck);
        Top_linear_layout = findViewById(R.id.Top_linear_layout);


        // The concatenation turns a missing "IMAGE" extra into the text "null", so Glide always
        // gets a non-null string to load.
        Glide.with(SingleImageViewerActivity.this).load("" + getIntent().getStringExtra("IMAGE")).into(image);
        Top_linear_layout.setBackgroundColor(Color.parseColor(""+sessionManager.getPrimaryColor()));
        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
