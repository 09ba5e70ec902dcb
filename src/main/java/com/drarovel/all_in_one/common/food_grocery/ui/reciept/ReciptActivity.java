/*
 * Receipt screen for a food or grocery order that shows the receipt rows and lets the user rate
 * and tip. setupView attaches the adapter and asks the view model for the receipt of the order_id
 * extra. bindObserver sends items to the adapter, status to the progress indicator, and
 * ratingSuccess to a toast and the next screen. The rating row calls OnRating through this
 * activity as its context, and a tip row calls onTipchange. The tip stored there is sent with the
 * next rating.
 */
package com.drarovel.all_in_one.common.food_grocery.ui.reciept;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TipItemView;
import com.drarovel.all_in_one.food.foodUi.order.FoodOrderHistoryDetails;
import com.drarovel.all_in_one.grocery.base.GroceryBaseActivity;
import com.drarovel.all_in_one.grocery.di.components.GroceryActivityComponent;
import com.drarovel.all_in_one.grocery.ui.history.GroceryHistoryDetail;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import javax.inject.Inject;

public class ReciptActivity extends GroceryBaseActivity<ReceiptViewModel> implements ReciptItemForRating.onratingSelect, RecyclerViewAdapter.OnItemClickListener, TipItemView.OnTipAdded {


    @Bind(R.id.rv_reciept)
    RecyclerView rv_reciept;

    @Bind(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;

    /**
     * Injected rather than built here; a layout manager can be attached to only one RecyclerView.
     */
    @Inject
    LinearLayoutManager layoutManager;

    @Bind(R.id.back)
    LinearLayout back;

    RecyclerViewAdapter recyclerViewAdapter;

    /**
     * Null until onTipchange is called, and passed to rateDriver as it is, so a rating sent
     * without a tip sends null.
     */
    String tip_amount;


    @Override
    protected int provideId() {
        return R.layout.activity_recipt;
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

        viewModel.status.observe(this, new Observer<Status>() {
            @Override
            public void onChanged(Status status) {

                if (status.equals(Status.COMPLETED) || status.equals(Status.ERROR)) {
                    progressIndicator.smoothToHide();

                }

                else if (status.equals(Status.FETCHING)) {
                    progressIndicator.smoothToShow();
                }

            }
        });

        viewModel.ratingSuccess.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String m) {

                // The ""+ concatenation turns a null message into the text "null".
                Toast.makeText(ReciptActivity.this, ""+m, Toast.LENGTH_SHORT).show();
                // getStringExtra returns null when FLAG is absent, so equalsIgnoreCase throws and
                // the catch block runs. The catch opens the same history screen as the else
                // branch, so a missing FLAG behaves like a FLAG other than "1".
                try {
                    if (getIntent().getStringExtra("FLAG").equalsIgnoreCase("1")) {
                        finish();
                    } else {

                        if(getIntent().getExtras().getString("slug").equals("FOOD")) {
                                // The int order_id extra is passed on as a string, for example 42
                                // becomes "42", together with FLAG "1" and the same slug.
                                startActivity(new Intent(ReciptActivity.this, FoodOrderHistoryDetails.class).putExtra("FLAG","1").putExtra("order_id", ""+getIntent().getExtras().getInt("order_id")).putExtra("slug",getIntent().getExtras().getString("slug")));
                                finish();
                            }
                            else {
                                     // Any slug other than exactly "FOOD" (case-sensitive) goes to
                                     // the grocery history detail.
                                     startActivity(new Intent(ReciptActivity.this, GroceryHistoryDetail.class).putExtra("FLAG","1").putExtra("order_id", ""+getIntent().getExtras().getInt("order_id")).putExtra("slug",getIntent().getExtras().getString("slug")));
                            }

                            finish();



                    }
                }catch (Exception e){

                    if(getIntent().getExtras().getString("slug").equals("FOOD")) {
                        startActivity(new Intent(ReciptActivity.this, FoodOrderHistoryDetails.class).putExtra("FLAG","1").putExtra("order_id", ""+getIntent().getExtras().getInt("order_id")).putExtra("slug",getIntent().getExtras().getString("slug")));
                        finish();
                    }
                    else {
                        startActivity(new Intent(ReciptActivity.this, GroceryHistoryDetail.class).putExtra("FLAG","1").putExtra("order_id", ""+getIntent().getExtras().getInt("order_id")).putExtra("slug",getIntent().getExtras().getString("slug")));
                    }

                    finish();

                }



            }
        });
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
         rv_reciept.setLayoutManager(layoutManager);
        recyclerViewAdapter= new RecyclerViewAdapter(this);
        rv_reciept.setAdapter(recyclerViewAdapter);
        // A missing order_id reads as 0 and is requested as order 0.
        viewModel.receiptData(getIntent().getExtras().getInt("order_id"));
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void getDependancies(GroceryActivityComponent activityComponent) {
        activityComponent.injection(this);
    }


    @Override
    public void OnRating(String rating) {

        // The comment is always empty here; the slug and order_id come from the intent, and the
        // tip from the last onTipchange.
        viewModel.rateDriver(getIntent().getExtras().getString("slug"),rating,getIntent().getExtras().getInt("order_id"),"",tip_amount);
    }

    /**
     * Row clicks are ignored on this screen; rating and tip come in through their own callbacks.
     */
    @Override
    public void onItemClick(ListItemViewModel itemModel) {

    }

    @Override
    public void onTipchange(String tiping) {

        tip_amount =tiping;
    }
}
