/*
 * Binds one provider row for admin-priced booking: name, rating (the no_rating string when blank),
 * distance, image, and a Select button in the primary colour. There are two taps and two
 * callbacks. Select reports only the provider id. A tap on the row reports the id, this row's
 * adapter position and the provider's current coordinates. One listener object serves both
 * callbacks, as the generic constructor requires.
 */
package com.drarovel.all_in_one.handyman.viewholders;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.Models.ModelProfileList;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/**
 * One provider of an admin-priced service list (the price is the admin's, so none is shown): Select
 * books with this provider, a tap on the row opens the provider's profile.
 */
@Layout(R.layout.holder_profile_list_item_admin)
public class ProfileListItemAdminPlaceHolder {

    /** Told when a provider is chosen for the booking. */
    public interface OnSelectButtonClickListner {
        void onSelectButtonClicked(int provider_id);
    }

    /** Told when a provider's row is tapped. */
    public interface OnProfileItemClickListner {
        void onProfieItemCick(int provider_id, int list_position, String provider_lat, String provider_lng);
    }

    @View(R.id.provider_image)
    ImageView providerImage;
    @View(R.id.provider_name)
    TextView providerName;
    @View(R.id.provider_rating)
    TextView providerRating;
    @View(R.id.provider_distance)
    TextView providerDistance;
    @View(R.id.btn_select)
    Button btnSelect;
    /**
     * PlaceHolderView fills this with the row's adapter position; it is sent as list_position in
     * the row callback.
     */
    @Position
    int position;

    Context context;
    ModelProfileList.DataBean provider;
    String segment_id;
    OnSelectButtonClickListner selectListener;
    OnProfileItemClickListner itemListener;

    /**
     * T must implement both listener interfaces, so the caller passes a single object. That object
     * is stored in two fields, one typed by each interface.
     */
    public <T extends OnSelectButtonClickListner & OnProfileItemClickListner> ProfileListItemAdminPlaceHolder(
            Context context, ModelProfileList.DataBean provider, String segment_id, T listener) {
        this.context = context;
        this.provider = provider;
        this.segment_id = segment_id;
        this.selectListener = listener;
        this.itemListener = listener;
    }

    @Resolve
    public void onResolved() {
        providerName.setText(provider.getFirst_name() + " " + provider.getLast_name());
        // Null and "" both show the localised no_rating text. Any other value, even "0", is shown
        // as given.
        providerRating.setText(provider.getRating() == null || provider.getRating().equals("") ? context.getString(R.string.no_rating) : provider.getRating());
        providerDistance.setText(provider.getDistance());
        // The button colour comes from a new SessionManager on each resolve.
        btnSelect.setBackground(AppUtils.getRoundCornerBackground(new SessionManager(context).getPrimaryColor()));
        Glide.with(context).load(provider.getImage()).into(providerImage);
    }

    @Click(R.id.btn_select)
    public void onSelectClick() {
        selectListener.onSelectButtonClicked(provider.getId());
    }

    @Click(R.id.provider_row)
    public void onProviderClick() {
        // The coordinates are sent as the strings the model holds, without parsing.
        itemListener.onProfieItemCick(provider.getId(), position, provider.getCurrent_latitude(), provider.getCurrent_longitude());
    }
}
