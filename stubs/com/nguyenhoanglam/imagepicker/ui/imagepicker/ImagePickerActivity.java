// Stand-in for nguyenhoanglam's picker screen (the image picker library is not served here): no
// gallery is shown; it finishes at once with RESULT_CANCELED and no images.
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.os.Bundle;

public class ImagePickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
