/*
 * A payload-free row inflated from the holder_text layout, used by the products view model as the
 * only row when a fetch leaves nothing else to show.
 */
package com.drarovel.all_in_one.grocery.ui.products;

import android.view.View;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;

public class TextItemView extends ListItemViewModel<String> {
  public TextItemView() {
    super(null, R.layout.holder_text);
  }

  @Override public ListItemViewHolder<String, ListItemViewModel<String>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
    return new ItemViewHolder(onClickListener,  view);
  }

  /**
   * Keeps no view references and adds nothing to binding, so the row shows whatever the layout
   * itself holds.
   */
  final static class ItemViewHolder extends ListItemViewHolder<String, ListItemViewModel<String>> {

    public ItemViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
      super(onClickListener);

    }

    @Override public void bindModel(ListItemViewModel<String> itemModel, int position) {
      super.bindModel(itemModel, position);

    }
  }
}
