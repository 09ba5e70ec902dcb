package com.drarovel.all_in_one.taxi.activities;

import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.taxi.models.ModelViewServcesAndCars;

/**
 * The first design's taxi home. Other screens read what it loaded last: the services and cars of
 * the rider's area, whose config_data gives the currency that card payments are made in.
 */
public class MainActivity extends BaseActivity {
    public static ModelViewServcesAndCars mModelViewServcesAndCars;
}
