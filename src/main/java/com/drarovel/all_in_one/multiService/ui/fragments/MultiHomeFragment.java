package com.drarovel.all_in_one.multiService.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.ui.fragments.holders.SetHomeScreenData;
import com.drarovel.all_in_one.multiService.ui.setting.NotificationActivity;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.mindorks.placeholderview.PlaceHolderView;

/**
 * The multi-service home page: a bar with the title and the notification bell (with the unread
 * count), and the home's cells drawn by SetHomeScreenData; its host switches to the module a
 * tapped cell names.
 */
public class MultiHomeFragment extends Fragment {

    /** Told which module to open: its slug, the tapped cell content and how to show it. */
    public interface OnFrgamentChange {
        void fragmentChangeListner(String slug, ModelMultService.DataBean.CellContentsBean cell_content, String flag,
                                   int type, Boolean showAsList, String segment_group);
    }

    private ModelMultService model;
    private PlaceHolderView cells;
    private TextView badge;

    public static MultiHomeFragment newInstance(double lat, double lng, String title, ModelMultService model, int barColor, String moduleType) {
        MultiHomeFragment fragment = new MultiHomeFragment();
        Bundle arguments = new Bundle();
        arguments.putDouble("lat", lat);
        arguments.putDouble("lng", lng);
        arguments.putString("title", title);
        arguments.putSerializable("model", model);
        arguments.putInt("color", barColor);
        arguments.putString("module_type", moduleType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multi_home, container, false);
        view.findViewById(R.id.home_bar).setBackgroundColor(requireArguments().getInt("color"));
        ((TextView) view.findViewById(R.id.home_title)).setText(requireArguments().getString("title"));
        badge = view.findViewById(R.id.home_badge);
        cells = view.findViewById(R.id.home_cells);
        view.findViewById(R.id.home_bell).setOnClickListener(v -> startActivity(new Intent(getActivity(), NotificationActivity.class)));
        if (model == null) {
            model = (ModelMultService) requireArguments().getSerializable("model");
        }
        showCells();
        refreshNotificationCount();
        return view;
    }

    /** Shows a newly loaded home, keeping this page. */
    public void setData(ModelMultService model) {
        this.model = model;
        if (cells != null) {
            showCells();
        }
    }

    /** Shows the unread notifications kept in the session on the bell; none hides the count. */
    public void refreshNotificationCount() {
        if (badge == null) {
            return;
        }
        int count = new SessionManager(requireContext()).getNotificationCount();
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private void showCells() {
        cells.removeAllViews();
        if (model != null) {
            cells.addView(new SetHomeScreenData(getContext(), model, requireArguments().getDouble("lat"), requireArguments().getDouble("lng"),
                    (OnFrgamentChange) getActivity(), requireArguments().getString("module_type")));
        }
    }
}
