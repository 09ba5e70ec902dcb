// Stand-in for the Google Places SDK (not served to this build, and needs the Google Play
// services app, which these machines lack): how the autocomplete screen is shown.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN,
    OVERLAY
}
