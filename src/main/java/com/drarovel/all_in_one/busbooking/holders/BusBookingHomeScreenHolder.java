/*
 * Builds the bus-booking home screen as a vertical list inside a PlaceHolderView. When the library
 * resolves this holder, setData walks the server's response cells in order and appends one or more
 * sub-holders for each recognized title, so the screen order follows the response order. The
 * search cell's holder is picked from SessionManager state: the package-delivery flag first, then
 * the stored service type. That holder gets the stored pickup and drop names and coordinates.
 * Previous bookings come from the separately passed ModelAllBookings and are drawn by the nested
 * HolderHorizontal as a sideways row.
 */
package com.drarovel.all_in_one.busbooking.holders;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.fragment.BusBookingMainFragment;
import com.drarovel.all_in_one.busbooking.models.ModelAllBookings;
import com.drarovel.all_in_one.busbooking.models.ModelBusBookingHomeScreen;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/**
 * Its layout supplies placeHolderMain, the container that receives every section holder added in
 * setData.
 */
@Layout(R.layout.bus_booking_main_holder)
public class BusBookingHomeScreenHolder {
    @View (R.id.placeHolderMain)
    PlaceHolderView placeHolderMain;
    ModelBusBookingHomeScreen homeScreenModel;
    Context context;
    /**
     * Only the size of its data list is checked here, and that decides whether the
     * previous-bookings section appears at all.
     */
    ModelAllBookings modelAllBookings;
    SessionManager sessionManager;
    /**
     * Passed on to the service-type and package-delivery holders so they can switch fragments.
     */
    BusBookingMainFragment.OnFrgamentChange onFrgamentChange;

    int service_type_id;
    int segment_id;
    String module_type;
    Double lat,lng;

    /**
     * Only stores arguments; placeHolderMain is injected by PlaceHolderView afterwards and is
     * first usable in setData.
     */
    public BusBookingHomeScreenHolder( Context context, ModelBusBookingHomeScreen homeScreenModel,
                                       Double lat, Double lng, String module_type,int segment_id,int service_type_id,
                                       ModelAllBookings modelAllBookings, BusBookingMainFragment.OnFrgamentChange onFrgamentChange) {
        this.context = context;
        this.lat=lat;
        this.lng=lng;
        this.homeScreenModel=homeScreenModel;
        this.modelAllBookings=modelAllBookings;
        this.module_type=module_type;
        this.segment_id=segment_id;
        this.service_type_id=service_type_id;
        this.onFrgamentChange = onFrgamentChange;
    }

