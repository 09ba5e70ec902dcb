/*
 * PlaceHolderView item for one reward gift. The constructor stores the gift and the user's ride
 * and reward totals, which arrive as text. After the library binds the @View fields it calls the
 * @Resolve method, which fills them. The @Click handler sends everything to RewardListContentList
 * as string extras.
 */
package com.drarovel.all_in_one;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.bumptech.glide.Glide;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/**
 * One gift of the reward list. A tap opens its details with the user's totals, where the
 * requirements are compared and the gift is redeemed.
 */
@Layout(R.layout.item_reward_gift)
public class HolderRewarditem {
    private final Context context;
    private final ModelRewardGiftNew.DataItem item;
    private final String userRide;
    private final String userReward;

    @View(R.id.image_gift)
    ImageView image_gift;
    @View(R.id.name_gift)
    TextView name_gift;
    @View(R.id.requirement_text)
    TextView requirement_text;

    /**
     * The SessionManager argument is accepted but not stored, so nothing else in the holder can
     * reach it.
     */
    public HolderRewarditem(Context context, ModelRewardGiftNew.DataItem item, String userRide, String userReward, SessionManager sessionManager) {
        this.context = context;
        this.item = item;
        this.userRide = userRide;
        this.userReward = userReward;
    }

    @Resolve
    private void onResolved() {
        name_gift.setText("" + item.getName());
        // Builds the requirement line from two ints; a gift needing 50 points and 3 rides shows
        // "50 points, 3 rides".
        requirement_text.setText(item.getRewardPoints() + " points, " + item.getRides() + " rides");
        // Concatenating with "" turns a null image into the text "null" before Glide receives it.
        Glide.with(context).load("" + item.getImage()).into(image_gift);
    }

    @Click(R.id.root)
    private void onClick() {
        // Every gift field is converted with "" + ..., so the details screen gets strings only (an
        // id of 7 arrives as "7", a null comment as "null"). The user's totals are passed through
        // exactly as this holder received them.
        context.startActivity(new Intent(context, RewardListContentList.class).putExtra("id", "" + item.getId())
                .putExtra("name", "" + item.getName()).putExtra("reward", "" + item.getRewardPoints())
                .putExtra("amount", "" + item.getAmount()).putExtra("rides", "" + item.getRides())
                .putExtra("image", "" + item.getImage()).putExtra("user_reward", userReward)
                .putExtra("user_ride", userRide).putExtra("comment", "" + item.getComment()));
    }
}
