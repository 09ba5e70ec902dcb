package com.drarovel.all_in_one.handyman.viewholders;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.Models.ModelBiddingPromoCode;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/**
 * One promo code of PromoActivity's list, with a radio button. The chosen row's position is kept in
 * selected_radio_position, static so that it outlives the screen; the checkout resets it to -1 when
 * it is left.
 */
@Layout(R.layout.holder_promo_list_item)
public class PromoListtemHolder {

    public static int selected_radio_position = -1;

    /** Told which code was chosen. */
    public interface OnPromoSelected {
        void onPromoSelected(int position, String promoCode);
    }

    @View(R.id.promo_radio)
    RadioButton promoRadio;
    @View(R.id.promo_code_text)
    TextView promoCodeText;
    @View(R.id.promo_description_text)
    TextView promoDescriptionText;

    Context context;
    ModelBiddingPromoCode.DataBean dataBean;
    int position;
    OnPromoSelected listener;

    public PromoListtemHolder(Context context, ModelBiddingPromoCode.DataBean dataBean, int position, OnPromoSelected listener) {
        this.context = context;
        this.dataBean = dataBean;
        this.position = position;
        this.listener = listener;
    }

    @Resolve
    public void onResolved() {
        promoCodeText.setText(dataBean.getPromoCode());
        promoDescriptionText.setText(dataBean.getPromo_code_description());
        promoRadio.setChecked(position == selected_radio_position);
    }

    @Click(R.id.promo_item_layout)
    public void onItemClick() {
        selected_radio_position = position;
        listener.onPromoSelected(position, dataBean.getPromoCode());
    }
}
