/*
 * Builds a single list row whose payload is the currency string, with a holder that draws three
 * fixed tip buttons and keeps the choice itself. The choice lives only in the holder's selected
 * index, not in the model, so a holder rebound to another row keeps the index it had. Each tap
 * changes the index, redraws all three buttons through bindModel, and then sends the amount to the
 * listener cast from the view's context.
 */
package com.drarovel.all_in_one.common.food_grocery.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

/**
 * A tip for the delivery person: three amounts to pick from; tapping the picked one again takes
 * the tip back. The screen (OnTipAdded) hears the amount, "" for no tip.
 */
public class TipItemView extends ListItemViewModel<String> {
    /**
     * Amounts in button order: index 0 to 2 matches txt_tip_one to txt_tip_three and the selected
     * field.
     */
    static final String[] TIPS = {"5", "10", "20"};

    public TipItemView(String currency) {
        super(currency, R.layout.holder_for_tip);
    }

    @Override
    public ListItemViewHolder<String, ListItemViewModel<String>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener, view);
    }

    @Override
    public boolean equalsById(ListItemViewModel other) {
        return other instanceof TipItemView;
    }

    @Override
    public boolean equalsByContent(ListItemViewModel other) {
        // Two tip rows have the same content only when their currency strings are equal.
        return other instanceof TipItemView && payload().equals(other.payload());
    }

    static final class ItemViewHolder extends ListItemViewHolder<String, ListItemViewModel<String>> {
        @Bind(R.id.txt_tip_one)
        TextView txt_tip_one;
        @Bind(R.id.txt_tip_two)
        TextView txt_tip_two;
        @Bind(R.id.txt_tip_three)
        TextView txt_tip_three;
        /**
         * The context is cast without a check, so a context that does not implement OnTipAdded
         * makes building the holder throw ClassCastException.
         */
        final OnTipAdded onTipAdded;
        /**
         * Parsed with Color.parseColor on every bind, so it must be a colour string that method
         * accepts, such as "#RRGGBB".
         */
        final String primaryColor;
        /**
         * -1 means no tip is picked; otherwise it is an index from 0 to 2 into TIPS.
         */
        int selected = -1;

        ItemViewHolder(OnClickListener onClickListener, View view) {
            super(onClickListener);
            onTipAdded = (OnTipAdded) view.getContext();
            primaryColor = new SessionManager(view.getContext()).getPrimaryColor();
        }

        @Override
        public void bindModel(ListItemViewModel<String> model, int position) {
            super.bindModel(model, position);
            TextView[] tips = {txt_tip_one, txt_tip_two, txt_tip_three};
            for (int i = 0; i < tips.length; i++) {
                // For example, payload "USD" labels the buttons "USD 5", "USD 10" and "USD 20".
                tips[i].setText(model.payload() + " " + TIPS[i]);
                tips[i].setSelected(i == selected);
                tips[i].setTextColor(i == selected ? Color.WHITE : Color.BLACK);
                tips[i].setBackgroundColor(i == selected ? Color.parseColor(primaryColor) : Color.TRANSPARENT);
            }
        }

        @OnClick(R.id.txt_tip_one)
        void onTipOne() {
            pick(0);
        }

        @OnClick(R.id.txt_tip_two)
        void onTipTwo() {
            pick(1);
        }

        @OnClick(R.id.txt_tip_three)
        void onTipThree() {
            pick(2);
        }

        private void pick(int tip) {
            // For example, with selected 1, a tap on button 1 gives -1 (tip taken back) and a tap
            // on button 2 gives 2.
            selected = selected == tip ? -1 : tip;
            // Redraws from the current model; position 0 is passed whatever the row's real
            // position.
            bindModel(itemModel, 0);
            // For example, selected 2 sends "20", and -1 sends "".
            onTipAdded.onTipchange(selected == -1 ? "" : TIPS[selected]);
        }
    }

    public interface OnTipAdded {
        void onTipchange(String amount);
    }
}
