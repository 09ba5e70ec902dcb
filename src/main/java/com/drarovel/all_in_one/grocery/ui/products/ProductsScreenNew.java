/*
 * Works like the plain products screen, and also tints the tabs, header and status bar with the
 * session's primary colour and adds a floating chat button. onCreate reads the category and the
 * pager inputs from the launching intent and builds a ProductPagerAdapter from them. Unlike the
 * plain screen, it also forwards the intent's "title" extra to the adapter. Back closes the
 * screen, and the chat button opens the chat screen for the business segment.
 */
package com.drarovel.all_in_one.grocery.ui.products;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.grocery.data.remote.model.GroceryHomeModel;
import com.drarovel.all_in_one.grocery.ui.chat.GrocerChatActivity;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import javax.inject.Inject;

public class ProductsScreenNew extends BaseActivity {

    ViewPager viewPager;

    ProductPagerAdapter productPagerAdapter;

    GroceryHomeModel.ResponseBean.DataBean.CellContentsBean category;

    TextView txt_toolbar;

    @Inject
    FoodDataBaseManager foodDataBaseManager;
    LinearLayout layout_background;
    SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the plain products screen.
        setContentView(R.layout.activity_products_screen);
        sessionManager = new SessionManager(this);
        viewPager = findViewById(R.id.pager);
        txt_toolbar = findViewById(R.id.txt_toolbar);
        floating_chat = findViewById(R.id.floating_chat);
        layout_background = findViewById(R.id.layout_background);
        viewPager.setOffscreenPageLimit(1);
        // Android uses the first state set that matches a view. Selected tabs therefore match the
        // first entry, and the empty array catches every other tab.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_selected},
                new int[0]
        };

        // The colours follow the same order as the states. A selected tab gets the primary colour,
        // and every other tab gets black.
        int[] colors = new int[] {
                Color.parseColor(""+sessionManager.getPrimaryColor()),
        getResources().getColor(R.color.black)
        };

        ColorStateList myList = new ColorStateList(states, colors);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // The tab indicator uses the same primary colour as the selected tab text.
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(""+sessionManager.getPrimaryColor()));
        tabLayout.setTabTextColors(myList);

        tabLayout.setupWithViewPager(viewPager);
        layout_background.setBackgroundColor(Color.parseColor(""+sessionManager.getPrimaryColor()));
        // The status bar gets the same colour as the header background.
        changeStatusbarColour(""+sessionManager.getPrimaryColor());

        // The intent must carry a "category" extra, because it is read below without any check.
        category = (GroceryHomeModel.ResponseBean.DataBean.CellContentsBean) getIntent().getSerializableExtra("category");


        if (!category.getSub_category()) {

            tabLayout.setVisibility(View.GONE);
        }

// The chat screen receives the business segment id converted to a string.
floating_chat.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        startActivity(new Intent(ProductsScreenNew.this, GrocerChatActivity.class).putExtra("business_segment_id",""+getIntent().getExtras().getInt("business_segment_id")));

    }
});
        // Same inputs as the plain screen, except that the intent's "title" extra replaces the
        // empty title.
        productPagerAdapter = new ProductPagerAdapter(getSupportFragmentManager(), getIntent().getSerializableExtra("sub_categories"), getIntent().getExtras().getInt("segment_id"), getIntent().getExtras().getString("slug"), getIntent().getExtras().getInt("business_segment_id"), (SelectedAddress) getIntent().getExtras().get("delivery_address"), category.getId() + "",getIntent().getStringExtra("title"));
        viewPager.setAdapter(productPagerAdapter);
        Log.e("####", category.getTitle());
        txt_toolbar.setText(category.getTitle());
        View back = findViewById(R.id.back);
        back.setOnClickListener(p -> {
            ProductsScreenNew.this.finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Declared here at the end of the class, but assigned in onCreate before its click listener is
     * set.
     */
    FloatingActionButton floating_chat;

}
