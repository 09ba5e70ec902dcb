/*
 * Shows one menu product as a list row and turns its add and remove taps into writes to the local
 * cart table FOOD_TABLE_PRODUCTS. bindModel fills in the name, prices, discount strike-through,
 * food-type tint, image and button colours, then reads the stored quantity for the product id and
 * passes it to setView. additems and removeitems write plain products straight to the table. For
 * products with options or variants they call back to the hosting context through OnCustomized
 * instead. Between onStart and onStop the holder observes foodDataBaseManager.product, and
 * onChanged reads the stored count again to refresh the row and may reopen customization.
 */
package com.drarovel.all_in_one.food.foodUi.product.viewholder;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.food.data.remote.model.ProductResponse;
import com.drarovel.all_in_one.food.di.components.DaggerItemHolderComponent;
import com.drarovel.all_in_one.food.di.modules.ItemHolderModule;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.bumptech.glide.Glide;

import javax.inject.Inject;

public class FoodProductsItemView extends ListItemViewModel<ProductResponse.Data.ProductList.Product> {
    public FoodProductsItemView(ProductResponse.Data.ProductList.Product product) {
        super(product, R.layout.holder_for_menu_items);
    }

    @Override
    public ListItemViewHolder<ProductResponse.Data.ProductList.Product, ListItemViewModel<ProductResponse.Data.ProductList.Product>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new FoodProductsViewHolder(onClickListener, view);
    }

    /**
     * Implemented by the row's context. In additems the flag is false when nothing is stored for
     * the product id and true otherwise, while removeitems only ever passes true.
     */
    public interface OnCustomized {
        void onCustomizedClick(ListItemViewModel<ProductResponse.Data.ProductList.Product> item, boolean status);
    }

    //Holder Class
    public final class FoodProductsViewHolder extends ListItemViewHolder<ProductResponse.Data.ProductList.Product,
            ListItemViewModel<ProductResponse.Data.ProductList.Product>> implements Observer<FoodDataBaseManager.Product> {

        /**
         * Checked in onChanged together with non-empty options, and cleared after that branch
         * fires, so that branch sends its false callback at most once per setting.
         */
        boolean isFirstTime = false;
        /**
         * True when the product has no discounted price; additems uses it to choose whether the
         * full price or the discounted price is written to the cart.
         */
        boolean dis;
        /**
         * The last quantity read from the database through setView; additems writes count + 1, and
         * removeitems passes count unchanged.
         */
        int count;
        String amount = "";
        Double discountedAmount;
        RelativeLayout llout;
        LinearLayout llout_add_remove;
        ImageView img_remove, img_add, img_resto;
        TextView dish_name, dish_price, txt_count, discounted_amount;
        ImageView dish_type;
        View itemView;
        Button add_product;
        CardView cardViewImage;
        SessionManager sessionManager;
        @Inject
        FoodDataBaseManager foodDataBaseManager;
        OnCustomized onCustomized;
        /**
         * Kept so onChanged, which receives only a database product, can hand the bound model to
         * the customization callback.
         */
        private ListItemViewModel<ProductResponse.Data.ProductList.Product> currentListViewItemModel;

        public FoodProductsViewHolder(OnClickListener onClickListener, View itemView) {
            super(onClickListener);
            // Injection runs in the constructor, so foodDataBaseManager is set before bindModel or
            // onStart use it.
            DaggerItemHolderComponent.builder()
                    .applicationComponent(((MyApplication) itemView.getContext().getApplicationContext()).applicationComponent)
                    .itemHolderModule(new ItemHolderModule(this))
                    .build().inject(this);
            // The cast throws ClassCastException unless the view's context implements
            // OnCustomized.
            onCustomized = (OnCustomized) itemView.getContext();
            this.itemView = itemView;
        }

        @Override
        public void bindModel(ListItemViewModel<ProductResponse.Data.ProductList.Product> listItemViewModel, int position) {
            super.bindModel(listItemViewModel, position);

            currentListViewItemModel = listItemViewModel;


            sessionManager = new SessionManager(dish_type.getContext());
            // A food type of 1 gets the veg colour and 2 the non-veg colour; any other value,
            // including 0, falls through to the egg colour.
            if (listItemViewModel.payload().getFood_type() == 1) {
                dish_type.setColorFilter(ContextCompat.getColor(dish_type.getContext(), R.color.foodVeg), PorterDuff.Mode.SRC_IN);
            } else if (listItemViewModel.payload().getFood_type() == 2) {
                dish_type.setColorFilter(ContextCompat.getColor(dish_type.getContext(), R.color.foodNonVeg), PorterDuff.Mode.SRC_IN);
            } else {
                dish_type.setColorFilter(ContextCompat.getColor(dish_type.getContext(), R.color.foodEgg), PorterDuff.Mode.SRC_IN);
            }

            // If the discounted price is null, equals throws and the empty catch skips the whole
            // block, so the discount views keep whatever state the recycled row last had.
            try {
                if (!listItemViewModel.payload().getDiscounted_price().equals("")) {
                    discounted_amount.setVisibility(View.VISIBLE);
                    // The strike-through is drawn by a background drawable, so the no-discount
                    // branch below removes both that background and the paint flag.
                    dish_price.setBackground(dish_price.getContext().getResources().getDrawable(R.drawable.strick_through_text));

                    try {
                        // The formatted discount is preferred; an empty string takes the else
                        // branch and a null one throws into the catch, and both show the raw
                        // discounted price.
                        if (!listItemViewModel.payload().getFormatted_discount_price().equalsIgnoreCase("")){
                            discounted_amount.setText(listItemViewModel.payload().getCurrency() + " " + listItemViewModel.payload().getFormatted_discount_price());
                        }else {
                            discounted_amount.setText(listItemViewModel.payload().getCurrency() + " " + listItemViewModel.payload().getDiscounted_price());
                        }
                    } catch (Exception e) {
                        discounted_amount.setText(listItemViewModel.payload().getCurrency() + " " + listItemViewModel.payload().getDiscounted_price());
                    }
                } else {
                    // Reset explicitly because a recycled row may have been showing a discounted
                    // product before.
                    dish_price.setPaintFlags(dish_price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    dish_price.setBackground(null);
                    discounted_amount.setVisibility(View.GONE);
                }
            } catch (Exception e) {


            }
            dish_name.setText(listItemViewModel.payload().getProduct_name());
            try {
                // The same formatted-then-raw fallback as the discount, applied to the main price.
                if (!listItemViewModel.payload().getFormatted_product_price().equalsIgnoreCase("")){
                    dish_price.setText(listItemViewModel.payload().getCurrency() + " " + listItemViewModel.payload().getFormatted_product_price());
                }else {
                    dish_price.setText(listItemViewModel.payload().getCurrency() + " " + listItemViewModel.payload().getProduct_price());
                }
            } catch (Exception e) {
                dish_price.setText(listItemViewModel.payload().getCurrency() + " " + listItemViewModel.payload().getProduct_price());
            }
            // The stored quantity decides whether the row shows the add button or the stepper.
            setView(foodDataBaseManager.getProductCountByProductId(listItemViewModel.payload().getProduct_id(), "FOOD_TABLE_PRODUCTS"));
            // Visibility follows the cover image field, while the image actually loaded is
            // getProduct_image at 600x600.
            if (listItemViewModel.payload().getProduct_cover_image().equals("")) {
                img_resto.setVisibility(View.GONE);
                cardViewImage.setVisibility(View.GONE);
            } else {
                cardViewImage.setVisibility(View.VISIBLE);
                img_resto.setVisibility(View.VISIBLE);
                Glide.with(img_resto.getContext())
                        .load(listItemViewModel.payload().getProduct_image())
                        .override(600, 600)
                        .into(img_resto);
            }
            // An available product gets primary-colour styling and click handlers. An unavailable
            // one is greyed out and its listeners are set to null, so a recycled row keeps no
            // handler from an earlier product.
            if (listItemViewModel.payload().isProduct_availability()) {
                // The session's primary colour string is passed to Color.parseColor, which accepts
                // forms such as #RRGGBB or #AARRGGBB and throws on anything it cannot parse.
                add_product.setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
                add_product.setBackground(AppUtils.getRoundCornerOutline("" + sessionManager.getPrimaryColor()));
                img_add.setBackground(AppUtils.getRoundCornerOutline("" + sessionManager.getPrimaryColor()));
                img_add.setColorFilter(Color.parseColor("" + sessionManager.getPrimaryColor()), PorterDuff.Mode.SRC_ATOP);
                add_product.setOnClickListener(v -> {
                    additems(listItemViewModel);
                });
                img_add.setOnClickListener(v -> {
                    additems(listItemViewModel);
                });

            } else {
                add_product.setTextColor(add_product.getContext().getResources().getColor(R.color.light_gray));
                add_product.setBackground(add_product.getContext().getResources().getDrawable(R.drawable.button_grocery_unselector));

                img_add.setBackground(img_add.getContext().getResources().getDrawable(R.drawable.button_grocery_unselector));
                add_product.setOnClickListener(null);
                img_add.setOnClickListener(null);
            }
            // The remove button is styled and wired whether or not the product is available.
            img_remove.setBackground(AppUtils.getRoundCornerOutline("" + sessionManager.getPrimaryColor()));
            img_remove.setColorFilter(Color.parseColor("" + sessionManager.getPrimaryColor()), PorterDuff.Mode.SRC_ATOP);
            img_remove.setOnClickListener(v -> removeitems(listItemViewModel));


        }

        /**
         * Forwards the bound model to the list's shared click listener.
         */
        void onClick() {
            onClickListener().onClick(itemModel);
        }

        @Override
        public void onStart() {
            super.onStart();
            // observeForever is not tied to a lifecycle, so the removeObserver call in onStop is
            // what stops updates reaching this holder.
            foodDataBaseManager.product.observeForever(this);
        }

        @Override
        public void onStop() {
            super.onStop();
            foodDataBaseManager.product.removeObserver(this);
        }

        /**
         * A count of 0 shows only the add button; any other count hides it and shows the stepper
         * with that number.
         */
        void setView(int count) {
            this.count = count;
            txt_count.setText("" + count);
            if (count == 0) {
                add_product.setVisibility(View.VISIBLE);
                llout_add_remove.setVisibility(View.GONE);
            } else {
                llout_add_remove.setVisibility(View.VISIBLE);
                add_product.setVisibility(View.GONE);
            }

        }

        void additems(ListItemViewModel<ProductResponse.Data.ProductList.Product> item) {
            // Only products with neither options nor variants are written here; any others go to
            // the customization callback in the else branch.
            if (item.payload().getArr_option().size() == 0 && item.payload().getArr_variant().size() == 0) {
                // This check only logs whether the restaurant already has rows; it does not change
                // what is written.
                if (foodDataBaseManager.userExist("FOOD_TABLE_PRODUCTS", item.payload().getRestaurant_id())) {
                    Log.d("Hello", "exist");


                } else {
                    Log.d("Hello", "no_exist");
                }
                if (item.payload().getDiscounted_price().equals("")) {
                    dis = true;
                } else {
                    dis = false;
                }
                // Inventory applies only when manage_inventory is 1; otherwise the quantity can
                // grow without limit.
                if (item.payload().getManage_inventory() == 1) {
                    // With stock 3 and count 3 or more a toast is shown and nothing is written.
                    // With count 2, quantity 3 is written.
                    if (item.payload().getStock_quantity() <= count) {
                        Toast.makeText(img_add.getContext(), img_add.getContext().getString(R.string.out_of_stock), Toast.LENGTH_SHORT).show();
                    } else {
                        if (dis == true) {
                            // The price column gets the full price when there is no discount, or
                            // the discounted price otherwise. Quantity is the current count plus
                            // one, for example count 0 writes 1.
                            foodDataBaseManager.addProductsFood(item.payload().getId(), item.payload().getProduct_id(), item.payload().getProduct_name(), item.payload().getProduct_cover_image(), item.payload().getProduct_price(), item.payload().getCurrency(), count + 1, item.payload().getRestaurant_id(), "FOOD_TABLE_PRODUCTS", "","", "");
                        } else {
                            foodDataBaseManager.addProductsFood(item.payload().getId(), item.payload().getProduct_id(), item.payload().getProduct_name(), item.payload().getProduct_cover_image(), item.payload().getDiscounted_price(), item.payload().getCurrency(), count + 1, item.payload().getRestaurant_id(), "FOOD_TABLE_PRODUCTS", "","", "");

                        }

                    }
                } else {
                    if (dis == true) {
                        foodDataBaseManager.addProductsFood(item.payload().getId(), item.payload().getProduct_id(), item.payload().getProduct_name(), item.payload().getProduct_cover_image(), item.payload().getProduct_price(), item.payload().getCurrency(), count + 1, item.payload().getRestaurant_id(), "FOOD_TABLE_PRODUCTS", "","", "");
                    } else {
                        foodDataBaseManager.addProductsFood(item.payload().getId(), item.payload().getProduct_id(), item.payload().getProduct_name(), item.payload().getProduct_cover_image(), item.payload().getDiscounted_price(), item.payload().getCurrency(), count + 1, item.payload().getRestaurant_id(), "FOOD_TABLE_PRODUCTS", "","", "");

                    }
                }
            } else {


                // For a customizable product, the flag tells the host whether this product id
                // already has stored rows.
                if (foodDataBaseManager.getProductCountByProductId(item.payload().getProduct_id(), "FOOD_TABLE_PRODUCTS") == 0) {
                    onCustomized.onCustomizedClick(item, false);
                } else {
                    onCustomized.onCustomizedClick(item, true);

                }

            }


        }

        void removeitems(ListItemViewModel<ProductResponse.Data.ProductList.Product> item) {
            if (item.payload().getArr_option().size() == 0 && item.payload().getArr_variant().size() == 0) {
                // Passes the current count, not count minus one; what the stored quantity becomes
                // is decided inside removeInServiceTableFood.
                foodDataBaseManager.removeInServiceTableFood(item.payload().getId(), count, item.payload().getRestaurant_id(), "FOOD_TABLE_PRODUCTS", item.payload().getProduct_id(), "");
            } else {
                // At a stored count of 0 a remove tap on a customizable product does nothing.
                if (foodDataBaseManager.getProductCountByProductId(item.payload().getProduct_id(), "FOOD_TABLE_PRODUCTS") != 0) {
                    onCustomized.onCustomizedClick(item, true);
                }

            }
        }


        @Override
        public void onChanged(FoodDataBaseManager.Product product) {
            // A null emission resets the row to the add button.
            if (product != null) {
                // One LiveData carries changes for every product, so an emission for a different
                // id still refreshes this row's count in the else branch below.
                if (product.product_id == itemModel.payload().getProduct_id()) {
                    Log.e("%%%%%%%%%%%%%%%", "" + itemModel.payload().getId());
                    Log.e("%%%%%%%%%%%%%%%", "" + foodDataBaseManager.getProductCountByProductId(itemModel.payload().getProduct_id(), "FOOD_TABLE_PRODUCTS"));
                    if (isFirstTime && !product.options.isEmpty()) {
                        onCustomized.onCustomizedClick(currentListViewItemModel, false);
                        isFirstTime = false;
                    } else if (!product.options.isEmpty()) {
                        // When the option id list read from the database differs from the emitted
                        // options, only the count is refreshed. When they match, customization
                        // reopens with true and the count is refreshed.
                        if (!foodDataBaseManager.getOptionIDList(product.id, "FOOD_TABLE_PRODUCTS", product.options).equalsIgnoreCase(product.options)) {
                            setView(foodDataBaseManager.getProductCountByProductId(itemModel.payload().getProduct_id(), "FOOD_TABLE_PRODUCTS"));
                        } else {
                            onCustomized.onCustomizedClick(currentListViewItemModel, true);
                            setView(foodDataBaseManager.getProductCountByProductId(itemModel.payload().getProduct_id(), "FOOD_TABLE_PRODUCTS"));

                        }
                    } else {
                        // A plain product only refreshes its count. A customizable one also
                        // reopens customization when its stored count is not 0.
                        if (itemModel.payload().getArr_variant().size() == 0 && itemModel.payload().getArr_option().size() == 0) {
                            setView(foodDataBaseManager.getProductCountByProductId(itemModel.payload().getProduct_id(), "FOOD_TABLE_PRODUCTS"));
                        } else {
                            if (foodDataBaseManager.getProductCountByProductId(itemModel.payload().getProduct_id(), "FOOD_TABLE_PRODUCTS") == 0) {
                                setView(foodDataBaseManager.getProductCountByProductId(itemModel.payload().getProduct_id(), "FOOD_TABLE_PRODUCTS"));
                            } else {
                                setView(foodDataBaseManager.getProductCountByProductId(itemModel.payload().getProduct_id(), "FOOD_TABLE_PRODUCTS"));
                                onCustomized.onCustomizedClick(currentListViewItemModel, true);
                            }
                        }
                    }
                } else {
                    setView(foodDataBaseManager.getProductCountByProductId(itemModel.payload().getProduct_id(), "FOOD_TABLE_PRODUCTS"));
                }


            } else {
                setView(0);
            }
        }
    }

}
