/*
 * Shows the trip's route picture and opens it full screen. Glide loads the mapImage string into
 * map_image with the context. A tap starts SingleImageViewerActivity from the activity, with the
 * same string in the "IMAGE" extra, so the thumbnail and the viewer use the same source.
 */
package com.drarovel.all_in_one.taxi.holders.holderspecificdetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxi.SingleImageViewerActivity;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/** The ride's route as a map picture; a tap opens it full screen. */
@Layout(R.layout.holder_trip_map_image)
public class HolderMapImage {

    @View(R.id.map_image)
    ImageView map_image;

    private final Context context;
    /**
     * Used only to start the viewer activity, while the context serves Glide.
     */
    private final Activity activity;
    private final String mapImage;

    public HolderMapImage(Context context, Activity activity, String mapImage) {
        this.context = context;
        this.activity = activity;
        this.mapImage = mapImage;
    }

    @Resolve
    public void onResolve() {
        // Concatenating with "" passes a null URL on as the text "null"; the click below builds
        // its extra the same way.
        Glide.with(context).load("" + mapImage).into(map_image);
    }

    @Click(R.id.map_image)
    public void onClickMap() {
        // The viewer reads the image source from the "IMAGE" extra.
        activity.startActivity(new Intent(activity, SingleImageViewerActivity.class).putExtra("IMAGE", "" + mapImage));
    }
}
