/*
 * Builds a home screen from a server-driven list of cells. PlaceHolderView inflates
 * set_home_screen_data, binds the @View fields and then calls setData. setData walks multService's
 * cells in order and adds one holder to placeHolderBelow for each cell whose title it recognises.
 * The location, fragment-change callback and module type given to the constructor are passed
 * through to those holders. setData also raises the single-segment flag in SessionManager when
 * there is more than one cell, and it reads the stored handyman-clubbing flag to choose the icon
 * and name the service holders get. Three card-slider adapters show wrapped cell contents as
 * banner pages that load images with Glide and open BannerWebActivity on tap.
 */
package com.drarovel.all_in_one.multiService.ui.fragments.holders;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.HolderPopularRestro;
import com.drarovel.all_in_one.common.HolderPopularStore;
import com.drarovel.all_in_one.common.HolderRotatingBanner;
import com.drarovel.all_in_one.common.HolderSearchStore;
import com.drarovel.all_in_one.common.RecammandedServicesHolderNew;
import com.drarovel.all_in_one.common.SetServiceViewHolderVerticalHandyman;
import com.drarovel.all_in_one.multiService.AddMoneyHolder;
import com.drarovel.all_in_one.multiService.AllServicesV2Holder;
import com.drarovel.all_in_one.multiService.BiddingEnquiryHolder;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.drarovel.all_in_one.multiService.ui.BannerWebActivity;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.multiService.ui.fragments.MultiHomeFragment;
import com.drarovel.all_in_one.multiService.ui.fragments.SetServiceViewHolder;
import com.drarovel.all_in_one.multiService.ui.fragments.SetServiceViewHolderVertical;
import com.drarovel.all_in_one.multiService.ui.fragments.SetServiceViewHolderVerticalZaaou;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.holders.Verticle_main_placeholder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.github.islamkhsh.CardSliderAdapter;
import com.github.islamkhsh.CardSliderViewPager;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import java.util.ArrayList;

@Layout(R.layout.set_home_screen_data)
public class SetHomeScreenData {

    @View(R.id.slider)
    CardSliderViewPager slider;
    @View(R.id.slider_banner)
    CardSliderViewPager slider_banner;
    Context context;
    /**
     * Its getData() list is read in order, and each entry's cell title picks which holder type is
     * added.
     */
    ModelMultService multService;
    /**
     * Boxed coordinates handed unchanged to the search, service and popular-place holders; nothing
     * here checks them for null.
     */
    Double lat;
    Double lng;
    /**
     * Passed to every holder except the SEARCH, ADDMONEY and BIDDING_ENQUIRY ones; this class
     * never calls it itself.
     */
    MultiHomeFragment.OnFrgamentChange onFrgamentChange;
    @View(R.id.placeHolderBelow)
    PlaceHolderView placeHolderBelow;
    @View(R.id.tv_popular_store)
    TextView tv_popular_store;
    @View(R.id.placeHolderPopular)
    PlaceHolderView placeHolderPopular;
    @View(R.id.tv_view_name)
    TextView tv_view_name;
    MyAdapterOne adapterone;
    MyAdapter adapter;
    MyRecentAdapter myRecentAdapter;
    @View(R.id.placeHolderPopularStore)
    PlaceHolderView placeHolderPopularStore;
    ModelAppConfiguration modelAppConfiguration;
    /**
     * Passed on only to the RECENTS holder.
     */
    String module_type;
    SessionManager sessionManager;

    /**
     * Only stores the arguments; nothing is built until PlaceHolderView resolves the view and
     * calls setData.
     */
    public SetHomeScreenData(Context context, ModelMultService multService, Double lat, Double lng,
                             MultiHomeFragment.OnFrgamentChange onFrgamentChange, String module_type) {
        this.context = context;
        this.multService = multService;
        this.lat = lat;
        this.lng = lng;
        this.onFrgamentChange = onFrgamentChange;
        this.module_type = module_type;
    }

