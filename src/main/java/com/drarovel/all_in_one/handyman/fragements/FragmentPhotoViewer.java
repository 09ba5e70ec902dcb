/*
 * Shows one photo on a page. newInstance puts the photo address into the arguments, and
 * onCreateView loads it with Glide into the page's image view.
 */
package com.drarovel.all_in_one.handyman.fragements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;

/** One page of a photo viewer: the photo at the given address, filling the page. */
public class FragmentPhotoViewer extends Fragment {
    private static final String PHOTO_URL = "PHOTO_URL";

    /**
     * Keeping the address in the arguments lets the fragment rebuild its page when the system
     * recreates it without calling this factory.
     */
    public static FragmentPhotoViewer newInstance(String photoUrl) {
        FragmentPhotoViewer fragment = new FragmentPhotoViewer();
        Bundle args = new Bundle();
        args.putString(PHOTO_URL, photoUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_viewer, container, false);
        ImageView photo = view.findViewById(R.id.photo);
        // Glide.with(this) ties the load to this fragment's lifecycle, so the load stops when the
        // fragment goes away.
        Glide.with(this).load(getArguments().getString(PHOTO_URL)).into(photo);
        return view;
    }
}
