/*
 * Presents one cart product as a list row. CartItemView wraps a product-details payload with the
 * cart item layout and builds an ItemViewHolder, whose bindModel fills the row's views from that
 * payload. Quantity changes are not applied to the row itself. The add, remove and delete handlers
 * each build a comma-joined string of option ids, then pass the variant id, the requested
 * quantity, the product id and that string to the hosting Context. That Context must implement
 * OnItemUpdate. equalsById and equalsByContent let the list decide whether two rows show the same
 * product and whether its content differs.
 */
package com.drarovel.all_in_one.food.foodUi.cart.viewholder;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.bumptech.glide.Glide;

public class CartItemView extends ListItemViewModel<CartResponse.DataBean.ProductDetailsBean> {
    public CartItemView(CartResponse.DataBean.ProductDetailsBean payload) {
        super(payload, R.layout.holder_for_cart_items);
    }

    @Override
    public ListItemViewHolder<CartResponse.DataBean.ProductDetailsBean, ListItemViewModel<CartResponse.DataBean.ProductDetailsBean>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener,view);

    }

    /**
     * A row of any other view-model type never matches. Otherwise identity is delegated to the
     * payload's own equalsById.
     */
    @Override
    public boolean equalsById(ListItemViewModel other) {
        if (other instanceof CartItemView){
            CartResponse.DataBean.ProductDetailsBean cart = ((CartItemView) other).payload();
            return payload().equalsById( cart);
        }
        return false;
    }

    @Override
    public boolean equalsByContent(ListItemViewModel other) {
        if (other instanceof CartItemView){
            CartResponse.DataBean.ProductDetailsBean cart = ((CartItemView) other).payload();
            return payload().equals(cart);
        }
        return false;
    }

    /**
     * Holds the row's views and the host callback. bindModel fills the views, and the click
     * handlers report requested quantities back to the host.
     */
    class ItemViewHolder extends ListItemViewHolder<CartResponse.DataBean.ProductDetailsBean,ListItemViewModel<CartResponse.DataBean.ProductDetailsBean>>{
        CardView llout_img;
        ImageView img_resto;
        ImageView dish_type;
        TextView item_name,item_price,txt_out_of_stock,txt_customization;
        TextView discounted_amount;
        TextView item_total;
        ImageView img_remove,img_add;
        SessionManager sessionManager;
        Double discountedAmount;

        OnItemUpdate onItemUpdate;
        /**
         * Scratch string for the comma-joined option ids. Each click handler resets it to empty
         * before rebuilding it.
         */
        String option1="";
        ItemViewHolder(OnClickListener listener, View itemView) {
            super(listener);
            // The view's Context is cast to OnItemUpdate, so a host Context that does not
            // implement it makes construction throw ClassCastException.
            onItemUpdate=(OnItemUpdate)itemView.getContext();

        }

        @Override
        public void bindModel(ListItemViewModel<CartResponse.DataBean.ProductDetailsBean> model, int pos) {
            super.bindModel(model, pos);
            // A fresh SessionManager on each bind supplies the primary color used for the add and
            // remove buttons.
            sessionManager=new SessionManager(item_name.getContext());

            // The primary color is turned into a string for both the rounded outline and
            // Color.parseColor, so it must be in a form parseColor accepts, such as "#RRGGBB".
            img_remove.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()+""));
            img_remove.setColorFilter(Color.parseColor(sessionManager.getPrimaryColor()+""), PorterDuff.Mode.SRC_ATOP);

            img_add.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()+""));
            img_add.setColorFilter(Color.parseColor(sessionManager.getPrimaryColor()+""), PorterDuff.Mode.SRC_ATOP);


            item_name.setText(model.payload().getProduct_name());
            item_price.setText(model.payload().getCurrency()+" "+model.payload().getProduct_price());

            // An empty cover image string hides both the image and its card container. The else
            // branch sets both back to VISIBLE because a recycled holder may have been hidden by
            // an earlier bind.
            if (model.payload().getProduct_cover_image().equals("")){

                img_resto.setVisibility(View.GONE);
                llout_img.setVisibility(View.GONE);
            }
            else {
                llout_img.setVisibility(View.VISIBLE);
                img_resto.setVisibility(View.VISIBLE);

                // Glide loads the cover image resized to 400x400 pixels.
                Glide.with(img_resto.getContext()).load(model.payload().getProduct_cover_image()).override(400,400).into(img_resto);
            }
            // Food type 1 tints the marker with foodVeg and 2 with foodNonVeg. Any other value,
            // including 0, falls through to foodEgg.
            if (model.payload().getFood_type()==1){
                dish_type.setColorFilter(ContextCompat.getColor(dish_type.getContext(), R.color.foodVeg), PorterDuff.Mode.SRC_IN);
            }else  if (model.payload().getFood_type()==2){
                dish_type.setColorFilter(ContextCompat.getColor(dish_type.getContext(), R.color.foodNonVeg), PorterDuff.Mode.SRC_IN);
            }
            else
            {
                dish_type.setColorFilter(ContextCompat.getColor(dish_type.getContext(), R.color.foodEgg), PorterDuff.Mode.SRC_IN);
            }
            // A non-empty discounted price shows the discount line and puts a strike-through
            // drawable behind the original price. The else branch clears both the background and
            // the strike-through paint flag, so a recycled row does not keep them.
            if (!model.payload().getDiscounted_price().equals("")){
                discounted_amount.setVisibility(View.VISIBLE);
                item_price.setBackground(item_price.getContext().getResources().getDrawable(R.drawable.strick_through_text));
                discounted_amount.setText(model.payload().getCurrency()+" "+model.payload().getDiscounted_price());
            }else{
                item_price.setBackground(null);
                item_price.setPaintFlags(item_price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                discounted_amount.setVisibility(View.GONE);
            }

            setView(model.payload().getQuantity());
            // The label shows when the item is out of stock or when variant status is 2. If
            // reading either value throws, the label is hidden.
            try {
                if (model.payload().isItem_out_of_stock()){
                    txt_out_of_stock.setVisibility(View.VISIBLE);
                }   else if(model.payload().getVariant_status()==2){
                    txt_out_of_stock.setVisibility(View.VISIBLE);
                }   else {
                    txt_out_of_stock.setVisibility(View.GONE);
                }
            }catch (Exception e){
                txt_out_of_stock.setVisibility(View.GONE);
            }

            // Builds the customization text from the variant heading and the option names. For
            // example, with no heading and options "Cheese" and "Olives" the loop gives
            // "Cheese,Olives". With no heading and no options the text stays empty.
            String optional="";
            if (!model.payload().getVariant_title_heading().equals("")){
                optional=model.payload().getVariant_title_heading()+" : "+model.payload().getVariant_title()+"\n";
            }
            for (int i=0;i<model.payload().getArr_option().size();i++){
                if (optional.equals("")){
                    optional=model.payload().getArr_option().get(i).getOption_name();
                }else{
                    optional=optional+","+model.payload().getArr_option().get(i).getOption_name();
                }
            }
            txt_customization.setText(optional);
        }
        /**
         * Shows the quantity as text through string concatenation, so 2 becomes "2". It does not
         * change the payload, so the shown number only changes on a later bind.
         */
        void setView (int qty){
            item_total.setText(""+qty);
        }

        /**
         * Requests quantity + 1, so 2 becomes 3. Option ids are joined with commas into option1,
         * e.g. ids 3 and 7 give "3,7"; each click joins them anew.
         */
        void onaddClick(){
            option1="";
            if (itemModel.payload().getArr_option().size()>0){
                for (int i=0;i<itemModel.payload().getArr_option().size();i++){
                    if (option1 .equals("")){
                        option1=""+itemModel.payload().getArr_option().get(i).getId();
                    }
                    else {
                        option1=option1+","+itemModel.payload().getArr_option().get(i).getId();
                    }
                }

                 onItemUpdate.onUpdate(itemModel.payload().getProduct_variant_id(),itemModel.payload().getQuantity()+1,itemModel.payload().getProduct_id(),option1+"");
            }else {
                // With no options, option1 stays empty, so the host receives an empty option
                // string.
                onItemUpdate.onUpdate(itemModel.payload().getProduct_variant_id(),itemModel.payload().getQuantity()+1,itemModel.payload().getProduct_id(),option1+"");
            }
        }
        /**
         * Requests quantity - 1, so 3 becomes 2, along with the same comma-joined option ids that
         * onaddClick builds. The value is passed to the host as is.
         */
        void OnremoveClick(){
            option1="";
            if (itemModel.payload().getArr_option().size()>0){
                for (int i=0;i<itemModel.payload().getArr_option().size();i++){
                    if (option1 .equals("")){
                        option1=""+itemModel.payload().getArr_option().get(i).getId();
                    }
                    else {
                        option1=option1+","+itemModel.payload().getArr_option().get(i).getId();
                    }
                }
                onItemUpdate.onUpdate(itemModel.payload().getProduct_variant_id(),itemModel.payload().getQuantity()-1,itemModel.payload().getProduct_id(),option1+"");
            }else {
                onItemUpdate.onUpdate(itemModel.payload().getProduct_variant_id(),itemModel.payload().getQuantity()-1,itemModel.payload().getProduct_id(),option1+"");

            }
        }
        /**
         * Deletes the item by requesting quantity 0 for the same variant, product and option ids,
         * through the same onUpdate callback.
         */
        void OnDeleteClick(){
            option1="";
            if (itemModel.payload().getArr_option().size()>0){
                for (int i=0;i<itemModel.payload().getArr_option().size();i++){
                    if (option1 .equals("")){
                        option1=""+itemModel.payload().getArr_option().get(i).getId();
                    }
                    else {
                        option1=option1+","+itemModel.payload().getArr_option().get(i).getId();
                    }
                }
                onItemUpdate.onUpdate(itemModel.payload().getProduct_variant_id(),0,itemModel.payload().getProduct_id(),option1+"");
            }else {
                onItemUpdate.onUpdate(itemModel.payload().getProduct_variant_id(),0,itemModel.payload().getProduct_id(),option1+"");
            }

        }
    }
    /**
     * Host callback for quantity changes. quantity is the requested new total (current plus or
     * minus one, or 0), and option is the comma-joined option ids or an empty string.
     */
    public interface OnItemUpdate{
        void onUpdate(int product_variant_id,int quantity,int product_id,String option);
    }


}