    @Resolve
    public void setData() {
        // Reads a fresh SessionManager's stored config down to the ride config, so the config, its
        // data and its ride config must all be present or this line throws before any holder is
        // added.
        Log.e("MainScreenView", "" + new SessionManager(context).getAppConfig().getData().getRide_config().isCategory_vehicle_type_module());
        ArrayList<CollectionItems> bannerAds = new ArrayList<>();
        ArrayList<CollectionItemsBanner> recentStoreItems = new ArrayList<>();
        // Must be set before the loop, which reads the clubbing flag and writes the single-segment
        // flag through it.
        sessionManager = new SessionManager(context);
        // Adds one holder per home screen cell, chosen by the cell title
        for (int i = 0; i < multService.getData().size(); i++) {
            // Each title is checked with a separate if rather than else-if; the literals all
            // differ, so one cell matches at most one branch and a cell whose title matches none
            // adds nothing. A null cell title throws here.
            if (multService.getData().get(i).getCell_title().equals("BANNERS")) {
                // BANNERS, BOTTOM_BANNERS and POST_YOUR_REQUIREMENT all give a rotating banner
                // built from the cell's whole contents list.
                HolderRotatingBanner demoBiteSpecial = new HolderRotatingBanner(context, multService.getData().get(i).getCell_contents(), onFrgamentChange);
                placeHolderBelow.addView(demoBiteSpecial);
            }
            if (multService.getData().get(i).getCell_title().equals("SEARCH")) {
                // Uses the background colour of the first content item, so a SEARCH cell with an
                // empty contents list throws IndexOutOfBoundsException.
                HolderSearchStore demoBiteSpecial = new HolderSearchStore(context, multService.getData().get(i).getCell_contents().get(0).background_color, multService.getData().get(i).getCell_title_text(), lat, lng);
                placeHolderBelow.addView(demoBiteSpecial);
            }
            if (multService.getData().get(i).getCell_title().equals("BOTTOM_BANNERS")) {
                HolderRotatingBanner rotatingBanner = new HolderRotatingBanner(context, multService.getData().get(i).getCell_contents(), onFrgamentChange);
                placeHolderBelow.addView(rotatingBanner);
            }
            if (multService.getData().get(i).getCell_title().equals("RECOMMENDED_SERVICE")) {
                // Takes the cell's title text and the callback along with the contents.
                RecammandedServicesHolderNew rotatingBanner = new RecammandedServicesHolderNew(context, multService.getData().get(i).getCell_contents(),multService.getData().get(i).getCell_title_text(), onFrgamentChange);
                placeHolderBelow.addView(rotatingBanner);
            }
            if (multService.getData().get(i).getCell_title().equals("ADDMONEY")) {
                // The add-money holder gets only the contents list, with no title text, location
                // or callback.
                AddMoneyHolder rotatingBanner = new AddMoneyHolder(context, multService.getData().get(i).getCell_contents());
                placeHolderBelow.addView(rotatingBanner);
            }
            if (multService.getData().get(i).getCell_title().equals("BIDDING_ENQUIRY")) {
                // Unlike the other holders, the bidding holder gets the cell title, not its
                // contents.
                BiddingEnquiryHolder rotatingBanner = new BiddingEnquiryHolder(context, multService.getData().get(i).getCell_title());
                placeHolderBelow.addView(rotatingBanner);
            }
            if (multService.getData().get(i).getCell_title().equals("RECENTS")) {
                // Inside the loop the list holds at least i + 1 entries, so this size check and
                // the matching ones below pass whenever they are reached.
                if (multService.getData().size() > 0) {
                    SetServiceViewHolder setServiceViewHolder = new SetServiceViewHolder(context, multService.getData().get(i).getCell_contents(), multService.getData().get(i).getCell_title_text(), onFrgamentChange, module_type);
                    placeHolderBelow.addView(setServiceViewHolder);
                }
            }
            if (multService.getData().get(i).getCell_title().equals("ALL SERVICES")) {
                // The flag is set to true when the home list has two or more cells; for example,
                // BANNERS plus ALL SERVICES gives size 2. setData never sets it back to false, so
                // a one-cell list leaves the stored value as it was.
                if (multService.getData().size() > 1) {
                    sessionManager.setSingleSegment(true);
                }
                // With handyman clubbing on, the holder gets the cell icon and name, and + ""
                // turns a null icon or name into the text "null". With clubbing off it gets empty
                // strings for both.
                if (sessionManager.getAppConfig().getData().isHandyman_clubbing()) {

                    if (multService.getData().size() > 0) {
                        SetServiceViewHolderVertical setServiceViewHolder = new SetServiceViewHolderVertical(context, multService.getData().get(i).getCell_contents(), multService.getData().get(i).getCell_title_text(), lat, lng, onFrgamentChange, multService.getData().get(i).getCell_icon() + "",
                                multService.getData().get(i).getCell_name() + "");
                        placeHolderBelow.addView(setServiceViewHolder);
                    }
                } else {
                    if (multService.getData().size() > 0) {
                        SetServiceViewHolderVertical setServiceViewHolder = new SetServiceViewHolderVertical(context, multService.getData().get(i).getCell_contents(), multService.getData().get(i).getCell_title_text(), lat, lng, onFrgamentChange, "", "");
                        placeHolderBelow.addView(setServiceViewHolder);
                    }
                }

            }

            // Follows the same steps as ALL SERVICES but builds AllServicesV2Holder.
            if (multService.getData().get(i).getCell_title().equals("ALL SERVICES V2")) {

                if (multService.getData().size() > 1) {
                    sessionManager.setSingleSegment(true);
                }
                if (sessionManager.getAppConfig().getData().isHandyman_clubbing()) {
                    if (multService.getData().size() > 0) {
                        // Unlike ALL SERVICES, the cell name is passed without + "", so a null
                        // name reaches AllServicesV2Holder as null.
                        AllServicesV2Holder setServiceViewHolder2 = new AllServicesV2Holder(context, multService.getData().get(i).getCell_contents(), multService.getData().get(i).getCell_title_text(), lat, lng, onFrgamentChange, multService.getData().get(i).getCell_icon() + "",
                                multService.getData().get(i).getCell_name());
                        placeHolderBelow.addView(setServiceViewHolder2);
                    }
                } else {
                    if (multService.getData().size() > 0) {
                        AllServicesV2Holder setServiceViewHolder2 = new AllServicesV2Holder(context, multService.getData().get(i).getCell_contents(), multService.getData().get(i).getCell_title_text(), lat, lng, onFrgamentChange, "", "");
                        placeHolderBelow.addView(setServiceViewHolder2);
                    }
                }
            }


            // Unlike ALL SERVICES, this branch ignores the clubbing flag.
            if (multService.getData().get(i).getCell_title().equals("HANDYMAN_ALL_SERVICES")) {
                if (multService.getData().size() > 1) {
                    sessionManager.setSingleSegment(true);
                }
                if (multService.getData().size() > 0) {
                    // The icon is passed as is, not turned into a string; the argument before it
                    // is always empty, and the name is made non-null with + "".
                    SetServiceViewHolderVerticalZaaou setServiceViewHolder = new SetServiceViewHolderVerticalZaaou(context, multService.getData().get(i).getCell_contents(), multService.getData().get(i).getCell_title_text(), lat, lng, onFrgamentChange, "", multService.getData().get(i).getCell_icon(), multService.getData().get(i).getCell_name() + "");
                    placeHolderBelow.addView(setServiceViewHolder);
                }
            }
            if (multService.getData().get(i).getCell_title().equals("RIDEHAILING_ALL_SERVICES")) {
                if (multService.getData().size() > 1) {
                    sessionManager.setSingleSegment(true);
                }
                if (multService.getData().size() > 0) {
                    // RIDEHAILING_ALL_SERVICES and DELIVERY_ALL_SERVICES build the same holder
                    // from the same kinds of arguments; only the cell they come from differs.
                    SetServiceViewHolderVerticalHandyman setServiceViewHolder = new SetServiceViewHolderVerticalHandyman(context, multService.getData().get(i).getCell_contents(), multService.getData().get(i).getCell_title_text(), lat, lng, onFrgamentChange);
                    placeHolderBelow.addView(setServiceViewHolder);
                }
            }

            if (multService.getData().get(i).getCell_title().equals("DELIVERY_ALL_SERVICES")) {
                if (multService.getData().size() > 1) {
                    sessionManager.setSingleSegment(true);
                }
                if (multService.getData().size() > 0) {
                    SetServiceViewHolderVerticalHandyman setServiceViewHolder = new SetServiceViewHolderVerticalHandyman(context, multService.getData().get(i).getCell_contents(), multService.getData().get(i).getCell_title_text(), lat, lng, onFrgamentChange);
                    placeHolderBelow.addView(setServiceViewHolder);
                }
            }
            if (multService.getData().get(i).getCell_title().equals("ZAAOU_ALL_SERVICES")) {
                if (multService.getData().size() > 1) {
                    sessionManager.setSingleSegment(true);
                }
                if (multService.getData().size() > 0) {

                    // Unlike ALL SERVICES, clubbing on passes an empty icon with the cell name,
                    // and clubbing off passes the icon with an empty name; the cell title goes
                    // between them in both cases.
                    if (sessionManager.getAppConfig().getData().isHandyman_clubbing()) {
                        SetServiceViewHolderVerticalZaaou setServiceViewHolder = new SetServiceViewHolderVerticalZaaou(context, multService.getData().get(i).getCell_contents(), multService.getData().get(i).getCell_title_text(), lat, lng, onFrgamentChange,
                                "", multService.getData().get(i).getCell_title(), multService.getData().get(i).getCell_name() + "");
                        placeHolderBelow.addView(setServiceViewHolder);
                    } else {
                        SetServiceViewHolderVerticalZaaou setServiceViewHolder = new SetServiceViewHolderVerticalZaaou(context, multService.getData().get(i).getCell_contents(), multService.getData().get(i).getCell_title_text(), lat, lng, onFrgamentChange,
                                multService.getData().get(i).getCell_icon() + "", multService.getData().get(i).getCell_title(), "");
                        placeHolderBelow.addView(setServiceViewHolder);
                    }
                }

            }
            if (multService.getData().get(i).getCell_title().equals("HORIZONTAL_ALL_SERVICES")) {
                if (multService.getData().size() > 1) {
                    sessionManager.setSingleSegment(true);
                }
                if (multService.getData().size() > 0) {
                    // The HORIZONTAL_ALL_SERVICES cell is shown by Verticle_main_placeholder,
                    // given the same arguments as the ride-hailing holder.
                    Verticle_main_placeholder setServiceViewHolder = new Verticle_main_placeholder(context, multService.getData().get(i).getCell_contents(), multService.getData().get(i).getCell_title_text(), lat, lng, onFrgamentChange);
                    placeHolderBelow.addView(setServiceViewHolder);
                }
            }
            if (multService.getData().get(i).getCell_title().equals("POST_YOUR_REQUIREMENT")) {
                HolderRotatingBanner rotatingBanner = new HolderRotatingBanner(context, multService.getData().get(i).getCell_contents(), onFrgamentChange);
                placeHolderBelow.addView(rotatingBanner);
            }
            // POPULAR_RESTAURANT has its own holder, while the store and pharmacy cells below
            // share one.
            if (multService.getData().get(i).getCell_title().equals("POPULAR_RESTAURANT")) {

                HolderPopularRestro bannerBite = new HolderPopularRestro(context, onFrgamentChange, multService.getData().get(i).getCell_contents(), lat, lng, multService.getData().get(i).getCell_title_text(), multService.getData().get(i).getCell_title());
                placeHolderBelow.addView(bannerBite);
            }
            if (multService.getData().get(i).getCell_title().equals("POPULAR_STORE")) {
                // The cell title is the only argument that tells POPULAR_STORE and
                // POPULAR_PHARMACY apart, since both build HolderPopularStore.
                HolderPopularStore bannerBite = new HolderPopularStore(context, onFrgamentChange, multService.getData().get(i).getCell_contents(), lat, lng, multService.getData().get(i).getCell_title_text(), multService.getData().get(i).getCell_title());
                placeHolderBelow.addView(bannerBite);
            }
            if (multService.getData().get(i).getCell_title().equals("POPULAR_PHARMACY")) {
                HolderPopularStore bannerBite = new HolderPopularStore(context, onFrgamentChange, multService.getData().get(i).getCell_contents(), lat, lng, multService.getData().get(i).getCell_title_text(), multService.getData().get(i).getCell_title());
                placeHolderBelow.addView(bannerBite);
            }
        }
    }


