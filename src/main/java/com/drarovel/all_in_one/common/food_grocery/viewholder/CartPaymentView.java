/*
 * Shows the cart's payment methods as a radio group that is built afresh on every bind, and
 * reports each pick to the hosting screen. The screen is found by casting the row view's context
 * to OnPaymentSelect, so the activity hosting the list must implement it. Each button carries its
 * method id as a tag, which the change listener reads back.
 */
package com.drarovel.all_in_one.common.food_grocery.viewholder;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;

import java.util.List;

/**
 * The store's payment methods, one to pick; the method chosen before (selected on the response, or
 * the id given) starts picked. The screen (OnPaymentSelect) hears each choice.
 */
public class CartPaymentView extends ListItemViewModel<List<CartResponse.DataBean.PaymentMethod>> {
    /**
     * Compared with each method's id during binding; an id that matches no method checks nothing
     * on its own.
     */
    private final int selectedId;

    public CartPaymentView(List<CartResponse.DataBean.PaymentMethod> paymentMethods, int selectedId) {
        super(paymentMethods, R.layout.holder_for_payment);
        this.selectedId = selectedId;
    }

    @Override
    public ListItemViewHolder<List<CartResponse.DataBean.PaymentMethod>, ListItemViewModel<List<CartResponse.DataBean.PaymentMethod>>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener, view);
    }

    @Override
    public boolean equalsById(ListItemViewModel other) {
        // Any two payment rows count as the same item, whatever methods they hold.
        return other instanceof CartPaymentView;
    }

    static final class ItemViewHolder extends ListItemViewHolder<List<CartResponse.DataBean.PaymentMethod>, ListItemViewModel<List<CartResponse.DataBean.PaymentMethod>>> {
        @Bind(R.id.rg_payment)
        RadioGroup rg_payment;
        final OnPaymentSelect onPaymentSelect;

        ItemViewHolder(OnClickListener onClickListener, View view) {
            super(onClickListener);
            // Throws ClassCastException when the holder is made if the context does not implement
            // OnPaymentSelect.
            onPaymentSelect = (OnPaymentSelect) view.getContext();
        }

        @Override
        public void bindModel(ListItemViewModel<List<CartResponse.DataBean.PaymentMethod>> model, int position) {
            super.bindModel(model, position);
            // Removed first, so the check calls made while rebuilding do not report a pick back to
            // the screen.
            rg_payment.setOnCheckedChangeListener(null);
            rg_payment.removeAllViews();
            for (CartResponse.DataBean.PaymentMethod method : model.payload()) {
                RadioButton button = new RadioButton(rg_payment.getContext());
                // RadioGroup.check works by view id, so each new button needs its own generated
                // id.
                button.setId(View.generateViewId());
                button.setTag(method.getId());
                button.setText(method.getPayment_method());
                rg_payment.addView(button);
                // The group keeps only one button checked, so with several matches the last one
                // wins. If the first method is marked selected and selectedId equals the third's
                // id, the third ends up checked; with no match, nothing is checked.
                if (method.isSelected_index() || method.getId() == ((CartPaymentView) model).selectedId) {
                    rg_payment.check(button.getId());
                }
            }
            // Attached last, so only checks made after the rebuild reach setPaymentSelection, with
            // the tag unboxed back to the method id.
            rg_payment.setOnCheckedChangeListener((group, checkedId) ->
                    onPaymentSelect.setPaymentSelection((Integer) group.findViewById(checkedId).getTag()));
        }
    }

    public interface OnPaymentSelect {
        void setPaymentSelection(int payment_id);
    }
}
