/*
 * Shows a category's products as pages in a ViewPager, with a tab strip that is hidden when the
 * category has no sub-categories. onCreate reads the category, its sub-category list, the segment
 * ids, the slug and the delivery address from the launching intent. It passes them to a
 * ProductPagerAdapter, shows the category title in the toolbar and closes the screen when back is
 * pressed.
 */
package com.drarovel.all_in_one.grocery.ui.products;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.grocery.data.remote.model.GroceryHomeModel;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import javax.inject.Inject;

public class ProductsScreen extends BaseActivity {

    ViewPager viewPager;

    ProductPagerAdapter productPagerAdapter;

    GroceryHomeModel.ResponseBean.DataBean.CellContentsBean category;

    TextView txt_toolbar;

    @Inject
    FoodDataBaseManager foodDataBaseManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_screen);
        viewPager = findViewById(R.id.pager);
        txt_toolbar = findViewById(R.id.txt_toolbar);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        TabLayout tabLayout = findViewById(R.id.tab_layout);

        tabLayout.setupWithViewPager(viewPager);

        // The intent must carry a "category" extra, because its id, title and sub-category flag
        // are all read below.
        category = (GroceryHomeModel.ResponseBean.DataBean.CellContentsBean) getIntent().getSerializableExtra("category");


        // Only the tabs are hidden. The pager is still set up in the same way.
        if (!category.getSub_category()) {

            tabLayout.setVisibility(View.GONE);
        }


        // The ids are read under "segment_id" and "business_segment_id". The last argument passes
        // an empty title to the adapter.
        productPagerAdapter = new ProductPagerAdapter(getSupportFragmentManager(), getIntent().getSerializableExtra("sub_categories"), getIntent().getExtras().getInt("segment_id"), getIntent().getExtras().getString("slug"), getIntent().getExtras().getInt("business_segment_id"), (SelectedAddress) getIntent().getExtras().get("delivery_address"), category.getId() + "","");
        viewPager.setAdapter(productPagerAdapter);
        Log.e("####", category.getTitle());
        txt_toolbar.setText(category.getTitle());
        View back = findViewById(R.id.back);
        back.setOnClickListener(p -> {
            ProductsScreen.this.finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
