// Stand-in for the Google Places SDK (not served to this build, and needs the Google Play
// services app, which these machines lack): builds the intent that opens AutocompleteActivity, and reads
// the picked Place or the error Status back from a result intent. Nothing picks a place here:
// a test (or the caller) makes the result intent with resultIntent / errorIntent.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {

    public static final String EXTRA_PLACE = "com.google.android.libraries.places.PLACE";
    public static final String EXTRA_STATUS_CODE = "com.google.android.libraries.places.STATUS_CODE";
    public static final String EXTRA_STATUS_MESSAGE = "com.google.android.libraries.places.STATUS_MESSAGE";

    private Autocomplete() {
    }

    /** The place in a RESULT_OK intent, or null when it holds none. */
    public static Place getPlaceFromIntent(Intent intent) {
        return intent.getParcelableExtra(EXTRA_PLACE);
    }

    /** The status in a RESULT_ERROR intent. */
    public static Status getStatusFromIntent(Intent intent) {
        return new Status(intent.getIntExtra(EXTRA_STATUS_CODE, 13), intent.getStringExtra(EXTRA_STATUS_MESSAGE));
    }

    /** A RESULT_OK intent holding {@code place}. */
    public static Intent resultIntent(Place place) {
        return new Intent().putExtra(EXTRA_PLACE, place);
    }

    /** A RESULT_ERROR intent holding {@code status}. */
    public static Intent errorIntent(Status status) {
        return new Intent()
                .putExtra(EXTRA_STATUS_CODE, status.getStatusCode())
                .putExtra(EXTRA_STATUS_MESSAGE, status.getStatusMessage());
    }

    public static final class IntentBuilder {

        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;
        private String country;
        private RectangularBounds locationBias;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = new ArrayList<>(fields);
        }

        public IntentBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public IntentBuilder setLocationBias(RectangularBounds locationBias) {
            this.locationBias = locationBias;
            return this;
        }

        public Intent build(Context context) {
            ArrayList<String> fieldNames = new ArrayList<>();
            for (Place.Field field : fields) {
                fieldNames.add(field.name());
            }
            Intent intent = new Intent(context, AutocompleteActivity.class)
                    .putExtra("mode", mode.name())
                    .putStringArrayListExtra("fields", fieldNames);
            if (country != null) {
                intent.putExtra("country", country);
            }
            if (locationBias != null) {
                intent.putExtra("bias", new double[] {
                        locationBias.getSouthwest().latitude, locationBias.getSouthwest().longitude,
                        locationBias.getNortheast().latitude, locationBias.getNortheast().longitude});
            }
            return intent;
        }
    }
}
