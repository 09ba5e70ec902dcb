/*
 * Feeds a pager with ProductsFragment pages whose count and titles follow the sub category list.
 * Each page gets a fresh fragment whose arguments carry the same segment, store, address, slug and
 * title. They also carry the id of the sub category at that position, or of the category itself
 * when there are none.
 */
package com.drarovel.all_in_one.grocery.ui.products;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.grocery.data.remote.model.GroceryHomeModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One products page per sub category of the category, titled with the sub category; a category
 * without sub categories gets a single page of its own products.
 */
public class ProductPagerAdapter extends FragmentStatePagerAdapter {

    final List<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean> subCategories = new ArrayList<>();
    final int segment_id;
    final String slug;
    final int business_segment_id;
    final SelectedAddress selectedAddress;
    final String category_id;
    final String title;

    @SuppressWarnings("unchecked")
    public ProductPagerAdapter(FragmentManager fm, Serializable sub_categories, int segment_id, String slug, int business_segment_id,
                               SelectedAddress selectedAddress, String category_id, String title) {
        // With this behavior only the page on screen is resumed and the others stop at started.
        // Pages far off screen are destroyed with their state saved.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        if (sub_categories != null) {
            // sub_categories must be a List of these beans, or reading an element later fails with
            // a ClassCastException. Null leaves the list empty, which selects the single-page
            // mode.
            subCategories.addAll((List<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean>) sub_categories);
        }
        this.segment_id = segment_id;
        this.slug = slug;
        this.business_segment_id = business_segment_id;
        this.selectedAddress = selectedAddress;
        this.category_id = category_id;
        this.title = title;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt(ProductsFragment.ARG_OBJECT, segment_id);
        // With sub categories of ids 4 and 9, page 1 gets 9. With none, category_id "12" gives 12,
        // and a non-numeric category_id throws NumberFormatException here.
        args.putInt(ProductsFragment.ARG_OBJECT1, subCategories.isEmpty() ? Integer.parseInt(category_id) : subCategories.get(position).getId());
        // The fragment reads the store under "category_id".
        args.putInt(ProductsFragment.ARG_OBJECT2, business_segment_id);
        args.putSerializable(ProductsFragment.ARG_OBJECT3, selectedAddress);
        args.putString(ProductsFragment.ARG_OBJECT4, slug);
        args.putString(ProductsFragment.ARG_OBJECT5, title);
        ProductsFragment fragment = new ProductsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return subCategories.isEmpty() ? 1 : subCategories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return subCategories.isEmpty() ? "" : subCategories.get(position).getTitle();
    }
}
