package com.drarovel.all_in_one.multiService;

import android.content.Context;
import android.content.Intent;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.bidding_ui.HandyManServicesViewActivity;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;

/**
 * The home's "BIDDING_ENQUIRY" cell: a card inviting the user to post a requirement, which opens
 * the handyman services to ask providers for quotes.
 */
@Layout(R.layout.holder_bidding_enquiry)
public class BiddingEnquiryHolder {
    Context context;

    public BiddingEnquiryHolder(Context context, String cellTitle) {
        this.context = context;
    }

    @Click(R.id.bidding_card)
    public void onClick() {
        context.startActivity(new Intent(context, HandyManServicesViewActivity.class));
    }
}
