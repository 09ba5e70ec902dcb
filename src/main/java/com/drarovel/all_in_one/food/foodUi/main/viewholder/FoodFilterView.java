/*
 * Supplies one list row that holds a switch whose checked state is the Boolean payload. The row's
 * holder takes its listener from the context of the parent view, so that context must implement
 * OnSwitchChange. The holder reports only toggles that differ from the payload.
 */
package com.drarovel.all_in_one.food.foodUi.main.viewholder;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.Bind;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;

public class FoodFilterView extends  ListItemViewModel<Boolean> {

    Boolean type;

    public FoodFilterView(Boolean type) {
        super(type, R.layout.holder_for_foodfilter);
        this.type = type;
        Log.e("#####dkd",""+ this.type);
    }


    @Override
    public ListItemViewHolder<Boolean, ListItemViewModel<Boolean>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View parent) {
        // The holder receives the same Boolean, although binding reads the switch state from the
        // model's payload.
        return new ItemViewHolder(onClickListener,parent,type);
    }

    class ItemViewHolder extends  ListItemViewHolder<Boolean, ListItemViewModel<Boolean>>{
        @Bind(R.id.switch1) Switch switch1;
        OnSwitchChange onSwitchChange;
        Boolean type;


        public ItemViewHolder(OnClickListener onClickListener, View parent,Boolean type) {
            super(onClickListener);
            // Casting the parent's context means a host that does not implement OnSwitchChange
            // throws ClassCastException when the row is created.
            onSwitchChange= (OnSwitchChange) parent.getContext();
            this.type=type;
        }

        @Override
        public void bindModel(ListItemViewModel<Boolean> listItemViewModel,int pos) {
            super.bindModel(listItemViewModel, pos);
             switch1.setText(R.string.veg);
             // The old listener is removed before setChecked, so restoring a recycled row's state
             // does not fire a change.
             switch1.setOnCheckedChangeListener(null);
             // The Boolean payload is unboxed here, so it must not be null.
             switch1.setChecked( listItemViewModel.payload() );
            switch1
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            Log.e("##@@@",""+isChecked);
                            // Only report a change that differs from the current filter state
                            if (isChecked!=listItemViewModel.payload())
                            onSwitchChange.onSwitchChange(isChecked);

                        }


                    });
        }
    }

    /**
     * Implemented by the context that hosts the list, which receives the new switch state.
     */
    public interface OnSwitchChange {
        void onSwitchChange(boolean isChecked);
    }


}
