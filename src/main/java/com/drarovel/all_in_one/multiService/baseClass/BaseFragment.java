package com.drarovel.all_in_one.multiService.baseClass;

import androidx.fragment.app.Fragment;

/** The base of the app's fragments. */
public class BaseFragment extends Fragment {
}
