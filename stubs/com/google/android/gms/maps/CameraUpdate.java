// Stand-in for Google Play services maps (needs the Google Play services app, which these
// machines lack): a camera change, applied to the current position by
// GoogleMap.moveCamera / animateCamera. Made by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Change {
        CameraPosition apply(CameraPosition current, GoogleMap map);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
