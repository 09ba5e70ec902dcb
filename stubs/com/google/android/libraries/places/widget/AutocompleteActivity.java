// Stand-in for the Google Places SDK (not served to this build, and needs the Google Play
// services app, which these machines lack): the autocomplete screen. There is no search here: started on
// its own it finishes at once with RESULT_CANCELED. RESULT_ERROR is the result code of a failed
// search, whose Status Autocomplete.getStatusFromIntent reads.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.os.Bundle;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
