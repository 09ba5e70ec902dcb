/*
 * Renders an order's summary amounts into holder_for_order_summary. The currency and the
 * time-charge settings come in with each row rather than from the summary, and the holder reads
 * them by casting the bound model back to ReciptItemView. Every amount shows as the currency, a
 * space, then the summary's value as given.
 */
package com.drarovel.all_in_one.common.food_grocery.ui.reciept;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.Reciept;

/**
 * The amounts of an order's receipt: subtotal, discount, tax, delivery, time charges (when the
 * order has them), tip, the total and how it was paid.
 */
public class ReciptItemView extends ListItemViewModel<Reciept.DataBean.SummaryBean> {
    private final String currency;
    /**
     * Decides only whether the time-charges block shows; its label and amount are filled either
     * way.
     */
    private final boolean timeChargesEnable;
    private final String timeChargesPlaceholder;

    public ReciptItemView(Reciept.DataBean.SummaryBean summary, String currency, boolean timeChargesEnable, String timeChargesPlaceholder) {
        super(summary, R.layout.holder_for_order_summary);
        this.currency = currency;
        this.timeChargesEnable = timeChargesEnable;
        this.timeChargesPlaceholder = timeChargesPlaceholder;
    }

    @Override
    public ListItemViewHolder<Reciept.DataBean.SummaryBean, ListItemViewModel<Reciept.DataBean.SummaryBean>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener);
    }

    static final class ItemViewHolder extends ListItemViewHolder<Reciept.DataBean.SummaryBean, ListItemViewModel<Reciept.DataBean.SummaryBean>> {
        @Bind(R.id.txt_subtotal)
        TextView txt_subtotal;
        @Bind(R.id.txt_discount)
        TextView txt_discount;
        @Bind(R.id.txt_tax)
        TextView txt_tax;
        @Bind(R.id.txt_delivery_charge)
        TextView txt_delivery_charge;
        @Bind(R.id.llout_time_charges)
        LinearLayout llout_time_charges;
        @Bind(R.id.txt_time_charges_placeholder)
        TextView txt_time_charges_placeholder;
        @Bind(R.id.txt_time_charges)
        TextView txt_time_charges;
        @Bind(R.id.txt_tip)
        TextView txt_tip;
        @Bind(R.id.txt_final_amount)
        TextView txt_final_amount;
        @Bind(R.id.txt_payment_method)
        TextView txt_payment_method;

        ItemViewHolder(OnClickListener onClickListener) {
            super(onClickListener);
        }

        @Override
        public void bindModel(ListItemViewModel<Reciept.DataBean.SummaryBean> model, int position) {
            super.bindModel(model, position);
            Reciept.DataBean.SummaryBean summary = model.payload();
            // The cast holds because this holder is only made by ReciptItemView.createViewHolder.
            ReciptItemView row = (ReciptItemView) model;
            // The space is added once here: currency USD and a subtotal of 40 show as USD 40.
            String currency = row.currency + " ";
            txt_subtotal.setText(currency + summary.getSubtotal());
            // The discount gets a leading minus, e.g. - USD 5; the value after it is shown as the
            // summary gives it.
            txt_discount.setText("- " + currency + summary.getDiscount());
            txt_tax.setText(currency + summary.getTax());
            txt_delivery_charge.setText(currency + summary.getDelivery_charge());
            // Hidden with GONE when the order has no time charges; the label and amount below are
            // still set on every bind, so a recycled row never keeps another order's text.
            llout_time_charges.setVisibility(row.timeChargesEnable ? View.VISIBLE : View.GONE);
            txt_time_charges_placeholder.setText(row.timeChargesPlaceholder);
            txt_time_charges.setText(currency + summary.getTime_charges());
            // A missing tip shows as USD 0 rather than USD null.
            txt_tip.setText(currency + (summary.getTip_amount() == null ? "0" : summary.getTip_amount()));
            txt_final_amount.setText(currency + summary.getFinal_amount());
            txt_payment_method.setText(summary.getPayment_method());
        }
    }
}
