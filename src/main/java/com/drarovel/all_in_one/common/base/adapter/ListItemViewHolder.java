package com.drarovel.all_in_one.common.base.adapter;

/**
 * Binds a row's payload to its views, which the adapter binds to the holder's fields (ButterKnife)
 * when it creates it. A click on a row goes to the adapter's listener through onClickListener().
 */
public abstract class ListItemViewHolder<T, VM extends ListItemViewModel<T>> {

    public interface OnClickListener {
        void onClick(ListItemViewModel itemModel);
    }

    private final OnClickListener onClickListener;
    protected VM itemModel;

    public ListItemViewHolder(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void bindModel(VM itemModel, int position) {
        this.itemModel = itemModel;
    }

    public OnClickListener onClickListener() {
        return onClickListener;
    }

    /** The row came on screen (the adapter calls it); holders that watch data start here. */
    public void onStart() {
    }

    /** The row went off screen (detached); a row that observes data stops here. */
    public void onStop() {
    }
}
