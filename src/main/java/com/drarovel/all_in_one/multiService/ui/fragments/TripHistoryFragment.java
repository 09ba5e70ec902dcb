/*
 * Shows bookings one segment at a time. onCreateView collects the segments from the model's "ALL
 * SERVICES" and "ALL_SERVICE_HIDDEN" cells, picks the starting segment and tab, and adds one text
 * chip per segment. onViewCreated then calls show, which recolours the chips and tabs and places
 * an ActiveFragment or PastFragment for the chosen segment in the child container. Chip and tab
 * taps change segment or past and call show again, so those two fields are the state every tap
 * shares.
 */
package com.drarovel.all_in_one.multiService.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.Fragments.ActiveFragment;
import com.drarovel.all_in_one.taxi.Fragments.PastFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The home's orders tab: the user's active and past bookings of one segment at a time. The
 * segments are those of the home's "ALL SERVICES" cell; the one a notification named
 * (segment_type, its title) is chosen first, else the first. Type 2 opens on the past bookings.
 */
public class TripHistoryFragment extends Fragment {
    /**
     * Cleared and refilled each time the view is created, so a recreated view does not double the
     * chips.
     */
    private final List<ModelMultService.DataBean.CellContentsBean> segments = new ArrayList<>();
    private LinearLayout segmentRow;
    /**
     * Index into segments; it stays 0 when no title matches the segment type.
     */
    private int segment;
    private boolean past;

    public static TripHistoryFragment newInstance(ModelMultService model, String segmentType, int type, double lat, double lng) {
        TripHistoryFragment fragment = new TripHistoryFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("model", model);
        arguments.putString("segment_type", segmentType);
        arguments.putInt("type", type);
        arguments.putDouble("lat", lat);
        arguments.putDouble("lng", lng);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip_history, container, false);
        segmentRow = view.findViewById(R.id.history_segments);
        segments.clear();
        ModelMultService model = (ModelMultService) requireArguments().getSerializable("model");
        if (model != null && model.getData() != null) {
            for (ModelMultService.DataBean cell : model.getData()) {
                // Both cell kinds feed the list in model order, so hidden services also get a
                // chip.
                if (cell.getCell_title().equals("ALL SERVICES") || cell.getCell_title().equals("ALL_SERVICE_HIDDEN")) {
                    segments.addAll(cell.getCell_contents());
                }
            }
        }
        // The loop does not stop at a match, so among duplicate titles the last one wins: titles
        // A, B, A with type "A" give segment 2.
        for (int i = 0; i < segments.size(); i++) {
            if (segments.get(i).getTitle().equals(requireArguments().getString("segment_type"))) {
                segment = i;
            }
        }
        // Any type other than 2 opens on the active bookings.
        past = requireArguments().getInt("type") == 2;
        for (int i = 0; i < segments.size(); i++) {
            // Copied into an effectively final local so each click lambda keeps its own index.
            int position = i;
            TextView chip = (TextView) inflater.inflate(R.layout.row_place, segmentRow, false);
            chip.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            chip.setPadding(32, 16, 32, 16);
            chip.setText(segments.get(i).getName());
            chip.setOnClickListener(v -> {
                segment = position;
                show();
            });
            segmentRow.addView(chip);
        }
        view.findViewById(R.id.history_active).setOnClickListener(v -> {
            past = false;
            show();
        });
        view.findViewById(R.id.history_past).setOnClickListener(v -> {
            past = true;
            show();
        });
        // With no segments only the empty view is shown, and onViewCreated skips show, which
        // indexes into segments.
        view.findViewById(R.id.history_empty).setVisibility(segments.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!segments.isEmpty()) {
            show();
        }
    }

    /** Shows the chosen segment's active or past bookings, marking the chosen chip and tab. */
    private void show() {
        // The session's primary colour string is parsed for the chosen chip and tab; all the
        // others are set to black.
        String primary = new SessionManager(requireContext()).getPrimaryColor();
        for (int i = 0; i < segmentRow.getChildCount(); i++) {
            ((TextView) segmentRow.getChildAt(i)).setTextColor(i == segment ? Color.parseColor(primary) : Color.BLACK);
        }
        ((TextView) requireView().findViewById(R.id.history_active)).setTextColor(past ? Color.BLACK : Color.parseColor(primary));
        ((TextView) requireView().findViewById(R.id.history_past)).setTextColor(past ? Color.parseColor(primary) : Color.BLACK);
        // The colours are set before this check, so the tabs are styled even when there are no
        // segments.
        if (segments.isEmpty()) {
            return;
        }
        // The segment ID is passed on as a string, so id 7 becomes "7".
        String segmentId = "" + segments.get(segment).getId();
        // replace removes the previous list fragment, so history_list holds one list at a time.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.history_list, past ? PastFragment.newInstance(1, segmentId) : ActiveFragment.newInstance(segmentId))
                .commit();
    }
}
