package com.drarovel.all_in_one.common.base.adapter;

import android.view.View;

import java.io.Serializable;

/**
 * One row of a RecyclerViewAdapter: its payload, the layout it is shown with (which is also its
 * view type) and the holder that binds them. A row can travel in an Intent (a screen hands an
 * updated row back as a result), so its payload must be Serializable when it does.
 */
public abstract class ListItemViewModel<T> implements Serializable {
    private final T payload;
    private final int layoutId;
    private int position;

    public ListItemViewModel(T payload, int layoutId) {
        this.payload = payload;
        this.layoutId = layoutId;
    }

    public T payload() {
        return payload;
    }

    public int layoutId() {
        return layoutId;
    }

    /** The row's place in the adapter when it was last bound. */
    public int position() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    public abstract ListItemViewHolder<T, ListItemViewModel<T>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view);

    /** Whether the other row stands for the same item; rows without an identity match only themselves. */
    public boolean equalsById(ListItemViewModel other) {
        return this == other;
    }

    /** Whether the other row shows the same content, so a swap need not rebind it. */
    public boolean equalsByContent(ListItemViewModel other) {
        return this == other;
    }
}