    /**
     * Holds one cell content item. The three wrapper classes hold the same single field and differ
     * only in type, which fixes which adapter accepts them. They are inner classes, so creating
     * one needs an enclosing SetHomeScreenData instance.
     */
    class CollectionItems {
        ModelMultService.DataBean.CellContentsBean cellContents;

        public CollectionItems(ModelMultService.DataBean.CellContentsBean cellContents) {
            this.cellContents = cellContents;
        }
    }

    /**
     * The item type held by MyAdapter and MyAdapterOne.
     */
    class CollectionItemsOne {
        ModelMultService.DataBean.CellContentsBean cellContents;

        public CollectionItemsOne(ModelMultService.DataBean.CellContentsBean cellContents) {
            this.cellContents = cellContents;
        }
    }
/**
 * The item type held by MyRecentAdapter.
 */
class CollectionItemsBanner {
    ModelMultService.DataBean.CellContentsBean cellContents;

    public CollectionItemsBanner(ModelMultService.DataBean.CellContentsBean cellContents) {
        this.cellContents = cellContents;
    }
}


    /**
     * Shows each wrapped item as one card page. The list reference is kept as given, so later
     * changes to it need the usual adapter notify calls to appear.
     */
    public static class MyAdapter extends CardSliderAdapter<MyAdapter.BannerViewHolderOne> {

