/*
 * A toggle item that switches the home screen between package delivery and ticket booking. The
 * chosen mode is stored in SessionManager as the package-delivery flag. setData highlights the tab
 * that matches the flag. Each click saves the new flag, repaints both tabs and asks the context,
 * as OnRefreshData, to refresh the home screen.
 */
package com.drarovel.all_in_one.busbooking.holders;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.fragment.BusBookingMainFragment;
import com.drarovel.all_in_one.busbooking.models.ModelBusBookingHomeScreen;
import com.drarovel.all_in_one.busbooking.utils.OnRefreshData;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import java.util.List;

@Layout(R.layout.holder_package_delivery)
public class HolderPackageDelivery {

    @View(R.id.packageBtn)
    TextView packageBtn;

    @View(R.id.ticketBookingBtn)
    TextView ticketBookingBtn;

    @View(R.id.deliveryLayout)
    LinearLayout deliveryLayout;

    @View(R.id.ticketLayout)
    LinearLayout ticketLayout;

    @View(R.id.baseLayout)
    RelativeLayout baseLayout;

    BusBookingMainFragment.OnFrgamentChange onFrgamentChange;

    Context context;
    List<ModelBusBookingHomeScreen.DataBean.RESPONSEBEAN.CellContentsBean> cellContents;
    SessionManager sessionManager;
    OnRefreshData onRefreshData;

    public HolderPackageDelivery(Context context, List<ModelBusBookingHomeScreen.DataBean.RESPONSEBEAN.CellContentsBean> cellContents, BusBookingMainFragment.OnFrgamentChange onFrgamentChange) {
        this.context = context;
        // The session is built here because setData and both click handlers read its colours and
        // flag.
        sessionManager = new SessionManager(context);
    }

    @Resolve
    public void setData() {
        // The context must implement OnRefreshData, or this cast throws ClassCastException. It is
        // set on resolve, so the click handlers that call it need setData to have run first.
        onRefreshData = ((OnRefreshData) context);
        // The outer frame is drawn as an outline in the secondary colour, filled with the lighter
        // colour.
        baseLayout.setBackground(AppUtils.getRoundCornerOutlineSecondaryColorFill(sessionManager.getSecondaryColor(), sessionManager.getColorLighter()));
        ticketLayout.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getSecondaryColor()));
        deliveryLayout.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getColorLighter()));
        // The stored flag decides the highlighted tab, so after a refresh the holder shows the
        // mode that was saved before it.
        if (sessionManager.isPackageDelivery()) {
            deliveryLayout.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getSecondaryColor()));
            ticketLayout.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getColorLighter()));
        } else {
            ticketLayout.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getSecondaryColor()));
            deliveryLayout.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getColorLighter()));
        }
    }

    @Click(R.id.deliveryLayout)
    public void onPackageLayoutLick() {
        // The flag is saved before the refresh so the rebuilt home screen reads the new mode.
        sessionManager.setPackageDelivery(true);
        deliveryLayout.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getSecondaryColor()));
        ticketLayout.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getColorLighter()));
        onRefreshData.refreshHomeScreen(false);
    }

    @Click(R.id.ticketLayout)
    public void onticketLayout() {
        // Choosing tickets clears the flag, and the ticket tab takes the secondary colour while
        // delivery takes the lighter one.
        sessionManager.setPackageDelivery(false);
        ticketLayout.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getSecondaryColor()));
        deliveryLayout.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getColorLighter()));
        onRefreshData.refreshHomeScreen(false);
    }
}
