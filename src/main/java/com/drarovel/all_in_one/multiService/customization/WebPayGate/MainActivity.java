/*
 * Shows the activity_main2 layout and nothing else; it keeps no state and reads nothing from the
 * intent that started it.
 */
package com.drarovel.all_in_one.multiService.customization.WebPayGate;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.drarovel.all_in_one.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
    }
}
