/*
 * Lists service types one row each, showing the service name and, unless the session has handyman
 * bidding turned on, the price as the session currency followed by the amount. getItem returns the
 * bean at that index and getItemId the index itself.
 */
package com.drarovel.all_in_one.handyman.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.Models.ModelProfileList;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import java.util.List;

public class ServiceListAdapter extends BaseAdapter {

    Context context;
    List<ModelProfileList.DataBean.ServiceTypeBean> serviceTypeBeanlist;
    SessionManager sessionManager;

    public ServiceListAdapter(Context context, List<ModelProfileList.DataBean.ServiceTypeBean> serviceTypeBeanlist, String s) {
        this.context = context;
        this.serviceTypeBeanlist = serviceTypeBeanlist;

        sessionManager = new SessionManager(context);

    }

    @Override
    public int getCount() {
        return serviceTypeBeanlist.size();
    }

    @Override
    public Object getItem(int i) {
        return serviceTypeBeanlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each row is inflated fresh, so a price hidden for bidding in one row never carries into
        // another through view reuse.
        View convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.show_service_list_item,null,false);
        TextView serviceText= convertView.findViewById(R.id.service_text);
        TextView priceText= convertView.findViewById(R.id.price_text);
        try{
            serviceText.setText(""+serviceTypeBeanlist.get(i).getName());
            if(sessionManager.getHandymanBidding()){
                priceText.setVisibility(View.GONE);
            }
            else{
                // Built from the "currency" entry of the session user details and the amount
                // string; for example currency USD and amount 20 give "USD 20".
                priceText.setText(sessionManager.getUserDetails().get("currency")+" "+serviceTypeBeanlist.get(i).getAmount());
            }


        }catch (Exception e){

        }
        return convertView;
    }
}
