package com.drarovel.all_in_one.delivery;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxi.holders.HolderDropOff;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/**
 * One added drop location: its address and a cancel button. A tap on the address tells the
 * screen which row was picked, the cancel button asks it to remove the row at that position.
 */
@Layout(R.layout.holder_drop_off_delivery)
public class HolderDropOffDelivery {

    /** Told to remove the drop row at this position. */
    public interface callback {
        void setPostionCancel(int position);
    }

    @View(R.id.drop_address)
    TextView dropAddress;
    @View(R.id.cancel_drop)
    ImageView cancelDrop;
    @Position
    int mPosition;

    private final Context context;
    private final PlaceHolderView placeHolderView;
    private final String address;
    private final HolderDropOff.callback pickCallback;
    private final callback cancelCallback;

    public HolderDropOffDelivery(Context context, PlaceHolderView placeHolderView, String address,
                                 HolderDropOff.callback pickCallback, callback cancelCallback) {
        this.context = context;
        this.placeHolderView = placeHolderView;
        this.address = address;
        this.pickCallback = pickCallback;
        this.cancelCallback = cancelCallback;
    }

    @Resolve
    private void setData() {
        dropAddress.setText("" + address);
    }

    @Click(R.id.drop_address)
    private void onPick() {
        pickCallback.setPostion(mPosition);
    }

    @Click(R.id.cancel_drop)
    private void onCancel() {
        cancelCallback.setPostionCancel(mPosition);
    }
}
