/*
 * Shows each cell of a product option group as a checkbox row, then assembles the cart entry from
 * the cells chosen across all groups. bindModel shows the cell at the row's position. Its checkbox
 * listener keeps each cell's selected flag and the group's no_of_selection counter within
 * max_selection. updateData walks every option group of the parent product and returns early when
 * a mandatory group has nothing selected. Otherwise it sums the prices, joins the cell titles and
 * ids, clears the selections and writes the entry through FoodDataBaseManager.
 */
package com.drarovel.all_in_one.food.foodUi.product.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.food.data.remote.model.ProductResponse;
import com.drarovel.all_in_one.food.foodUi.product.FoodMainDescriptionActivity;

import java.util.ArrayList;

import butterknife.Bind;
import butterknife.OnClick;

public class MultiItemViewSecond extends ListItemViewModel<ProductResponse.Data.ProductList.Product.ArrVariantBean> {


    /**
     * The parent product model that updateData reads option groups from, and the manager it writes
     * the cart entry to. Both are set by the constructor.
     */
    FoodDataBaseManager foodDataBaseManager;
    ListItemViewModel<ProductResponse.Data.ProductList.Product> listViewItemModelProduct;

    public MultiItemViewSecond(ListItemViewModel<ProductResponse.Data.ProductList.Product> listViewItemModelProduct, FoodDataBaseManager foodDataBaseManager, ProductResponse.Data.ProductList.Product.ArrVariantBean content, String currency) {
        super(content, R.layout.holder_for_multi_selection);
        this.currency = currency;

        this.listViewItemModelProduct = listViewItemModelProduct;
        this.foodDataBaseManager = foodDataBaseManager;

    }

    String currency;

    /**
     * Both equality checks return false for any model, so two instances are never reported equal
     * by id or by content.
     */
    @Override
    public boolean equalsByContent(ListItemViewModel model) {
        return false;
    }

    @Override
    public boolean equalsById(ListItemViewModel model) {
        return false;
    }


