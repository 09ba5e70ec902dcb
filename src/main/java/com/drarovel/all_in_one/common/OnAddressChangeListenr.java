package com.drarovel.all_in_one.common;

import com.google.android.gms.maps.model.LatLng;

/** Told the new place when the user changes the location the home screen serves. */
public interface OnAddressChangeListenr {

    void onAddressSelected(LatLng latLng);
}
