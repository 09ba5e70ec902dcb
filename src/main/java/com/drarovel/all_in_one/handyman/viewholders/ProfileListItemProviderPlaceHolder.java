/*
 * Binds one provider row for provider-priced booking: name, rating with the no_rating fallback,
 * distance, image, and the amount prefixed by the user's currency. A tap on the row hands the
 * provider's pricing data and current coordinates to the listener. The pricing data is the segment
 * price id, id, amount, minimum amount, price type, hourly amount and bill description. The holder
 * does nothing with these values itself.
 */
package com.drarovel.all_in_one.handyman.viewholders;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.Models.ModelProfileList;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/**
 * One provider of the providers list: name, rating, distance and the price for the chosen
 * services. Tapping it hands the provider and its pricing to the list screen.
 */
@Layout(R.layout.holder_profile_list_item_provider)
public class ProfileListItemProviderPlaceHolder {

    public interface OnProfileItemClickListner {
        /**
         * In onProviderClick, selectAmount receives the provider's hourly amount. Both sides must
         * keep this argument order if either changes.
         */
        void onProfieItemCick(int segment_price_id, int provider_Id, int amount, String provider_lat, String provider_lng,
                              String minimum_amount, String pricetype, String selectAmount, String bill_description);
    }

    @View(R.id.provider_image)
    ImageView providerImage;
    @View(R.id.provider_name)
    TextView providerName;
    @View(R.id.provider_rating)
    TextView providerRating;
    @View(R.id.provider_distance)
    TextView providerDistance;
    @View(R.id.provider_price)
    TextView providerPrice;

    Context context;
    OnProfileItemClickListner listner;
    ModelProfileList.DataBean provider;

    public ProfileListItemProviderPlaceHolder(Context context, OnProfileItemClickListner listner, ModelProfileList.DataBean provider) {
        this.context = context;
        this.listner = listner;
        this.provider = provider;
    }

    @Resolve
    public void onResolved() {
        providerName.setText(provider.getFirst_name() + " " + provider.getLast_name());
        providerRating.setText(provider.getRating() == null || provider.getRating().equals("") ? context.getString(R.string.no_rating) : provider.getRating());
        providerDistance.setText(provider.getDistance());
        // The currency comes from the user details map of a new SessionManager. For example,
        // amount 250 with currency "$" shows "$ 250".
        providerPrice.setText(new SessionManager(context).getUserDetails().get("currency") + " " + provider.getAmount());
        Glide.with(context).load(provider.getImage()).into(providerImage);
    }

    @Click(R.id.provider_row)
    public void onProviderClick() {
        // The segment price id comes first and the provider id second. Both are int, so swapping
        // them would still compile.
        listner.onProfieItemCick(provider.getSegment_price_id(), provider.getId(), provider.getAmount(),
                provider.getCurrent_latitude(), provider.getCurrent_longitude(), provider.getMinimum_amount(),
                provider.getPrice_type(), provider.getHourly_amount(), provider.getBill_description());
    }
}
