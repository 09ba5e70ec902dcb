/*
 * Shows one pool-seat option as a text row. When tapped, it reports its adapter position to the
 * OnSeatClickListner given at construction, and the caller maps that position back to a seat.
 */
package com.drarovel.all_in_one.taxi;

import android.content.Context;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

@Layout(R.layout.pool_seat_layout)
public class HolderbottomSheet {


    @View(R.id.seat_txt)
    TextView seat_txt;
    @Position
   int position;

    Context context;
    String seat_name;
    OnSeatClickListner onSeatClickListner;

/**
 * This callback receives only the tapped row's position, not the seat name.
 */
public  interface OnSeatClickListner
{
   void  onClickSeat(int position);
}

    public HolderbottomSheet(Context context, String seat_name, OnSeatClickListner onSeatClickListner) {
        this.context = context;
        this.seat_name = seat_name;
        this.onSeatClickListner = onSeatClickListner;


    }


    @Resolve
    public void onResolve()
    {
        // The seat label is set exactly as given; no formatting is applied.
        seat_txt.setText(seat_name);
    }

    @Click(R.id.seat_txt)
    public void onClick()
    {
        // The position is the one the library injected for this row, and onSeatClickListner must
        // be non-null for the tap to be delivered.
        onSeatClickListner.onClickSeat(position);
    }
}
