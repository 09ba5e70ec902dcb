/*
 * Binds the automatic-assignment row. On resolve it gives btn_auto_assign a rounded background in
 * the session's primary colour. A tap on the button is forwarded to the listener's
 * onAOnAutoAssignClicked. The holder keeps no state beyond its context and listener.
 */
package com.drarovel.all_in_one.handyman.viewholders;

import android.content.Context;
import android.widget.Button;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/** The first row of a provider list: let the platform assign a provider instead of choosing one. */
@Layout(R.layout.holder_automatic_assign)
public class AutomaticAssignPlaceHolder {

    /** Told when automatic assignment is asked for. */
    public interface OnAutoSelectedListner {
        void onAOnAutoAssignClicked();
    }

    @View(R.id.btn_auto_assign)
    public Button btn_auto_assign;

    Context context;
    OnAutoSelectedListner listener;

    public AutomaticAssignPlaceHolder(Context context, OnAutoSelectedListner listener) {
        this.context = context;
        this.listener = listener;
    }

    @Resolve
    public void onResolved() {
        // A new SessionManager is read on every resolve, so a changed primary colour shows the
        // next time the row is bound.
        btn_auto_assign.setBackground(AppUtils.getRoundCornerBackground(new SessionManager(context).getPrimaryColor()));
    }

    @Click(R.id.btn_auto_assign)
    public void onAutoAssignClick() {
        // The holder only reports the tap; the host decides what assignment does.
        listener.onAOnAutoAssignClicked();
    }
}
