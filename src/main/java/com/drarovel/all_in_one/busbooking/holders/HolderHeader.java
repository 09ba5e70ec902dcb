/*
 * Shows a section heading with an optional link text beside it. The link is hidden when its text
 * is empty. With flag 1, a click on the link opens booking history through the hosting
 * BusBookingMainActivity; any other flag or host makes the click a no-op.
 */
package com.drarovel.all_in_one.busbooking.holders;

import android.content.Context;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.activity.BusBookingMainActivity;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

@Layout(R.layout.holder_main_screen_headings )
public  class HolderHeader {
    @View(R.id.mainHeaderText)
    TextView mainHeaderText;
    @View(R.id.viewHeaderText)
    TextView viewHeaderText;
    Context context;
    int flag;
    String viewText,mainText;
    int segment_id;
    int service_type_id;

    SessionManager sessionManager;
    public HolderHeader(Context context, String mainTex, String viewText, int flag, int segment_id, int service_type_id) {
        this.context = context;
        this.viewText = viewText;
        this.mainText = mainTex;
        this.flag = flag;
        this.segment_id = segment_id;
        this.service_type_id = service_type_id;
    }


    @Resolve
    public void setData() {
        sessionManager = new SessionManager(context);
        // String concatenation turns a null text into the word "null" rather than throwing.
        mainHeaderText.setText(""+mainText);
        viewHeaderText.setText(""+viewText);

        // An empty link text removes the link from the layout, as the offers header passes.
        if (viewText.equals("")){
            viewHeaderText.setVisibility(android.view.View.GONE);
        }
    }


    @Click(R.id.viewHeaderText)
    public void onTextClick(){
        // Only flag 1, the previous-bookings header, navigates.
        if (flag==1){
            // When the context is not BusBookingMainActivity, the click is ignored.
            if (context instanceof BusBookingMainActivity){
                ((BusBookingMainActivity)context).callBusHistoryScreen();
            }
        }
    }
}
