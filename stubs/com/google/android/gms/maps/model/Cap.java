// Stand-in for Google Play services maps (needs the Google Play services app, which these
// machines lack): the shape of a polyline's end.
package com.google.android.gms.maps.model;

public class Cap {

    Cap() {
    }
}
