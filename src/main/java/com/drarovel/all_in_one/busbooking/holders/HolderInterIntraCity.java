/*
 * Shows the intercity/intracity toggle. On resolve, it fills each side's title and image from the
 * cell contents and remembers the list index behind each side. It also highlights the entry marked
 * is_selected with the primary color and records that choice in SessionManager. Tapping a side
 * clears package-delivery mode, highlights that side, and saves its id and type as the current
 * service type. It then asks the hosting context, cast to OnRefreshData, to rebuild the home
 * screen. A context that does not implement OnRefreshData makes the cast in setData throw
 * ClassCastException.
 */
package com.drarovel.all_in_one.busbooking.holders;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.fragment.BusBookingMainFragment;
import com.drarovel.all_in_one.busbooking.models.ModelBusBookingHomeScreen;
import com.drarovel.all_in_one.busbooking.utils.OnRefreshData;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.bumptech.glide.Glide;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import java.util.List;

@Layout(R.layout.holder_intracity_intercity)
public  class HolderInterIntraCity {
    @View(R.id.intercityLayout)
    LinearLayout intercityLayout;

    @View(R.id.intracityLayout)
    LinearLayout intracityLayout;
    @View(R.id.baseLayout)
    RelativeLayout baseLayout;
    @View(R.id.intracityBusText)
    TextView intracityBusText;

    @View(R.id.intercityBusText)
    TextView intercityBusText;

    @View(R.id.intercityBusImage)
    ImageView intercityBusImage;
    @View(R.id.IntracityBusImage)
    ImageView IntracityBusImage;
    /**
     * Index in cellContentsBeans of the intercity entry, read by the click handler. It stays 0
     * when no intercity entry exists, so a click then uses entry 0.
     */
    int interCityPosition=0;
    /**
     * Intracity counterpart of interCityPosition, with the same default of 0.
     */
    int intraCityPosition=0;
    SessionManager sessionManager;
    Context context;
    List<ModelBusBookingHomeScreen.DataBean.RESPONSEBEAN.CellContentsBean> cellContentsBeans;
    BusBookingMainFragment.OnFrgamentChange onFrgamentChange;
    int serviceTypeId;
    OnRefreshData onRefreshData;
    public HolderInterIntraCity(Context context, List<ModelBusBookingHomeScreen.DataBean.RESPONSEBEAN.CellContentsBean> cellContentsBeans, int serviceTypeId,
                                BusBookingMainFragment.OnFrgamentChange onFrgamentChange) {
        this.context = context;
        this.cellContentsBeans = cellContentsBeans;
        this.serviceTypeId =serviceTypeId;
        this.onFrgamentChange = onFrgamentChange;

    }


