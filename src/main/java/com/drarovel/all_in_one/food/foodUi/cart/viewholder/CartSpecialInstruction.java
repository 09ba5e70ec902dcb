/*
 * Shows an editable special-instructions field as a list row and streams its text to the host. The
 * view model reports itself equal to any other row, both by id and by content. Its holder casts
 * the view's Context to onSpecialIntractionAdd, and each bind attaches a TextWatcher that sends
 * the field's full text on every change.
 */
package com.drarovel.all_in_one.food.foodUi.cart.viewholder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;

public class CartSpecialInstruction extends ListItemViewModel<String> {

    public CartSpecialInstruction(String payload) {
        super(payload, R.layout.holder_for_add_instructions);
    }

    @Override
    public ListItemViewHolder<String, ListItemViewModel<String>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener ,view);
    }

    @Override
    public boolean equalsById(ListItemViewModel other) {
        // Returns true for any other row, including rows of other types, so no id comparison can
        // report a different item.
        return true;
    }

    @Override
    public boolean equalsByContent(ListItemViewModel other) {
        return true;
    }

     static final class ItemViewHolder extends ListItemViewHolder<String ,ListItemViewModel<String>>{
        EditText add_instruction;
        CartSpecialInstruction.onSpecialIntractionAdd onSpecialIntractionAdd;
        TextWatcher watcher;
        ItemViewHolder(OnClickListener listener, View itemView) {
            super(listener);
            // The Context must implement onSpecialIntractionAdd, or this cast throws
            // ClassCastException.
            onSpecialIntractionAdd=(onSpecialIntractionAdd) itemView.getContext();
        }

        @Override
        public void bindModel(ListItemViewModel<String> model, int pos) {
            super.bindModel(model, pos);
            // Each call to bindModel replaces the previous watcher on the same EditText.
            add_instruction.removeTextChangedListener(watcher);
            watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Sends the whole current text, not just the changed span, on every change.
                    // For example, typing "no" sends "n" and then "no".
                    onSpecialIntractionAdd.onSpecialAdd(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            add_instruction.addTextChangedListener(watcher);

        }
    }
    public interface onSpecialIntractionAdd{
        void onSpecialAdd(String spInstruction);
    }
}
