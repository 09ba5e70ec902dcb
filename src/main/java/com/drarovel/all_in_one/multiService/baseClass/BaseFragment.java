package com.drarovel.all_in_one.multiService.baseClass;

import androidx.fragment.app.Fragment;

/** The fragment that the app's screens' fragments extend. */
public class BaseFragment extends Fragment {
}
