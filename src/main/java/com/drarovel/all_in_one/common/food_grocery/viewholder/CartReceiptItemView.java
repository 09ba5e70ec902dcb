/*
 * Builds one list row from a cart receipt and two display options, plus a holder that fills the
 * receipt layout from that row. The adapter gets the holder through createViewHolder. The holder's
 * bindModel reads the payload and casts the model back to this class to reach the time-charge flag
 * and label, so the holder only works with rows of this type. Both coupon clicks read the bound
 * item model when they happen. The removal listener is taken from the view's context once, when
 * the holder is built.
 */
package com.drarovel.all_in_one.common.food_grocery.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;

/**
 * The cart's receipt: subtotal, coupon, tax, delivery, time charges and the amount to pay. With no
 * coupon on the cart, tapping the coupon line goes to the screen's item click (to pick one); with
 * one, its cross asks the screen (OnRemoveCoupan) to take it off.
 */
public class CartReceiptItemView extends ListItemViewModel<CartResponse.DataBean.Receipt> {
    /**
     * Whether the time-charges line is shown; fixed for the life of the row.
     */
    private final boolean timeChargesEnable;
    /**
     * Label set beside the time charges exactly as given.
     */
    private final String timeChargesPlaceholder;

    public CartReceiptItemView(CartResponse.DataBean.Receipt receipt, boolean timeChargesEnable, String timeChargesPlaceholder) {
        super(receipt, R.layout.holder_for_receipt);
        this.timeChargesEnable = timeChargesEnable;
        this.timeChargesPlaceholder = timeChargesPlaceholder;
    }

    @Override
    public ListItemViewHolder<CartResponse.DataBean.Receipt, ListItemViewModel<CartResponse.DataBean.Receipt>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener, view);
    }

    @Override
    public boolean equalsById(ListItemViewModel other) {
        // Any other receipt row counts as the same item by id, whatever its payload.
        return other instanceof CartReceiptItemView;
    }

    static final class ItemViewHolder extends ListItemViewHolder<CartResponse.DataBean.Receipt, ListItemViewModel<CartResponse.DataBean.Receipt>> {
        @Bind(R.id.txt_subtotal)
        TextView txt_subtotal;
        @Bind(R.id.txt_coupan)
        TextView txt_coupan;
        @Bind(R.id.img_remove_coupan)
        ImageView img_remove_coupan;
        @Bind(R.id.llout_discount)
        LinearLayout llout_discount;
        @Bind(R.id.txt_discount)
        TextView txt_discount;
        @Bind(R.id.txt_tax)
        TextView txt_tax;
        @Bind(R.id.txt_delivery_charge)
        TextView txt_delivery_charge;
        @Bind(R.id.llout_time_charges)
        LinearLayout llout_time_charges;
        @Bind(R.id.txt_time_charges)
        TextView txt_time_charges;
        @Bind(R.id.txt_time_charges_placeholder)
        TextView txt_time_charges_placeholder;
        @Bind(R.id.txt_final_amount)
        TextView txt_final_amount;
        /**
         * Null when the hosting context does not implement OnRemoveCoupan; bindModel then keeps
         * the cross hidden.
         */
        final OnRemoveCoupan onRemoveCoupan;

        ItemViewHolder(OnClickListener onClickListener, View view) {
            super(onClickListener);
            onRemoveCoupan = view.getContext() instanceof OnRemoveCoupan ? (OnRemoveCoupan) view.getContext() : null;
        }

        @Override
        public void bindModel(ListItemViewModel<CartResponse.DataBean.Receipt> model, int position) {
            super.bindModel(model, position);
            CartResponse.DataBean.Receipt receipt = model.payload();
            // The cast is needed because only this class carries the flag and label; binding any
            // other model type throws ClassCastException.
            CartReceiptItemView row = (CartReceiptItemView) model;
            // For example, currency "USD" and subtotal "12.50" show as "USD 12.50"; every amount
            // line uses the same prefix.
            String currency = receipt.getCurrency() + " ";
            txt_subtotal.setText(currency + receipt.getSubtotal());
            // A null or empty promo code both count as no coupon, and the coupon click handler
            // below uses the same test.
            boolean hasCoupan = receipt.getPromo_code() != null && !receipt.getPromo_code().isEmpty();
            txt_coupan.setText(hasCoupan ? receipt.getPromo_code() : txt_coupan.getContext().getString(R.string.apply_coupan));
            // The cross needs both a coupon and a listener, which keeps onRemoveClick unreachable
            // while onRemoveCoupan is null.
            img_remove_coupan.setVisibility(hasCoupan && onRemoveCoupan != null ? View.VISIBLE : View.GONE);
            llout_discount.setVisibility(hasCoupan ? View.VISIBLE : View.GONE);
            // The discount text is always written; only its container's visibility depends on the
            // coupon.
            txt_discount.setText("- " + currency + receipt.getDiscount());
            txt_tax.setText(currency + receipt.getTax());
            txt_delivery_charge.setText(currency + receipt.getDelivery_charge());
            llout_time_charges.setVisibility(row.timeChargesEnable ? View.VISIBLE : View.GONE);
            txt_time_charges.setText(currency + receipt.getTime_charges());
            txt_time_charges_placeholder.setText(row.timeChargesPlaceholder);
            txt_final_amount.setText(currency + receipt.getFinal_amount());
        }

        @OnClick(R.id.txt_coupan)
        void onCoupanClick() {
            // With a coupon applied the tap does nothing, so the screen's item click from this row
            // only ever means "pick a coupon".
            if (itemModel.payload().getPromo_code() == null || itemModel.payload().getPromo_code().isEmpty()) {
                onClickListener().onClick(itemModel);
            }
        }

        @OnClick(R.id.img_remove_coupan)
        void onRemoveClick() {
            // There is no null check here; it relies on the cross being shown only when the
            // listener exists.
            onRemoveCoupan.onCoupanRemove(itemModel);
        }
    }

    public interface OnRemoveCoupan {
        /**
         * Receives the bound receipt row whose coupon should be taken off.
         */
        void onCoupanRemove(ListItemViewModel<CartResponse.DataBean.Receipt> model);
    }
}
