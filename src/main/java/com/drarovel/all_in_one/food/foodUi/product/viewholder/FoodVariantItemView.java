/*
 * Shows one cart product variant from a ProductsTable row and lets the user raise or lower its
 * quantity. FoodVariantItemView supplies the layout and creates a FoodProductsViewHolder. The
 * holder fills the texts and image in bindModel and routes add and remove taps to
 * FoodDataBaseManager. Quantity changes come back through the manager's product LiveData, which
 * the holder observes between onStart and onStop; onChanged hands the new count to setView. A
 * count of zero notifies the hosting context through OnRemoveItems.
 */
package com.drarovel.all_in_one.food.foodUi.product.viewholder;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.common.food_grocery.data.local.ProductsTable;
import com.drarovel.all_in_one.food.di.components.DaggerItemHolderComponent;
import com.drarovel.all_in_one.food.di.modules.ItemHolderModule;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.bumptech.glide.Glide;

import javax.inject.Inject;

public class FoodVariantItemView  extends ListItemViewModel<ProductsTable> {

    public FoodVariantItemView(ProductsTable table) {
        super(table, R.layout.holder_for_variant);
    }

    @Override
    public ListItemViewHolder<ProductsTable, ListItemViewModel<ProductsTable>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View itemView) {
        return new FoodProductsViewHolder(onClickListener, itemView);
    }




    /**
     * Every row observes the same manager LiveData, so onChanged filters the updates by variant
     * id.
     */
    public final class FoodProductsViewHolder extends ListItemViewHolder<ProductsTable, ListItemViewModel<ProductsTable>> implements Observer<FoodDataBaseManager.Product> {
        @Inject
        FoodDataBaseManager foodDataBaseManager;
        TextView dish_option;
        ImageButton img_add;
        ImageButton img_remove;
        Button add_product;
        TextView txt_count;
        LinearLayout llout_add_remove;
        ImageView dish_type;
        ImageView img_resto;

        TextView dish_name;
        TextView variant_name;
        TextView dish_price;
        /**
         * Last quantity passed to setView. removeitems sends this value to the manager, while
         * additems reads the same number back from txt_count.
         */
        int count;
        int flag = 0;
        SessionManager sessionManager;

        /**
         * Injection reads the component from the application context, so that context must be a
         * MyApplication. The item view's context must implement OnRemoveItems, or the cast throws
         * ClassCastException. Injection has to finish before onStart uses the manager.
         */
        public FoodProductsViewHolder(OnClickListener onClickListener, View itemView) {
            super(onClickListener);
            DaggerItemHolderComponent.builder()
                    .applicationComponent(((MyApplication) itemView.getContext().getApplicationContext()).applicationComponent)
                    .itemHolderModule(new ItemHolderModule(FoodProductsViewHolder.this))
                    .build()
                    .inject(FoodProductsViewHolder.this);
            onRemoveItems = (OnRemoveItems) itemView.getContext();
            sessionManager=new SessionManager(itemView.getContext());
        }

        /**
         * Listeners are set again on every bind, so each lambda captures the model currently shown
         * in this row.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void bindModel(ListItemViewModel<ProductsTable> model, int position) {
            super.bindModel(model, position);
            dish_name.setText(model.payload().getProduct_title());
            variant_name.setText(model.payload().getProduct_variant_name());
            dish_price.setText(model.payload().getProduct_price());
            if(!model.payload().getOption_text().equals("")){

            }

            dish_option.setText(model.payload().getOption_text());
            Log.e("#################", model.payload().getOption_text());
            setView(model.payload().getProduct_count());
            // An empty image string hides the image. Any other value is loaded through Glide,
            // resized to 400 by 400 pixels.
            if (model.payload().getProduct_image().equals("")) {
                img_resto.setVisibility(View.GONE);
            } else {
                img_resto.setVisibility(View.VISIBLE);
                Glide.with(img_resto.getContext()).load(model.payload().getProduct_image()).override(400, 400).into(img_resto);
            }
            img_remove.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
            img_add.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));


            add_product.setOnClickListener(view -> additems(model));
            img_add.setOnClickListener(view -> additems(model));


            // The remove button is made unclickable here and re-enabled at the end of removeitems,
            // so taps are ignored while the removal call runs.
            img_remove.setOnClickListener(view ->{
                img_remove.setClickable(false);
                removeitems(model);
            });
        }

      void  onClick(){
            onClickListener().onClick(itemModel);
        }



        /**
         * observeForever is not tied to a lifecycle, so this observer stays registered until
         * onStop removes it. The two calls must stay paired.
         */
        @Override
        public void onStart() {
            super.onStart();
            foodDataBaseManager.product.observeForever(this);
        }

        @Override
        public void onStop() {
            super.onStop();
            foodDataBaseManager.product.removeObserver(this);
        }




        /**
         * Example: count 3 shows "3", makes the add/remove row visible and hides the add button.
         * Count 0 only updates the text and calls onRemoveItems on the host.
         */
        void setView(int count) {
            this.count = count;
            txt_count.setText(count + "");
            if (count == 0) {
                onRemoveItems.onRemoveItems();
            } else {
                llout_add_remove.setVisibility(View.VISIBLE);
                add_product.setVisibility(View.GONE);
            }
        }
        /**
         * The new quantity is the number shown in txt_count plus one, so a row showing 2 asks the
         * manager to store 3. parseInt throws if the text is not an integer.
         */
        void additems(ListItemViewModel<ProductsTable> model){
            foodDataBaseManager.addProductsFood(model.payload().getVarient_id(), model.payload().getProduct_id(), model.payload().getProduct_title(), model.payload().getProduct_image(), model.payload().getProduct_price(),
                    model.payload().getCurrency(), Integer.parseInt(txt_count.getText().toString())+1, model.payload().getRestaurant_id(), "FOOD_TABLE_PRODUCTS",model.payload().getOption()+"",model.payload().getOption_text()+"","");
        }


        void removeitems(ListItemViewModel<ProductsTable> model){
            Log.d("####","hdgyuegf");
            foodDataBaseManager.removeInServiceTableFood(model.payload().getVarient_id(),
                    count, model.payload().getRestaurant_id(), "FOOD_TABLE_PRODUCTS",model.payload().getProduct_id(),model.payload().getOption());
            Log.d("####","kar");
            img_remove.setClickable(true);
        }

        OnRemoveItems onRemoveItems;


        /**
         * A null product resets this row to zero, which also fires onRemoveItems. A non-null
         * product changes the row only when its id equals this row's variant id.
         */
        @Override
        public void onChanged(@Nullable FoodDataBaseManager.Product product) {
            if (product != null) {
                if (product.id == itemModel.payload().getVarient_id()) {
                    setView(product.count);
                }
            }else setView(0);
        }

    }

    /**
     * Implemented by the context hosting the list. It is called whenever a row's quantity reaches
     * zero.
     */
    public interface OnRemoveItems {
        void onRemoveItems();
    }





}
