/*
 * Lists the services picked for the host screen's category, each with its count, in a bottom
 * sheet. onCreateView reads the category slug from the host activity's intent and reads that
 * category's rows from DataBaseStore. It adds one row per service with a count above 0, closes the
 * store, and then shows the empty text when nothing was added.
 */
package com.drarovel.all_in_one.handyman.fragements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.database.DataBaseStore;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The sheet listing the services the providers are filtered by: those picked for the host
 * screen's category (its "slug" extra) with how many of each, from the device's DataBaseStore.
 */
public class BottomSheetFilterService extends BottomSheetDialogFragment {
    /**
     * newInstance writes this into the arguments, but building the sheet never reads it.
     */
    private static final String ARG_ITEM_COUNT = "item_count";

    /** itemCount is kept in the arguments; the sheet lists every picked service. */
    public static BottomSheetFilterService newInstance(int itemCount) {
        BottomSheetFilterService fragment = new BottomSheetFilterService();
        Bundle args = new Bundle();
        args.putInt(ARG_ITEM_COUNT, itemCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_filter_service, container, false);
        LinearLayout services = view.findViewById(R.id.filter_services);
        String slug = requireActivity().getIntent().getStringExtra("slug");
        DataBaseStore store = new DataBaseStore(requireContext(), slug);
        try {
            for (DataBaseStore.ServiceRow row : store.getDataValue()) {
                if (row.getCount() > 0) {
                    TextView service = (TextView) inflater.inflate(R.layout.item_filter_service, services, false);
                    service.setText(getString(R.string.service_count, row.getName(), row.getCount()));
                    services.addView(service);
                }
            }
        } finally {
            // Closed in finally so the database helper is released even when reading the rows
            // throws.
            store.close();
        }
        // The list's child count decides the empty text, so the text appears exactly when no
        // service passed the count filter.
        view.findViewById(R.id.no_service_text).setVisibility(services.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.filter_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