    @Resolve
    public void setData() {
        sessionManager=new SessionManager(context);
        // Any exception thrown while building ends the loop, for example a null cell title or a
        // null stored service type. Cells already added stay on screen, later cells are skipped,
        // and the error is only logged.
        try {
            // Each response cell is mapped to its holder by the cell title
            for (int i=0;i<homeScreenModel.getData().getResponse_data().size();i++) {
                if (homeScreenModel.getData().getResponse_data().get(i).getCell_title().equals("SERVICE_TYPE_CELL")) {
                    // Uses the response-level service type id, not the service_type_id passed to
                    // the constructor.
                    placeHolderMain.addView(new HolderInterIntraCity(context, homeScreenModel.getData().getResponse_data().get(i).getCell_contents(), homeScreenModel.getData().getService_type_id(), onFrgamentChange));
                }
                if (homeScreenModel.getData().getResponse_data().get(i).getCell_title().equals("SEARCH_CELL")) {

                    // Package-delivery mode takes precedence over the service type. Otherwise
                    // "INTERCITY" selects HolderSelectLocation, and any other stored type,
                    // intracity included, gets HolderIntraCityData.
                    if (!sessionManager.isPackageDelivery()) {
                        if (sessionManager.getServiceTypeBusBooking().equals("INTERCITY")) {
                            // All three search holders take the same arguments: the cell contents,
                            // the stored pickup and drop names and coordinates, and the
                            // constructor's segment and service type ids.
                            placeHolderMain.addView(new HolderSelectLocation(context, homeScreenModel.getData().getResponse_data().get(i).getCell_contents(),
                                    sessionManager.getSelectedPickup(), sessionManager.getSelectedDrop(), sessionManager.getSelectedPickupLat(), sessionManager.getSelectedPickupLng(), sessionManager.getSelectedDropLat(), sessionManager.getSelectedDropLng(),
                                    segment_id, service_type_id));
                        } else {
                            placeHolderMain.addView(new HolderIntraCityData(context, homeScreenModel.getData().getResponse_data().get(i).getCell_contents(),
                                    sessionManager.getSelectedPickup(), sessionManager.getSelectedDrop(), sessionManager.getSelectedPickupLat(), sessionManager.getSelectedPickupLng(), sessionManager.getSelectedDropLat(), sessionManager.getSelectedDropLng(),
                                    segment_id, service_type_id));
                        }
                    }else {
                        placeHolderMain.addView(new HolderTakePackageDetails(context, homeScreenModel.getData().getResponse_data().get(i).getCell_contents(),
                                sessionManager.getSelectedPickup(), sessionManager.getSelectedDrop(), sessionManager.getSelectedPickupLat(),
                                sessionManager.getSelectedPickupLng(), sessionManager.getSelectedDropLat(), sessionManager.getSelectedDropLng(),
                                segment_id, service_type_id));
                    }
                }
                if (homeScreenModel.getData().getResponse_data().get(i).getCell_title().equals("BOOKING_CELL")) {
                    // An empty bookings list leaves out both the header and the row. With at least
                    // one booking, flag 1 lets the header's "All Bookings" link open the history
                    // screen.
                    if (modelAllBookings.data.size() != 0) {
                        placeHolderMain.addView(new HolderHeader(context, "Previous Bookings",
                                "All Bookings",1,segment_id,service_type_id));
                        // HolderHorizontal is an inner class, so it is built from this instance.
                        placeHolderMain.addView(new HolderHorizontal(context,modelAllBookings));
                    }
                }
                if (homeScreenModel.getData().getResponse_data().get(i).getCell_title().equals("PACKAGE_DELIVERY_CELL")) {
                    placeHolderMain.addView(new HolderPackageDelivery(context, homeScreenModel.getData().getResponse_data().get(i).getCell_contents(),onFrgamentChange));
                }
                if (homeScreenModel.getData().getResponse_data().get(i).getCell_title().equals("OFFER_CELL")) {
                    // An empty link text hides the link in HolderHeader, and flag 0 makes any
                    // header click do nothing.
                    placeHolderMain.addView(new HolderHeader(context, "Offers",
                            "",0,segment_id,service_type_id));
                    placeHolderMain.addView(new HolderOffers(context, homeScreenModel.getData().getResponse_data().get(i).getCell_contents()));
                }
                if (homeScreenModel.getData().getResponse_data().get(i).getCell_title().equals("BANNER_CELL")) {
                    placeHolderMain.addView(new HolderBanners(context, homeScreenModel.getData().getResponse_data().get(i).getCell_contents()));
                }
            }
            } catch (Exception e) {
                // Only the exception's string form is logged, under the "Main Screen Exception"
                // tag.
                Log.e("Main Screen Exception",""+e);
            }
        }
    /**
     * Nested holder that shows every booking in modelAllBookings as a HolderPreviousBookings item
     * inside its own PlaceHolderView.
     */
    @Layout(R.layout.holder_horizontalview)
    class HolderHorizontal {
        @View(R.id.placeHolderMainNew)
        PlaceHolderView placeHoldernew;
        ModelAllBookings modelAllBookings;
        Context context;
        HolderHorizontal(Context context,ModelAllBookings modelAllBookings){
            this.context = context;
            this.modelAllBookings = modelAllBookings;
        }
        @Resolve
        private void setdata(){
            // Set before items are added so the bookings scroll sideways instead of stacking.
            placeHoldernew.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            for (int i=0;i<modelAllBookings.data.size();i++){
                placeHoldernew.addView(new HolderPreviousBookings(context,modelAllBookings.data.get(i)));
            }
        }
    }
}
