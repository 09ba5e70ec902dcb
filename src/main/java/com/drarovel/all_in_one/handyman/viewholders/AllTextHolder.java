/*
 * Binds the heading row of the provider list. On resolve it writes the sort label given to the
 * constructor into sort_text. A tap on sort_lout is passed straight to the listener's
 * OnNearByCLick, and the host decides what to do with it.
 */
package com.drarovel.all_in_one.handyman.viewholders;

import android.content.Context;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/** The heading of the all-providers list with the current sort; tapping the sort asks to change it. */
@Layout(R.layout.holder_all_text)
public class AllTextHolder {

    public interface OnNearByLoutClickListner {
        void OnNearByCLick();
    }

    @View(R.id.sort_text)
    TextView sortText;

    Context context;
    OnNearByLoutClickListner listner;
    /**
     * The label is read only in onResolved, so a changed value shows only after the row is bound
     * again.
     */
    String sortby;

    public AllTextHolder(Context context, OnNearByLoutClickListner listner, String sortby) {
        this.context = context;
        this.listner = listner;
        this.sortby = sortby;
    }

    @Resolve
    public void onResolved() {
        sortText.setText(sortby);
    }

    @Click(R.id.sort_lout)
    public void onSortClick() {
        // There is no null check here, so the host must supply a listener or the tap throws a
        // NullPointerException.
        listner.OnNearByCLick();
    }
}
