/*
 * Supplies review tags to an adapter view, each tag a TextView in the session's primary color,
 * filled when its GridItem is selected and outlined when it is not. Selection is stored in the
 * GridItem, so a recycled view is repainted correctly from it. A tap toggles the item only when
 * the activity is a RatingReviewBusActivity, and the tag name is then reported to that activity's
 * add or remove method.
 */
package com.drarovel.all_in_one.busbooking.holders;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.activity.RatingReviewBusActivity;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import java.util.List;

/**
 * The review tags in a grid. On the rating screen a tap picks or drops a tag and tells the
 * screen; elsewhere (a bus's reviews) the tags are only shown.
 */
public class ReviewsAdapter extends BaseAdapter {
    private final Context context;
    private final List<GridItem> items;
    private final Activity activity;
    private final SessionManager sessionManager;

    public ReviewsAdapter(Context context, List<GridItem> items, Activity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;
        this.sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GridItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the position, not the item, if the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, so the root of the tag layout must itself be a
        // TextView for this cast to hold.
        TextView tag = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.holder_review_tag, parent, false));
        GridItem item = items.get(position);
        tag.setText(item.getName());
        paint(tag, item.isSelected());
        if (activity instanceof RatingReviewBusActivity) {
            // Setting a listener on a reused view replaces the old one, so a tap acts on the item
            // now bound to it.
            tag.setOnClickListener(v -> {
                // The item is flipped before painting and reporting, so the activity receives the
                // new state; a second tap on the same tag removes what the first tap added.
                item.setSelected(!item.isSelected());
                paint(tag, item.isSelected());
                if (item.isSelected()) {
                    ((RatingReviewBusActivity) activity).addSelectedReviews(item.getName());
                } else {
                    ((RatingReviewBusActivity) activity).removeSelectedReviews(item.getName());
                }
            });
        }
        return tag;
    }

    private void paint(TextView tag, boolean selected) {
        String primary = sessionManager.getPrimaryColor();
        tag.setBackground(selected ? AppUtils.getRoundCornerBackground(primary) : AppUtils.getRoundCornerOutline(primary));
        tag.setTextColor(selected ? Color.WHITE : Color.parseColor(primary));
    }
}
