/*
 * Displays the introduction layout and nothing else; it has no fields, listeners or data loading
 * of its own.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.drarovel.all_in_one.R;

public class IntroductionScreen extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction_screen);

    }
}
