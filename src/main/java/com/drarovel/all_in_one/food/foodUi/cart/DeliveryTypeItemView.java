/*
 * Shows a cart row with two radio buttons that read and write the delivery mode in the session;
 * the row's string payload is not shown. Each bind checks the button for the stored mode and only
 * then listens for changes.
 */
package com.drarovel.all_in_one.food.foodUi.cart;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

/**
 * How the order is handed over, where the app offers contactless delivery: left at the door
 * (delivery mode 1) or handed over (2). The choice is kept in the session for the order.
 */
public class DeliveryTypeItemView extends ListItemViewModel<String> {

    public DeliveryTypeItemView(String currency) {
        // The string is only kept as the row's payload; the layout is fixed.
        super(currency, R.layout.holder_for_delivery_type);
    }

    @Override
    public ListItemViewHolder<String, ListItemViewModel<String>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener, view);
    }

    @Override
    public boolean equalsById(ListItemViewModel other) {
        // Any other delivery-type row counts as the same item, whatever its string.
        return other instanceof DeliveryTypeItemView;
    }

    static final class ItemViewHolder extends ListItemViewHolder<String, ListItemViewModel<String>> {
        @Bind(R.id.rg_delivery_type)
        RadioGroup rg_delivery_type;
        @Bind(R.id.rb_contactless)
        RadioButton rb_contactless;
        @Bind(R.id.rb_hand_over)
        RadioButton rb_hand_over;
        final SessionManager sessionManager;

        ItemViewHolder(OnClickListener onClickListener, View view) {
            super(onClickListener);
            // Each holder makes its own SessionManager from the row's context.
            sessionManager = new SessionManager(view.getContext());
        }

        @Override
        public void bindModel(ListItemViewModel<String> model, int position) {
            super.bindModel(model, position);
            // The listener is dropped before check(), because check() fires it; otherwise binding,
            // or an old listener on a recycled row, would write the shown mode back to the
            // session.
            rg_delivery_type.setOnCheckedChangeListener(null);
            // Only 1 selects contactless. Any other stored value, for example 0, shows hand-over
            // without writing 2 until the user taps.
            rg_delivery_type.check(sessionManager.getDeliveryMode() == 1 ? R.id.rb_contactless : R.id.rb_hand_over);
            rg_delivery_type.setOnCheckedChangeListener((group, checkedId) ->
                    sessionManager.setDeliveryMode(checkedId == R.id.rb_contactless ? 1 : 2));
        }
    }
}
