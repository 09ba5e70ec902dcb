/*
 * Feeds a grid of time-slot cells from a list of slot beans and marks one slot as chosen. Each
 * cell shows the slot's text; the cell whose id equals selected_pos gets the session's primary
 * color as a rounded background with white text, and every other cell gets the default drawable
 * and black text. setSelectedPos and setSelectedData only replace the stored values, so the grid
 * shows the change once it is redrawn.
 */
package com.drarovel.all_in_one.handyman.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.Models.ModelTimeSlots;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import java.util.List;

public class GridViewTimeSlotAdapter extends BaseAdapter {
    Context context;

    List<ModelTimeSlots.DataBean.TimeSlotsBean.ServiceTimeSlotBean> serviceTimeSlotBeans;
    /**
     * Compared with each slot's getId(), not its list position: with slots of ids 3, 5 and 7 and
     * selected_pos 5, the second cell is highlighted.
     */
    int selected_pos;
    SessionManager sessionManager;
    public GridViewTimeSlotAdapter(Context context, List<ModelTimeSlots.DataBean.TimeSlotsBean.ServiceTimeSlotBean> serviceTimeSlotBeans, int selected_pos) {
        this.context = context;
        this.serviceTimeSlotBeans = serviceTimeSlotBeans;
        this.selected_pos = selected_pos;
        sessionManager = new SessionManager(context);
    }


    @Override
    public int getCount() {
        return serviceTimeSlotBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the slot bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public void setSelectedPos(int pos){
        this.selected_pos = pos;
    }
    public void setSelectedData(List<ModelTimeSlots.DataBean.TimeSlotsBean.ServiceTimeSlotBean> serviceTimeSlotBeans,
                                int selected_pos){
        this.serviceTimeSlotBeans = serviceTimeSlotBeans;
        this.selected_pos = selected_pos;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // A new cell is inflated on every call and the passed view is not reused, so no highlight
        // state carries over from a recycled cell.
        view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.grid_item_timeslot_layout,null);
        try
        {
            TextView timeslot_text = view.findViewById(R.id.timeslot_text);

            timeslot_text.setText(""+serviceTimeSlotBeans.get(position).getSlot_time_text());
            if(serviceTimeSlotBeans.get(position).getId() == selected_pos) {
                timeslot_text.setBackground(AppUtils.getRoundCornerBackground("" + sessionManager.getPrimaryColor()));
                timeslot_text.setTextColor(context.getResources().getColor(R.color.white));
            }
            else {
                timeslot_text.setBackground(context.getResources().getDrawable(R.drawable.round_corner_timeslot_item_background));
                timeslot_text.setTextColor(context.getResources().getColor(R.color.black));
            }

        }
        catch (Exception ex)
        {
            // The inflated cell is still returned after a failure, showing whatever the binding
            // set before the exception.
            Log.e("Exception", ""+ex+context);
        }

        return view;
    }
}
