package com.drarovel.all_in_one.common;

import android.os.Bundle;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;

/** A product of a store's category, opened from the products list with the ids of the product, category and store. */
public class GroceryProductScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grocery_product_screen);
        ((TextView) findViewById(R.id.grocery_product_title)).setText("" + getIntent().getStringExtra("title"));
    }
}
