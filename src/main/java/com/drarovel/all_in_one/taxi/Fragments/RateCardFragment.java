/*
 * Shows one vehicle type of the price card: its name, its image and one row per price line. The
 * vehicle type travels as JSON in the fragment's arguments, and onCreateView parses it back before
 * filling the views.
 */
package com.drarovel.all_in_one.taxi.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.ModelPriceCard;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

/** One page of the price card: a vehicle type with its price lines. */
public class RateCardFragment extends Fragment {
    private ModelPriceCard.DataBean.VehicleTypeBean vehicleType;

    public RateCardFragment() {
    }

    /**
     * The bean goes into the arguments as a JSON string because Android rebuilds a fragment
     * through the no-argument constructor and restores only its arguments. A field set directly
     * here would be lost after rotation.
     */
    public RateCardFragment(ModelPriceCard.DataBean.VehicleTypeBean vehicleType) {
        Bundle arguments = new Bundle();
        arguments.putString("vehicle_type", SingletonGson.getInstance().toJson(vehicleType));
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rate_card, container, false);
        // Built with the no-argument constructor, the "vehicle_type" string is null, so Gson
        // returns null and the layout is shown empty.
        vehicleType = SingletonGson.getInstance().fromJson(requireArguments().getString("vehicle_type"), ModelPriceCard.DataBean.VehicleTypeBean.class);
        if (vehicleType == null) {
            return view;
        }
        ((TextView) view.findViewById(R.id.vehicle_name)).setText("" + vehicleType.getVehicleTypeName());
        Glide.with(this).load(vehicleType.getVehicleTypeImage()).into((ImageView) view.findViewById(R.id.vehicle_image));
        LinearLayout lines = view.findViewById(R.id.price_lines);
        for (ModelPriceCard.DataBean.VehicleTypeBean.PriceDetailsBean price : vehicleType.getPrice_details()) {
            // Each row is inflated against price_lines, with attachToRoot false, so its layout
            // params fit that container; the next step adds it explicitly.
            View line = inflater.inflate(R.layout.item_rate_card_line, lines, false);
            ((TextView) line.findViewById(R.id.parameter)).setText("" + price.getParameter());
            ((TextView) line.findViewById(R.id.amount)).setText("" + price.getAmount());
            lines.addView(line);
        }
        return view;
    }
}
