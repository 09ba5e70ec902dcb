/*
 * A grocery product row that binds the product's image, title, price, any discounted price,
 * quantity text and cart controls, with cart counts kept by FoodDataBaseManager in a table named
 * "TABLE_FOR_" plus the slug. Each holder is injected through Dagger and observes the manager's
 * product LiveData only between onStart and onStop. Add and remove clicks write to the store
 * instead of changing the count shown. The count shown comes from getProductCountById at bind time
 * and from product changes for this row's id observed afterwards.
 */
package com.drarovel.all_in_one.grocery.ui.products.viewholder;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.grocery.data.remote.model.ProductsModel;
import com.drarovel.all_in_one.grocery.di.components.DaggerGroceryItemHolderComponent;
import com.drarovel.all_in_one.grocery.di.modules.GroceryItemModule;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.bumptech.glide.Glide;

import javax.inject.Inject;

public class ProductItemVerticalView extends ListItemViewModel<ProductsModel.DataBean> {
    /**
     * Selects the cart table suffix; it is handed to each holder so reads and writes use the same
     * table.
     */
    String slug;

    public ProductItemVerticalView(ProductsModel.DataBean grocerySubCatResData, String slug) {
        super(grocerySubCatResData, R.layout.holder_item_product_hor_grocery);
        this.slug = slug;

    }

