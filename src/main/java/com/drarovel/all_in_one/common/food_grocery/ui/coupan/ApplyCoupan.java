/*
 * Activity that lists the coupons for a segment and location and applies a promo code to a cart,
 * either typed by the user or taken from a tapped row. setupView attaches the adapter and asks the
 * view model for the list. bindObserver links the view model's LiveData: items fill the list,
 * status shows or hides the progress indicator, and cartitems marks a successful apply. On success
 * the activity finishes with RESULT_OK and hands the result, the caller's position and the code
 * back. The launching intent is expected to carry segment_id, latitude, longitude, cart_id, type
 * and position.
 */
package com.drarovel.all_in_one.common.food_grocery.ui.coupan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CoupanList;
import com.drarovel.all_in_one.food.di.components.ActivityComponent;
import com.drarovel.all_in_one.food.foodUi.base.FoodBaseActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class ApplyCoupan extends FoodBaseActivity<ApplyCoupanViewModel> implements RecyclerViewAdapter.OnItemClickListener {


    @Bind(R.id.promo_code)
    EditText promo_code;

    @Bind(R.id.txt_applycode)
    TextView txt_applycode;

    @Bind(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;

    @Bind(R.id.rv_coupanlist)
    RecyclerView rv_coupanlist;

    String coupan="";
    /**
     * Created in setupView; the items observer calls it, so the list only updates once setupView
     * has run.
     */
    RecyclerViewAdapter recyclerViewAdapter;

    @Override
    protected int provideId() {
        return R.layout.activity_apply_coupan;
    }

    @Override
    protected void getDependancies(ActivityComponent activityComponent) {

        activityComponent.injection(this);
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        rv_coupanlist.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewAdapter= new RecyclerViewAdapter(this);
        rv_coupanlist.setAdapter(recyclerViewAdapter);

        // getExtras() must be non-null or this throws. A missing int or double key reads as 0, so
        // an absent segment_id asks for segment 0 rather than failing.
        viewModel.getRestoCoupans(getIntent().getExtras().getInt("segment_id"),getIntent().getExtras().getDouble("latitude"),getIntent().getExtras().getDouble("longitude"));
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        // Color.parseColor throws IllegalArgumentException if the stored primary colour is not a
        // colour string it accepts.
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        findViewById(R.id.back).setOnClickListener(view -> finish());
        txt_applycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an exactly empty field is rejected; a field holding just a space is sent as
                // the code " ".
                if(promo_code.getText().toString().equals("")){
                    Toast.makeText(ApplyCoupan.this, "Please enter promo code", Toast.LENGTH_SHORT).show();
                }
                else {

                    // Both paths to applyCoupans pass the same cart, segment, location and type
                    // extras; only the code differs, read here from the text field.
                    viewModel.applyCoupans(getIntent().getExtras().getInt("cart_id"), getIntent().getExtras().getInt("segment_id"),  getIntent().getExtras().getDouble("latitude"), getIntent().getExtras().getDouble("longitude"),promo_code.getText().toString(),getIntent().getExtras().getString("type"));
                }

            }
        });

    }

    @Override
    protected void bindObserver() {
        super.bindObserver();
        viewModel.items.observe(this, new Observer<List<ListItemViewModel>>() {
            @Override
            public void onChanged(List<ListItemViewModel> listItemViewModels) {
                recyclerViewAdapter.swapItemsAndNotify(listItemViewModels);
            }
        });

        viewModel.cartitems.observe(this, itemViewModel -> {
            // The coupan extra is read from the text field when the result arrives, not when the
            // request was made. After a tap this is the code onItemClick wrote into the field.
            setResult(RESULT_OK, new Intent().putExtra("result", itemViewModel).putExtra("position", getIntent().getExtras().getInt("position")).putExtra("coupan",promo_code.getText().toString()));
            finish();
        });
        viewModel.status.observe(this, new Observer<Status>() {
            @Override
            public void onChanged(Status status) {

                // COMPLETED and ERROR both hide the indicator; any other status leaves it as it
                // is.
                if (status.equals(Status.COMPLETED) || status.equals(Status.ERROR)) {
                    progressIndicator.smoothToHide();

                }

                else if (status.equals(Status.FETCHING)) {
                    progressIndicator.smoothToShow();
                }

            }
        });

    }



    @Override
    public void onItemClick(ListItemViewModel itemModel) {

        // The ""+ concatenation turns a null promo code into the text "null", and that same text
        // is both shown in the field and sent in the request.
        promo_code.setText(""+((CoupanList.DataBean) itemModel.payload()).getPromoCode());
        viewModel.applyCoupans(getIntent().getExtras().getInt("cart_id"), getIntent().getExtras().getInt("segment_id"),  getIntent().getExtras().getDouble("latitude"), getIntent().getExtras().getDouble("longitude"),""+((CoupanList.DataBean) itemModel.payload()).getPromoCode(),getIntent().getExtras().getString("type"));


    }
}
