package com.drarovel.all_in_one.busbooking;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.multiService.utils.SessionManager;

/** Test support for the bus screens: the session the splash and log-in leave, and list rows. */
public final class BusTest {
    private BusTest() {
    }

    /** The theme colours and the signed-in user (data.json's Asha, paying in GHS). */
    public static void signIn(SessionManager session) {
        session.setSecondaryColor("#E3F2FD");
        session.setColorLighter("#F5F9FF");
        session.setLoadingBar("BallPulseIndicator");
        session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "", "201234567", "+233", "",
                "female", "", "", "email", "", "GHS");
    }

    /** Lays a PlaceHolderView (a RecyclerView) out on a tall screen and counts its rows. */
    public static int count(RecyclerView list) {
        layOut(list);
        return list.getAdapter().getItemCount();
    }

    /** The row at this position, laid out as the user sees it. */
    public static View row(RecyclerView list, int position) {
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }
}