    @Override
    public ListItemViewHolder<ProductsModel.DataBean, ListItemViewModel<ProductsModel.DataBean>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener, view, slug);
    }

    public final class ItemViewHolder extends ListItemViewHolder<ProductsModel.DataBean, ListItemViewModel<ProductsModel.DataBean>> implements Observer<FoodDataBaseManager.Product> {
        Button add_product;
        ImageView img_add;
        ImageView img_remove;
        ImageView img;
        Group add_remove_btn_group;
        ConstraintLayout top_layout;
        TextView txtQuantity, txtName, txtAmount, discounted_amount, txt_count;
        SessionManager sessionManager;
        /**
         * True when the product being added has a non-empty discounted price, which makes that
         * price the one stored.
         */
        boolean dis;
        double discountedAmount;
        String slug;
        /**
         * Last count set through setView; add writes count + 1, remove passes it as is, and the
         * stock check compares against it.
         */
        int count;
        @Inject FoodDataBaseManager foodDataBaseManager;

        public ItemViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view, String slug) {
            super(onClickListener);
            this.slug = slug;
            // Fills foodDataBaseManager through a component built per holder; the application
            // context must be MyApplication or the cast throws.
            DaggerGroceryItemHolderComponent.builder()
                    .applicationComponent(((MyApplication) view.getContext().getApplicationContext()).applicationComponent)
                    .groceryItemModule(new GroceryItemModule(this))
                    .build()
                    .injection(this);

        }

        @Override
        public void onStart() {
            super.onStart();
            // observeForever is not tied to a lifecycle, so the removal in onStop is what stops
            // updates reaching this holder.
            foodDataBaseManager.product.observeForever(this);
        }

        @Override
        public void onStop() {
            super.onStop();
            foodDataBaseManager.product.removeObserver(this);
        }

        @Override
        public void bindModel(ListItemViewModel<ProductsModel.DataBean> itemModel, int position) {
            super.bindModel(itemModel, position);
            // A SessionManager is created on every bind from the image view's context and then
            // read for the preview pin, slug and primary colour.
            sessionManager = new SessionManager(img.getContext());
            // An empty image URL hides the image view instead of loading nothing into it.
            if (itemModel.payload().getImage().equals("")) {
                img.setVisibility(View.GONE);
            } else {
                img.setVisibility(View.VISIBLE);
                Glide.with(img.getContext()).load(itemModel.payload().getImage()).into(img);
            }
            // A non-empty discounted price shows the discount label and puts the strike-through
            // background on the regular price.
            if (!itemModel.payload().getDiscounted_price().equals("")) {
                // For this one preview pin the price is parsed and formatted locally with grouping
                // and two decimals: "1234.5" becomes "1,234.50" under an English default locale.
                if (sessionManager.getPreviewPin().equalsIgnoreCase("51091410")) {
                    String formatted_discounted = String.format("%,.2f", Double.parseDouble(itemModel.payload().getDiscounted_price()));
                    discounted_amount.setVisibility(View.VISIBLE);
                    txtAmount.setBackground(txtAmount.getContext().getResources().getDrawable(R.drawable.strick_through_text));
                    discounted_amount.setText(itemModel.payload().getCurrency() + " " + formatted_discounted);
                } else {
                    discounted_amount.setVisibility(View.VISIBLE);
                    txtAmount.setBackground(txtAmount.getContext().getResources().getDrawable(R.drawable.strick_through_text));
                    // Otherwise the server-formatted price is used, falling back to the raw price
                    // when it is empty or when reading it throws.
                    try {
                        if (itemModel.payload().getFormatted_discounted_price().equalsIgnoreCase("")) {
                            discounted_amount.setText(itemModel.payload().getCurrency() + " " + itemModel.payload().getDiscounted_price());
                        } else {
                            discounted_amount.setText(itemModel.payload().getCurrency() + " " + itemModel.payload().getFormatted_discounted_price());
                        }
                    } catch (Exception e) {
                        discounted_amount.setText(itemModel.payload().getCurrency() + " " + itemModel.payload().getDiscounted_price());
                    }
                }
            } else {
                discounted_amount.setVisibility(View.GONE);
                txtAmount.setBackground(null);
            }

            // Any of the three event slugs turns the add button into a reserve button and shows
            // the product description instead of the weight unit.
            if (sessionManager.getSlug().equalsIgnoreCase("EVENT") ||
                    sessionManager.getSlug().equalsIgnoreCase("EVENT_TWO") ||
                    sessionManager.getSlug().equalsIgnoreCase("EVENT_CELL")) {
                add_product.setText(img.getContext().getResources().getString(R.string.reserve));
                txtQuantity.setText("" + itemModel.payload().getProduct_description());
            } else {
                add_product.setText(img.getContext().getResources().getString(R.string.add));
                txtQuantity.setText("" + itemModel.payload().getWeight_unit());
            }

            txtName.setText(itemModel.payload().getTitle());
            if (sessionManager.getPreviewPin().equalsIgnoreCase("51091410")) {
                String formatted_price = String.format("%,.2f", Double.parseDouble(itemModel.payload().getPrice()));
                String amount = itemModel.payload().getCurrency() + " " + formatted_price;
                txtAmount.setText(amount);
            } else {
                try {
                    if (itemModel.payload().getFormatted_price().equalsIgnoreCase("")) {
                        String amount = itemModel.payload().getCurrency() + " " + itemModel.payload().getPrice();
                        txtAmount.setText(amount);
                    } else {
                        String amount = itemModel.payload().getCurrency() + " " + itemModel.payload().getFormatted_price();
                        txtAmount.setText(amount);
                    }
                } catch (Exception e) {
                    String amount = itemModel.payload().getCurrency() + " " + itemModel.payload().getPrice();
                    txtAmount.setText(amount);
                }
            }
            // Visibility depends only on the weight unit, so in event mode a weight unit of a
            // single space hides the description as well.
            if (itemModel.payload().getWeight_unit().equalsIgnoreCase(" ")) {
                txtQuantity.setVisibility(View.GONE);
            } else {
                txtQuantity.setVisibility(View.VISIBLE);
            }
            // Seeds the count from the store for this product id in the slug's table, before any
            // observer update arrives.
            setView(foodDataBaseManager.getProductCountById(itemModel.payload().getId(), "TABLE_FOR_" + slug));

            // Available products get primary-colour styling and add handlers; unavailable ones are
            // greyed out.
            if (itemModel.payload().isProduct_availability()) {
                add_product.setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
                add_product.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor() + ""));
                img_add.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor() + ""));
                img_add.setColorFilter(Color.parseColor(sessionManager.getPrimaryColor() + ""), PorterDuff.Mode.SRC_ATOP);
                add_product.setOnClickListener((view) -> {
                    additems(itemModel);
                });
                img_add.setOnClickListener((view) -> {
                    additems(itemModel);
                });
            } else {
                add_product.setTextColor(add_product.getContext().getResources().getColor(R.color.light_gray));
                add_product.setBackground(img_add.getContext().getResources().getDrawable(R.drawable.button_grocery_unselector));
                img_add.setBackground(img_add.getContext().getResources().getDrawable(R.drawable.button_grocery_unselector));
                img_add.setColorFilter(img_add.getContext().getResources().getColor(R.color.light_gray), PorterDuff.Mode.SRC_ATOP);
                // Clearing the listeners matters because holders are reused, and a row bound
                // earlier to an available product would otherwise keep its add handlers.
                add_product.setOnClickListener(null);
                img_add.setOnClickListener(null);
            }
            // Remove keeps the primary styling and stays clickable whether or not the product is
            // available.
            img_remove.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor() + ""));
            img_remove.setColorFilter(Color.parseColor(sessionManager.getPrimaryColor() + ""), PorterDuff.Mode.SRC_ATOP);
            img_remove.setOnClickListener((view) -> {
                removeitems(itemModel);
            });
            // Taps on the row body or the image go to the outer click listener with this row's
            // model.
            top_layout.setOnClickListener((view) -> {
                onClickListener().onClick(itemModel);
            });
            img.setOnClickListener((View.OnClickListener) (v -> {
                onClickListener().onClick(itemModel);
            }));
        }

        /**
         * A count of 0 shows only the add button; any other count shows the group holding the
         * remove button, the count and the plus button.
         */
        void setView(int count) {
            this.count = count;
            txt_count.setText(count + "");
            if (count == 0) {
                add_product.setVisibility(View.VISIBLE);
                add_remove_btn_group.setVisibility(View.GONE);
            } else {
                add_remove_btn_group.setVisibility(View.VISIBLE);
                add_product.setVisibility(View.GONE);
            }
        }

        /**
         * Stores one more than the current count with the chosen price: a count of 2 writes 3.
         */
        void additems(ListItemViewModel<ProductsModel.DataBean> itemModel) {
            if (!itemModel.payload().getDiscounted_price().equalsIgnoreCase("")) {
                dis = true;
            } else {
                dis = false;
            }
            // With inventory managed (flag 1), adding stops once the count reaches the stock
            // quantity: stock 3 with count 3 shows the out of stock toast and writes nothing.
            if (itemModel.payload().getManage_inventory() == 1) {
                if (itemModel.payload().getStock_quantity() <= count) {
                    Toast.makeText(img.getContext(), img.getContext().getString(R.string.out_of_stock), Toast.LENGTH_SHORT).show();
                } else {
                    if (dis) {
                        foodDataBaseManager.addProducts(itemModel.payload().getId(), itemModel.payload().getProduct_id(), itemModel.payload().getTitle(), itemModel.payload().getImage(), itemModel.payload().getDiscounted_price(), itemModel.payload().getCurrency(), count + 1, itemModel.payload().getStore_id(), "TABLE_FOR_" + slug, "", "");
                    } else {
                        foodDataBaseManager.addProducts(itemModel.payload().getId(), itemModel.payload().getProduct_id(), itemModel.payload().getTitle(), itemModel.payload().getImage(), itemModel.payload().getPrice(), itemModel.payload().getCurrency(), count + 1, itemModel.payload().getStore_id(), "TABLE_FOR_" + slug, "", "");
                    }
                }
            } else {
                // Without inventory management there is no stock cap on adding.
                if (dis) {
                    foodDataBaseManager.addProducts(itemModel.payload().getId(), itemModel.payload().getProduct_id(), itemModel.payload().getTitle(), itemModel.payload().getImage(), itemModel.payload().getDiscounted_price(), itemModel.payload().getCurrency(), count + 1, itemModel.payload().getStore_id(), "TABLE_FOR_" + slug, "", "");
                } else {
                    foodDataBaseManager.addProducts(itemModel.payload().getId(), itemModel.payload().getProduct_id(), itemModel.payload().getTitle(), itemModel.payload().getImage(), itemModel.payload().getPrice(), itemModel.payload().getCurrency(), count + 1, itemModel.payload().getStore_id(), "TABLE_FOR_" + slug, "", "");
                }
            }
        }

        /**
         * Passes the current count unchanged with id, store and table; how the stored count
         * changes is left to removeInServiceTable.
         */
        void removeitems(ListItemViewModel<ProductsModel.DataBean> itemModel) {
            foodDataBaseManager.removeInServiceTable(itemModel.payload().getId(), count, itemModel.payload().getStore_id(), "TABLE_FOR_" + slug);
        }

        @Override
        public void onChanged(FoodDataBaseManager.Product products) {
            if (products != null) {
                if (products.id == itemModel.payload().getId()) {
                    setView(products.count);
                }
            } else {
                setView(0);
            }

        }
    }
}
