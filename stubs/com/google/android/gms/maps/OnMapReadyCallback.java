// Stand-in for Google Play services maps (needs the Google Play services app, which these
// machines lack): called with the GoogleMap once SupportMapFragment has it.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
