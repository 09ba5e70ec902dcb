/*
 * Binds one coupon row in a PlaceHolderView list, showing a promo code, its description and a
 * radio button. The checked row is tracked by the static selected_radio_position, which every
 * CouponHolder shares. OnResolve checks only the row whose injected position equals that value. A
 * tap on either the row or its radio records the row's position and passes the displayed code to
 * the listener. Other rows' radios change only when they are resolved again.
 */
package com.drarovel.all_in_one.deliveryNewFlow.holders;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

@Layout(R.layout.item_coupons)
public class CouponHolder {

    @View(R.id.parent_item)
    LinearLayout parent_item;
    /**
     * Injected by the library with this row's adapter position, and compared against
     * selected_radio_position both when binding and when clicked.
     */
    @Position
    int position;
    @View(R.id.promo_code_text)
    TextView promo_code_text;
    @View(R.id.description_text)
    TextView description_textview;
    @View(R.id.radio_select_promo)
    RadioButton radio_select_promo;


    String promocode;
    String promocode_description;
    OnSelectPromoRadioListner onSelectPromoRadioListner;

    Context context;
    /**
     * -1 means no row is chosen, since adapter positions start at 0. Being static, it outlives a
     * single list, and the shown code never sets it back to -1.
     */
    public static int selected_radio_position = -1;


    public CouponHolder(Context context, String promocode, String promocode_description,
                        OnSelectPromoRadioListner onSelectPromoRadioListner) {
        this.context = context;
        this.promocode = promocode;
        this.promocode_description = promocode_description;
        this.onSelectPromoRadioListner = onSelectPromoRadioListner;
    }



    @Click(R.id.parent_item)
    private void onItemClcik() {
        selected_radio_position = position;
        // The code is read back from the bound TextView, which OnResolve filled from promocode, so
        // the listener gets exactly what the row shows.
        onSelectPromoRadioListner.onSelectedRadio(promo_code_text.getText().toString());

    }

    @Click(R.id.radio_select_promo)
    private void onRadioSelected() {
        selected_radio_position = position;

        onSelectPromoRadioListner.onSelectedRadio(promo_code_text.getText().toString());

    }

    @Resolve
    private void OnResolve() {
        promo_code_text.setText(promocode);
        description_textview.setText(promocode_description);


        // Example: after a tap on row 2 the value is 2, so on the next resolve only row 2 checks
        // its radio and every other row unchecks, which clears an earlier choice.
        if (selected_radio_position == position) {
            radio_select_promo.setChecked(true);
        } else {
            radio_select_promo.setChecked(false);
        }
    }

    public interface OnSelectPromoRadioListner {
        void onSelectedRadio(String promocode);
    }
}
