package com.drarovel.all_in_one.multiService.ui.fragments;

import androidx.fragment.app.Fragment;

/** The multi-service home page; its host switches to the module a tapped cell names. */
public class MultiHomeFragment extends Fragment {

    /** Told which module to open: its slug, the tapped cell content and how to show it. */
    public interface OnFrgamentChange {
        void fragmentChangeListner(String slug, ModelMultService.DataBean.CellContentsBean cell_content, String flag,
                                   int type, Boolean showAsList, String segment_group);
    }
}