    @Resolve
    public void setData() {
        sessionManager = new SessionManager(context);
        // Cast once here and kept for both click handlers.
        onRefreshData = (OnRefreshData) context;
        // A single entry hides the other side. Any type other than "INTERCITY" counts as
        // intracity; for example, one "INTRACITY" entry hides intercityLayout and leaves
        // intraCityPosition at 0.
        if (cellContentsBeans.size() == 1) {
            if (cellContentsBeans.get(0).getType().equals("INTERCITY")) {
                intercityBusText.setText("" + cellContentsBeans.get(0).getTitle());
                this.interCityPosition = 0;
                intracityLayout.setVisibility(android.view.View.GONE);
            } else {
                intracityBusText.setText("" + cellContentsBeans.get(0).getTitle());
                this.intraCityPosition = 0;
                intercityLayout.setVisibility(android.view.View.GONE);
            }
        }
            // Every entry whose type is not "INTERCITY" fills the intracity side, and with
            // duplicates the last one wins text, image and index. For example, [INTERCITY,
            // INTRACITY] gives interCityPosition 0 and intraCityPosition 1.
            for (int i = 0; i < cellContentsBeans.size(); i++) {
                if (cellContentsBeans.get(i).getType().equals("INTERCITY")) {
                    intercityBusText.setText("" + cellContentsBeans.get(i).getTitle());
                    this.interCityPosition = i;
                    // A null or empty image URL falls back to the bundled drawable.
                    if (cellContentsBeans.get(i).getImage() == null || cellContentsBeans.get(i).getImage().equals("")) {
                        Glide.with(context).load(R.drawable.intercity_bus).into(intercityBusImage);
                    } else {
                        // Only exceptions thrown by the call itself reach the catch; a download
                        // that fails later is not handled here.
                        try {
                            Glide.with(context).load(cellContentsBeans.get(i).getImage()).into(intercityBusImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Glide.with(context).load(R.drawable.intercity_bus).into(intercityBusImage);
                        }
                    }
                } else {
                    intracityBusText.setText("" + cellContentsBeans.get(i).getTitle());
                    this.intraCityPosition = i;
                    if (cellContentsBeans.get(i).getImage() == null || cellContentsBeans.get(i).getImage().equals("")) {
                        Glide.with(context).load(R.drawable.intracity_bus).into(IntracityBusImage);
                    } else {
                        try {
                            Glide.with(context).load(cellContentsBeans.get(i).getImage()).into(IntracityBusImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Glide.with(context).load(R.drawable.intracity_bus).into(IntracityBusImage);
                        }
                    }
                }
                // Highlighting needs is_selected, and the intracity branch requires exactly
                // "INTRACITY", unlike the display branch above. If no entry is selected, both
                // sides keep their layout backgrounds and the session's intercity flag is left
                // unchanged.
                if (cellContentsBeans.get(i).getType().equals("INTERCITY") && cellContentsBeans.get(i).is_selected) {
                    intercityLayout.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getPrimaryColor()));
                    intracityLayout.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getSecondaryColor()));
                    sessionManager.setIsIntercity(true);
                } else if (cellContentsBeans.get(i).getType().equals("INTRACITY") && cellContentsBeans.get(i).is_selected) {
                    intracityLayout.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getPrimaryColor()));
                    intercityLayout.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getSecondaryColor()));
                    sessionManager.setIsIntercity(false);
                }
            }

        // Set after the loop, so the base always uses the secondary color whatever was selected.
        baseLayout.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getSecondaryColor()));

    }

    @Click(R.id.intracityLayout)
    public void onIntracityClick() {
           // Leaving package-delivery mode matters because the home screen checks that flag first
           // when choosing the search holder.
           sessionManager.setPackageDelivery(false);
        intracityLayout.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getPrimaryColor()));
        intercityLayout.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getSecondaryColor()));
        // The stored id and type drive the next home screen build, where any type other than
        // "INTERCITY" gets the intracity search holder.
        sessionManager.setServiceTypeIdBusBooking(cellContentsBeans.get(intraCityPosition).getId());
        sessionManager.setServiceTypeBusBooking(""+cellContentsBeans.get(intraCityPosition).getType());
        sessionManager.setIsIntercity(false);
        // Passes the flag just written, so the refresh sees false.
        onRefreshData.refreshHomeScreen(sessionManager.isIntercity());
    }

    @Click(R.id.intercityLayout)
    public void onInterCityClick() {
        // Intercity counterpart of onIntracityClick. The stored "INTERCITY" type makes the rebuilt
        // home screen use HolderSelectLocation.
        sessionManager.setPackageDelivery(false);

        intercityLayout.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getPrimaryColor()));
        intracityLayout.setBackground(AppUtils.get20DPRoundedCornerBackground(sessionManager.getSecondaryColor()));
        sessionManager.setServiceTypeIdBusBooking(cellContentsBeans.get(interCityPosition).getId());
        sessionManager.setServiceTypeBusBooking(""+cellContentsBeans.get(interCityPosition).getType());
        sessionManager.setIsIntercity(true);
        // Passes the flag just written, so the refresh sees true.
        onRefreshData.refreshHomeScreen(sessionManager.isIntercity());
    }
}
