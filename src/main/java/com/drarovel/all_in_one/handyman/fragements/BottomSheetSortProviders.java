/*
 * Offers four provider orders as radio buttons and reports choices to the host activity, which
 * must implement OnRadioClickListner because onAttach casts the context to it. Each button's tag
 * is its index in OPTIONS. Checking a button records that index and reports it at once, the cross
 * is forwarded to the listener, and Apply sends the last recorded index.
 */
package com.drarovel.all_in_one.handyman.fragements;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarovel.all_in_one.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The sheet for ordering the providers list: nearby, popularity, prices high to low, prices low to
 * high (positions 0 to 3). Apply hands the checked position to the host activity, -1 when none is
 * checked. The host implements OnRadioClickListner.
 */
public class BottomSheetSortProviders extends BottomSheetDialogFragment {
    private static final String ARG_ITEM_COUNT = "item_count";
    private static final int[] OPTIONS = {R.string.nearby, R.string.popularity, R.string.prices_high_to_low,
            R.string.prices_low_to_high};

    public interface OnRadioClickListner {
        void onRadioButtonClicked(int position);

        void onCrossSheetClicked();

        void onApplySortingClicked(int position);
    }

    private OnRadioClickListner listner;
    /**
     * Stays -1 until a button is checked, so Apply with nothing chosen sends -1. The value lives
     * only in this instance.
     */
    private int checked = -1;

    /** itemCount is kept in the arguments; the sheet lists its four orders. */
    public static BottomSheetSortProviders newInstance(int itemCount) {
        BottomSheetSortProviders fragment = new BottomSheetSortProviders();
        Bundle args = new Bundle();
        args.putInt(ARG_ITEM_COUNT, itemCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails here with a ClassCastException.
        listner = (OnRadioClickListner) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_sort_providers, container, false);
        RadioGroup group = view.findViewById(R.id.sort_group);
        for (int i = 0; i < OPTIONS.length; i++) {
            RadioButton option = (RadioButton) inflater.inflate(R.layout.item_sort_option, group, false);
            // RadioGroup tracks the checked button by view id, so each inflated button needs its
            // own id for the choices to exclude one another.
            option.setId(View.generateViewId());
            option.setText(OPTIONS[i]);
            option.setTag(i);
            group.addView(option);
        }
        group.setOnCheckedChangeListener((radioGroup, id) -> {
            // The tag maps the checked id back to a position: checking the third button gives 2,
            // which is prices high to low.
            checked = (int) radioGroup.findViewById(id).getTag();
            listner.onRadioButtonClicked(checked);
        });
        view.findViewById(R.id.sort_cross).setOnClickListener(v -> listner.onCrossSheetClicked());
        view.findViewById(R.id.sort_apply).setOnClickListener(v -> listner.onApplySortingClicked(checked));
        return view;
    }
}
