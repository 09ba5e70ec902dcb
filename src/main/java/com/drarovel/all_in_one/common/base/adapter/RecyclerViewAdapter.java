package com.drarovel.all_in_one.common.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for lists of ListItemViewModel rows of any kinds: each row's layout is its view type, and
 * the row makes the holder that binds it. Row clicks reach the OnItemClickListener.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements ListItemViewHolder.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(ListItemViewModel itemModel);
    }

    private final OnItemClickListener onItemClickListener;
    private final List<ListItemViewModel> items = new ArrayList<>();

    public RecyclerViewAdapter(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Replaces the rows, updating only those that changed (equalsById / equalsByContent). */
    public void swapItemsAndNotify(List<? extends ListItemViewModel> newItems) {
        List<ListItemViewModel> old = new ArrayList<>(items);
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return old.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return old.get(oldPosition).getClass() == newItems.get(newPosition).getClass()
                        && old.get(oldPosition).equalsById(newItems.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return old.get(oldPosition).equalsByContent(newItems.get(newPosition));
            }
        });
        items.clear();
        items.addAll(newItems);
        diff.dispatchUpdatesTo(this);
    }

    public void addItems(List<? extends ListItemViewModel> newItems) {
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Puts the row in place of the one at this position. */
    public void refreshByPosition(int position, ListItemViewModel item) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).layoutId();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        ListItemViewModel model = null;
        for (ListItemViewModel item : items) {
            if (item.layoutId() == viewType) {
                model = item;
                break;
            }
        }
        ListItemViewHolder holder = model.createViewHolder(this, view);
        ButterKnife.bind(holder, view);
        return new ViewHolder(view, holder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ListItemViewModel item = items.get(position);
        item.setPosition(position);
        holder.holder.bindModel(item, position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.holder.onStart();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.holder.onStop();
    }

    @Override
    public void onClick(ListItemViewModel itemModel) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(itemModel);
        }
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final ListItemViewHolder holder;

        ViewHolder(View itemView, ListItemViewHolder holder) {
            super(itemView);
            this.holder = holder;
        }
    }
}
