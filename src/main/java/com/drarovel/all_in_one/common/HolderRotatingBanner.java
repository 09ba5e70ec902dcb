/*
 * Shows the cell's contents in a card slider. Resolving the holder sets a fresh adapter on the
 * slider, and that adapter reads the holder's list both for its page count and for each bound
 * position. A banner with an empty image string is shown blank and cannot be tapped. Any other
 * banner loads its picture and, on a tap, checks its redirect URL then.
 */
package com.drarovel.all_in_one.common;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.ui.BannerWebActivity;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.multiService.ui.fragments.MultiHomeFragment;
import com.github.islamkhsh.CardSliderAdapter;
import com.github.islamkhsh.CardSliderViewPager;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;

import java.util.List;

/**
 * A home screen row of sliding banners. A banner with an image opens its redirect URL in
 * BannerWebActivity when tapped, or tells that it has none.
 */
@Layout(R.layout.holder_rotating_banner)
public class HolderRotatingBanner {

    @com.mindorks.placeholderview.annotations.View(R.id.banner_slider)
    CardSliderViewPager bannerSlider;

    Context context;
    List<ModelMultService.DataBean.CellContentsBean> cellContents;
    MultiHomeFragment.OnFrgamentChange onFrgamentChange;

    public HolderRotatingBanner(Context context, List<ModelMultService.DataBean.CellContentsBean> cellContents,
                                MultiHomeFragment.OnFrgamentChange onFrgamentChange) {
        this.context = context;
        this.cellContents = cellContents;
        this.onFrgamentChange = onFrgamentChange;
    }

    @Resolve
    public void onResolved() {
        // A new adapter is set on every resolve, so the slider shows the list the holder holds
        // now.
        bannerSlider.setAdapter(new BannerAdapter());
    }

    /**
     * This is an inner class, so it reads the holder's context and cellContents fields directly
     * rather than taking its own copy.
     */
    class BannerAdapter extends CardSliderAdapter<BannerAdapter.BannerViewHolder> {

        class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            BannerViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.img);
            }
        }

        @NonNull
        @Override
        public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page inflates the single-image banner layout. The view holder looks up the
            // ImageView once and keeps it.
            return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_item_for_banner1, parent, false));
        }

        @Override
        public void bindVH(BannerViewHolder holder, int position) {
            ModelMultService.DataBean.CellContentsBean banner = cellContents.get(position);
            // Pages are recycled between positions, so the empty case must undo what an earlier
            // banner left. It cancels any pending Glide load, drops the old picture and removes
            // the old tap listener.
            if (banner.getImage().equals("")) {
                Glide.with(context).clear(holder.imageView);
                holder.imageView.setImageDrawable(null);
                holder.imageView.setOnClickListener(null);
                return;
            }
            // The image is loaded at 1280 by 720 pixels.
            Glide.with(context).load(banner.getImage()).override(1280, 720).into(holder.imageView);
            holder.imageView.setOnClickListener(view -> {
                // The URL is checked when tapped, not when bound, using the banner captured for
                // this position. A non-empty URL goes to BannerWebActivity as the "web_url" extra.
                if (!banner.getRedirect_url().equals("")) {
                    context.startActivity(new Intent(context, BannerWebActivity.class).putExtra("web_url", banner.getRedirect_url()));
                } else {
                    Toast.makeText(context, context.getString(R.string.no_url_found), Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count is read from the shared list each time, so it follows that list.
            return cellContents.size();
        }
    }
}
