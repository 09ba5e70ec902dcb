/*
 * Searches places as the user types. performFiltering only trims the text, and publishResults, on
 * the UI thread, sends the AUTOCOMPLETE request whose answer replaces results. Tapping a row
 * stores it in picked and requests DETAILS limited to geometry. That answer's coordinates, with
 * picked's id, name and description, become the Place given to the listener. Both requests share
 * one ApiManagerNew and are told apart by tag, and both use the Android key from the session's app
 * config.
 */
package com.drarovel.all_in_one.taxi.boltui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.model.ModelPlaceIdResponse;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;

/**
 * The place suggestions under the taxi home's address fields: filtering with the typed text asks
 * Google's place autocomplete for it; a tapped suggestion is looked up for its coordinates and
 * handed to the ClickListener as a Place (its name the suggestion's main text).
 */
public class PlacesAutoCompleteAdapter extends RecyclerView.Adapter<PlacesAutoCompleteAdapter.PredictionHolder>
        implements Filterable, ApiManagerNew.APIFETCHER {
    /**
     * Google Places web service endpoints. Their parameters are added with Uri.Builder, which
     * encodes the typed text for the URL.
     */
    private static final String AUTOCOMPLETE = "https://maps.googleapis.com/maps/api/place/autocomplete/json";
    private static final String DETAILS = "https://maps.googleapis.com/maps/api/place/details/json";

    /**
     * Receives the tapped suggestion as a Place with its id, name, address and coordinates.
     */
    public interface ClickListener {
        void click(Place place);
    }

    /** The autocomplete answer's suggestions. */
    static class Predictions {
        /**
         * Gson fills these fields by the answer's JSON key names (predictions, place_id,
         * structured_formatting, main_text), so the fields keep those names.
         */
        List<Prediction> predictions;

        static class Prediction {
            String description;
            String place_id;
            Formatting structured_formatting;

            static class Formatting {
                String main_text;
                String secondary_text;
            }

            /**
             * Uses the main text when it is present and the full description otherwise. A
             * suggestion without structured_formatting shows its description twice.
             */
            String name() {
                return structured_formatting != null && structured_formatting.main_text != null ? structured_formatting.main_text : description;
            }
        }
    }

    private final Context context;
    private final SessionManager sessionManager;
    private final ApiManagerNew apiManager;
    /**
     * The suggestions now shown. Each autocomplete answer replaces them all.
     */
    private final List<Predictions.Prediction> results = new ArrayList<>();
    private ClickListener clickListener;
    /**
     * The last tapped suggestion. The DETAILS answer is applied to whichever suggestion this holds
     * when the answer arrives.
     */
    private Predictions.Prediction picked;

    public PlacesAutoCompleteAdapter(Context context) {
        this.context = context;
        this.sessionManager = new SessionManager(context);
        this.apiManager = new ApiManagerNew(this, context);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private String key() {
        return "" + sessionManager.getAppConfig().getData().getKey_data().getUser_android_key();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint becomes empty text, which clears the list. " ab " becomes
                // "ab".
                filterResults.values = constraint == null ? "" : constraint.toString().trim();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                String text = "" + filterResults.values;
                // Empty text clears the list without sending a request.
                if (text.isEmpty()) {
                    results.clear();
                    notifyDataSetChanged();
                    return;
                }
                // Each change of text sends one request. The answers replace the list in the order
                // they arrive.
                apiManager._getgoogleAPI("AUTOCOMPLETE", Uri.parse(AUTOCOMPLETE).buildUpon()
                        .appendQueryParameter("input", text).appendQueryParameter("key", key()).build().toString());
            }
        };
    }

    @NonNull
    @Override
    public PredictionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PredictionHolder(LayoutInflater.from(context).inflate(R.layout.place_recycler_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PredictionHolder holder, int position) {
        Predictions.Prediction prediction = results.get(position);
        // The main text goes on the first line and the full description below it.
        holder.address.setText(prediction.name());
        holder.area.setText(prediction.description);
        holder.itemView.setOnClickListener(view -> {
            picked = prediction;
            // fields=geometry limits the details answer to the location, which is all that
            // onFetchComplete reads.
            apiManager._getgoogleAPI("DETAILS", Uri.parse(DETAILS).buildUpon().appendQueryParameter("placeid", prediction.place_id)
                    .appendQueryParameter("fields", "geometry").appendQueryParameter("key", key()).build().toString());
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // A null answer or missing predictions leave the list empty after clearing.
        if (tag.equals("AUTOCOMPLETE")) {
            Predictions predictions = SingletonGson.getInstance().fromJson("" + data, Predictions.class);
            results.clear();
            if (predictions != null && predictions.predictions != null) {
                results.addAll(predictions.predictions);
            }
            notifyDataSetChanged();
        } else if (tag.equals("DETAILS") && picked != null && clickListener != null) {
            ModelPlaceIdResponse.ResultBean.GeometryBean.LocationBean location = SingletonGson.getInstance().fromJson("" + data, ModelPlaceIdResponse.class)
                    .getResult().getGeometry().getLocation();
            // The Place is built here from the suggestion's own text plus the fetched coordinates.
            clickListener.click(Place.builder().setId(picked.place_id).setName(picked.name()).setAddress(picked.description)
                    .setLatLng(new LatLng(location.getLat(), location.getLng())).build());
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // A failed autocomplete clears the list; a failed details lookup only leaves the listener
        // uncalled.
        if (tag.equals("AUTOCOMPLETE")) {
            results.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the two text views of a row, found once when the row is created.
     */
    static class PredictionHolder extends RecyclerView.ViewHolder {
        final TextView address;
        final TextView area;

        PredictionHolder(View itemView) {
            super(itemView);
            address = itemView.findViewById(R.id.place_address);
            area = itemView.findViewById(R.id.place_area);
        }
    }
}