    @Override
    public ListItemViewHolder<ProductResponse.Data.ProductList.Product.ArrVariantBean, ListItemViewModel<ProductResponse.Data.ProductList.Product.ArrVariantBean>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View itemView) {
        return new ItemViewHolder(onClickListener, itemView, currency);
    }

    /**
     * Puts a comma after each id, including the last: [4, 9] gives "4,9," and an empty list gives
     * an empty string. updateData passes the result as the option field of the cart entry.
     */
    public String GetStringArray(ArrayList<Integer> arr) {

        // declare and initialize a String
        String array = "";
        for (Integer str : arr) {
            array += str + ",";
        }
        return array;
    }

    class ItemViewHolder extends ListItemViewHolder<ProductResponse.Data.ProductList.Product.ArrVariantBean, ListItemViewModel<ProductResponse.Data.ProductList.Product.ArrVariantBean>> {

        String currency;
        View itemview;

        public ItemViewHolder(OnClickListener onClickListener, View itemview, String currency) {
            super(onClickListener);
            this.itemview = itemview;
            this.currency = currency;

        }

        @Bind(R.id.txt_price)
        TextView txt_price;

        @Bind(R.id.txt_title)
        TextView txt_title;

        @Bind(R.id.checkbox)
        CheckBox checkBox;


        /**
         * The row's cell is chosen by list position: position 2 shows cell 2 of cell_contents, so
         * the group needs at least position + 1 cells. An empty price shows nothing; otherwise
         * currency "$" and price "1.5" show "$ 1.5".
         */
        @Override
        public void bindModel(ListItemViewModel<ProductResponse.Data.ProductList.Product.ArrVariantBean> listViewItemModel, int postion) {
            super.bindModel(listViewItemModel, postion);
            txt_price.setText(listViewItemModel.payload().getCell_contents().get(postion).getPrice().equals("") ? "" : currency + " " + listViewItemModel.payload().getCell_contents().get(postion).getPrice());
            txt_title.setText(listViewItemModel.payload().getCell_contents().get(postion).getTitle());

            //set deselected all

            for (int i = 0; i < listViewItemModel.payload().getCell_contents().size(); i++) {
                // Each bind clears the selected flag of every cell in the group, not only this
                // row's cell. no_of_selection is left as it was.
                listViewItemModel.payload().getCell_contents().get(i).setSelected(false);

            }
            checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {

                // A check succeeds only while no_of_selection is below max_selection. With max 2
                // and two cells chosen, a third check is undone, the box is unticked and the
                // group's message is shown as a Toast. The untick re-enters this listener with
                // isChecked false, but that cell is already unselected, so the counter is not
                // lowered.
                if (isChecked) {
                    if (listViewItemModel.payload().getNo_of_selection() < listViewItemModel.payload().getMax_selection()) {
                        listViewItemModel.payload().getCell_contents().get(postion).setSelected(true);
                        listViewItemModel.payload().setNo_of_selection(listViewItemModel.payload().getNo_of_selection() + 1);

                    } else {

                        listViewItemModel.payload().getCell_contents().get(postion).setSelected(false);
                        checkBox.setChecked(false);
                        Toast.makeText(itemview.getContext(), listViewItemModel.payload().getMessageX(), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    // Only a cell currently marked selected lowers the counter, so no_of_selection
                    // drops once for each cell that raised it.
                    if (listViewItemModel.payload().getCell_contents().get(postion).isSelected()) {
                        listViewItemModel.payload().getCell_contents().get(postion).setSelected(false);
                        listViewItemModel.payload().setNo_of_selection(listViewItemModel.payload().getNo_of_selection() - 1);
                    }
                }
            });


        }

        @OnClick(R.id.root)
        void onClick() {
            onClickListener().onClick(itemModel);
        }


        /**
         * product_price_with_addons must parse as a double. If it parses to zero and the product
         * has a non-empty price, that price becomes the starting total.
         */
        public void updateData(int restro_id, int variant_id, String product_price_with_addons) {
            listViewItemModelProduct.payload().getId();

            double product_price_with_adds = Double.parseDouble(product_price_with_addons);
            ArrayList<Integer> addons = new ArrayList<>();
            // fall back to the base product price when no price was passed in
            if (product_price_with_adds == 0 && (listViewItemModelProduct.payload().getProduct_price() != null && !listViewItemModelProduct.payload().getProduct_price().equals(""))) {
                product_price_with_adds = Double.parseDouble(listViewItemModelProduct.payload().getProduct_price());
            }
            // First pass: if any mandatory group has no selected cell, the method returns before
            // any selection is cleared or anything is written.
            for (int i = 0; i < listViewItemModelProduct.payload().getArr_option().size(); i++) {
                if (listViewItemModelProduct.payload().getArr_option().get(i).isMandatory()) {
                    boolean anySelected = false;
                    for (int j = 0; j < listViewItemModelProduct.payload().getArr_option().get(i).getCell_contents().size(); j++) {
                        if (listViewItemModelProduct.payload().getArr_option().get(i).getCell_contents().get(j).isSelected()) {
                            anySelected = true;
                        }
                    }
                    if (!anySelected) {
                        return;
                    }
                }
            }
            // Example: start 100. Group A has "Cheese" at "20" and "Olives" at "" selected, and
            // group B has "Large" at "30". The total becomes 150, the titles read "Cheese,Olives",
            // then a new line, then "Large", and addons holds the three cell ids.
            String titleDescription = "";
            for (int i = 0; i < listViewItemModelProduct.payload().getArr_option().size(); i++) {
                int count = 0;
                for (int j = 0; j < listViewItemModelProduct.payload().getArr_option().get(i).getCell_contents().size(); j++) {
                    if (listViewItemModelProduct.payload().getArr_option().get(i).getCell_contents().get(j).isSelected()) {
                        double price = 0;
                        // A null or empty cell price adds 0; any other price must parse as a
                        // double.
                        product_price_with_adds += (listViewItemModelProduct.payload().getArr_option().get(i).getCell_contents().get(j).getPrice() != null && !listViewItemModelProduct.payload().getArr_option().get(i).getCell_contents().get(j).getPrice().equals("")) ? Double.parseDouble(listViewItemModelProduct.payload().getArr_option().get(i).getCell_contents().get(j).getPrice()) : price;
                        addons.add(listViewItemModelProduct.payload().getArr_option().get(i).getCell_contents().get(j).getId());
                        count = count + 1;
                        // The first selected cell of a group starts a new line, or starts the text
                        // when it is empty. Any other selected cell is appended after a comma.
                        if (count == 1) {
                            if (titleDescription.equals("")) {
                                titleDescription = listViewItemModelProduct.payload().getArr_option().get(i).getCell_contents().get(j).getTitle();

                            } else {
                                titleDescription = titleDescription + "\n" + listViewItemModelProduct.payload().getArr_option().get(i).getCell_contents().get(j).getTitle();

                            }
                        } else {
                            titleDescription = titleDescription + "," + listViewItemModelProduct.payload().getArr_option().get(i).getCell_contents().get(j).getTitle();

                        }
                        // Clearing each counted cell leaves every option group unselected for the
                        // next product.
                        listViewItemModelProduct.payload().getArr_option().get(i).getCell_contents().get(j).setSelected(false);

                    }
                }
                // a mandatory option with nothing selected aborts the add
                if (listViewItemModelProduct.payload().getArr_option().get(i).isMandatory()) {
                    if (count == 0) {
                        // Returns before anything is written to the cart.
                        return;
                    }
                }


            }
            // The quantity is parsed from FoodMainDescriptionActivity.strCount, which must hold an
            // integer. The summed total goes in as text, with the joined addon ids and titles as
            // the option and option text. A count lookup for the same variant in the products
            // table follows.
            foodDataBaseManager.addProductsFood(variant_id, restro_id, listViewItemModelProduct.payload().getProduct_name(), listViewItemModelProduct.payload().getProduct_cover_image(), product_price_with_adds + "",
                    listViewItemModelProduct.payload().getCurrency(), Integer.parseInt(FoodMainDescriptionActivity.strCount), listViewItemModelProduct.payload().getRestaurant_id(), "FOOD_TABLE_PRODUCTS", GetStringArray(addons), titleDescription, "");
            foodDataBaseManager.getProductCountById(variant_id, "FOOD_TABLE_PRODUCTS");


        }

    }
}
