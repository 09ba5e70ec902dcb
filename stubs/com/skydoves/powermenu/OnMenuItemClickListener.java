// Stand-in for skydoves' OnMenuItemClickListener (the PowerMenu library is not served here).
package com.skydoves.powermenu;

public interface OnMenuItemClickListener<T> {
    void onItemClick(int position, T item);
}
