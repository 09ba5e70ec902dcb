package com.drarovel.all_in_one.common.food_grocery.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List helpers of the food and grocery screens.
 */
public final class ViewUtils {

    /** Told when a paged list is scrolled near its end, to load the next page. */
    public interface OnNextPageListener {
        void onNextPage();
    }

    private ViewUtils() {
    }

    /**
     * Calls the listener when the list, scrolled down, shows a row within threshold rows of its
     * end. The list must have a LinearLayoutManager.
     */
    public static void setOnNextPageListener(RecyclerView recyclerView, int threshold, OnNextPageListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (dy <= 0) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1 - threshold) {
                    listener.onNextPage();
                }
            }
        });
    }
}