        private final ArrayList<CollectionItemsOne> data;

        public MyAdapter(ArrayList<CollectionItemsOne> data) {
            this.data = data;
        }

        /**
         * viewType is ignored, so every page uses the same layout.
         */
        @Override
        public BannerViewHolderOne onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates without attaching to the parent, because the slider adds the page itself.
            android.view.View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_item_for_banner1, parent, false);

            return new BannerViewHolderOne(view);
        }

        @Override
        public void bindVH(final BannerViewHolderOne viewHolder, int position) {
            final CollectionItemsOne item = data.get(position);
            // An empty image clears the card's image and click listener. If getImage() returns
            // null this throws, and a null redirect URL throws when the card is tapped.
            if (!item.cellContents.getImage().equals("")) {
                // Glide resizes the decoded image to 1280 by 720 pixels and cancels any earlier
                // load into the same view.
                Glide.with(viewHolder.imageView.getContext())
                        .load(item.cellContents.getImage())
                        .override(1280, 720)
                        .into(viewHolder.imageView);
                // A view keeps one click listener, so the next call replaces this empty one.
                viewHolder.imageView.setOnClickListener(view -> {

                });
                viewHolder.imageView.setOnClickListener(view -> {
                    if (!item.cellContents.getRedirect_url().equals("")) {
                        // The URL goes to BannerWebActivity under the web_url extra.
                        viewHolder.imageView.getContext().startActivity(new Intent(viewHolder.imageView.getContext(), BannerWebActivity.class).putExtra("web_url", "" + item.cellContents.getRedirect_url()));
                    } else {
                        Toast.makeText(viewHolder.imageView.getContext(), viewHolder.imageView.getContext().getString(R.string.no_url_found), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Pages are recycled, so clearing the old image and listener keeps a blank page
                // from showing or opening the previous item's banner.
                Glide.with(viewHolder.imageView.getContext()).clear(viewHolder.imageView);
                viewHolder.imageView.setOnClickListener(null);
            }
        }

        public static class BannerViewHolderOne extends RecyclerView.ViewHolder {

            ImageView imageView;

            public BannerViewHolderOne(@NonNull android.view.View itemView) {
                super(itemView);
                // The cast throws if the view with id img is not an ImageView.
                imageView = (ImageView) itemView.findViewById(R.id.img);
            }
        }

        @Override
        public int getItemCount() {
            // The page count is the list size, so an empty list gives a slider with no pages.
            return data.size();
        }
    }

    /**
     * Binds pages the same way as MyAdapter, using isEmpty checks and registering one click
     * listener per bind.
     */
    public static class MyAdapterOne extends CardSliderAdapter<MyAdapterOne.BannerViewHolderOne> {

        private final ArrayList<CollectionItemsOne> data;

        public MyAdapterOne(ArrayList<CollectionItemsOne> data) {
            this.data = data;
        }

        @Override
        public BannerViewHolderOne onCreateViewHolder(ViewGroup parent, int viewType) {
            android.view.View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_item_for_banner1, parent, false);

            return new BannerViewHolderOne(view);
        }

        @Override
        public void bindVH(final BannerViewHolderOne viewHolder, int position) {
            final CollectionItemsOne item = data.get(position);
            // isEmpty matches equals("") here; a null image or redirect URL still throws.
            if (!item.cellContents.getImage().isEmpty()) {
                Glide.with(viewHolder.imageView.getContext())
                        .load(item.cellContents.getImage())
                        .override(1280, 720)
                        .into(viewHolder.imageView);
                viewHolder.imageView.setOnClickListener(view -> {
                    Context context = viewHolder.imageView.getContext();
                    if (!item.cellContents.getRedirect_url().isEmpty()) {
                        Intent intent = new Intent(context, BannerWebActivity.class);
                        intent.putExtra("web_url", item.cellContents.getRedirect_url());
                        context.startActivity(intent);
                    } else {
                        // An empty URL shows the no_url_found message instead of opening a page.
                        Toast.makeText(context, context.getString(R.string.no_url_found), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Clears the recycled page as MyAdapter does.
                Glide.with(viewHolder.imageView.getContext()).clear(viewHolder.imageView);
                viewHolder.imageView.setOnClickListener(null);
            }
        }

        /**
         * Each adapter declares its own BannerViewHolderOne. Despite the shared name they are
         * separate types, so one adapter's holder cannot be passed to another.
         */
        public static class BannerViewHolderOne extends RecyclerView.ViewHolder {

            ImageView imageView;

            public BannerViewHolderOne(@NonNull android.view.View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.img);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
    /**
     * Same binding as MyAdapter, but over CollectionItemsBanner items.
     */
    public static class MyRecentAdapter extends CardSliderAdapter<MyRecentAdapter.BannerViewHolderOne> {

        private final ArrayList<CollectionItemsBanner> data;

        public MyRecentAdapter(ArrayList<CollectionItemsBanner> data) {
            this.data = data;
        }

        @Override
        public BannerViewHolderOne onCreateViewHolder(ViewGroup parent, int viewType) {
            android.view.View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_item_for_banner1, parent, false);

            return new BannerViewHolderOne(view);
        }

        @Override
        public void bindVH(final BannerViewHolderOne viewHolder, int position) {
            // Positions come from getItemCount, so they stay within the list.
            final CollectionItemsBanner item = data.get(position);
            if (!item.cellContents.getImage().equals("")) {
                Glide.with(viewHolder.imageView.getContext())
                        .load(item.cellContents.getImage())
                        .override(1280, 720)
                        .into(viewHolder.imageView);
                // Replaced straight away by the listener set next.
                viewHolder.imageView.setOnClickListener(view -> {

                });
                viewHolder.imageView.setOnClickListener(view -> {
                    if (!item.cellContents.getRedirect_url().equals("")) {
                        viewHolder.imageView.getContext().startActivity(new Intent(viewHolder.imageView.getContext(), BannerWebActivity.class).putExtra("web_url", "" + item.cellContents.getRedirect_url()));
                    } else {
                        Toast.makeText(viewHolder.imageView.getContext(), viewHolder.imageView.getContext().getString(R.string.no_url_found), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Glide.with(viewHolder.imageView.getContext()).clear(viewHolder.imageView);
                viewHolder.imageView.setOnClickListener(null);
            }
        }

        public static class BannerViewHolderOne extends RecyclerView.ViewHolder {

            ImageView imageView;

            public BannerViewHolderOne(@NonNull android.view.View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.img);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
