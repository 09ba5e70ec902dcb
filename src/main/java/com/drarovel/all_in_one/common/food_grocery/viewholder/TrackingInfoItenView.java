/*
 * Builds a row for one tracking payload and a holder that shows it and sends the row's three
 * actions to the hosting screen. Both listeners are cast from the view's context, so that context
 * must implement OnPhoneCall and OnTipAdded, or building the holder throws. bindModel always reads
 * the order details but reads the driver only when present. The call button reads the driver's
 * phone from the payload when clicked, not at bind time.
 */
package com.drarovel.all_in_one.common.food_grocery.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.TrackingOrderModel;

/**
 * The tracked order: its status, number, store and amount, the driver with a call button once one
 * is assigned, and a tip box while a tip may be added. The screen implements OnPhoneCall (a call to
 * the driver, or "help", which opens the order's sheet) and OnTipAdded.
 */
public class TrackingInfoItenView extends ListItemViewModel<TrackingOrderModel.DataBean> {

    public interface OnPhoneCall {
        /**
         * isdriver is true for a call to the driver with the driver's phone, and false for help
         * with an empty phone.
         */
        void onPhoneCall(String phone, boolean isdriver);
    }

    public interface OnTipAdded {
        /**
         * Receives the trimmed, non-empty text of the tip box.
         */
        void onTipchange(String tip);
    }

    public TrackingInfoItenView(TrackingOrderModel.DataBean data) {
        super(data, R.layout.holder_for_tracking_info);
    }

    @Override
    public ListItemViewHolder<TrackingOrderModel.DataBean, ListItemViewModel<TrackingOrderModel.DataBean>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener, view);
    }

    static final class ItemViewHolder extends ListItemViewHolder<TrackingOrderModel.DataBean, ListItemViewModel<TrackingOrderModel.DataBean>> {
        @Bind(R.id.txt_status)
        TextView txt_status;
        @Bind(R.id.txt_order_no)
        TextView txt_order_no;
        @Bind(R.id.txt_store_name)
        TextView txt_store_name;
        @Bind(R.id.txt_order_price)
        TextView txt_order_price;
        @Bind(R.id.llout_driver)
        LinearLayout llout_driver;
        @Bind(R.id.txt_driver_name)
        TextView txt_driver_name;
        @Bind(R.id.img_call)
        ImageView img_call;
        @Bind(R.id.llout_tip)
        LinearLayout llout_tip;
        @Bind(R.id.edt_tip)
        EditText edt_tip;
        @Bind(R.id.btn_add_tip)
        Button btn_add_tip;
        final OnPhoneCall onPhoneCall;
        final OnTipAdded onTipAdded;

        ItemViewHolder(OnClickListener onClickListener, View view) {
            super(onClickListener);
            onPhoneCall = (OnPhoneCall) view.getContext();
            // Both casts use the same context, so one screen implements both interfaces.
            onTipAdded = (OnTipAdded) view.getContext();
        }

        @Override
        public void bindModel(ListItemViewModel<TrackingOrderModel.DataBean> model, int position) {
            super.bindModel(model, position);
            TrackingOrderModel.DataBean data = model.payload();
            txt_status.setText(data.getStatus_text());
            // The order details must be non-null here, since all three fields read them without a
            // check.
            txt_order_no.setText(data.getOrder_details().getOrder_no());
            txt_store_name.setText(data.getOrder_details().getStore_name());
            txt_order_price.setText(data.getOrder_details().getOrder_price());
            // A null driver hides the driver block with its call button, so onCallClick is only
            // reachable when the last bind had a driver.
            llout_driver.setVisibility(data.getDriver() == null ? View.GONE : View.VISIBLE);
            if (data.getDriver() != null) {
                txt_driver_name.setText(data.getDriver().getName());
            }
            // Tip box visibility follows the payload's tip flag on every bind.
            llout_tip.setVisibility(data.isTip_status() ? View.VISIBLE : View.GONE);
        }

        @OnClick(R.id.img_call)
        void onCallClick() {
            // Reads the driver from the payload at click time.
            onPhoneCall.onPhoneCall(itemModel.payload().getDriver().getPhone(), true);
        }

        @OnClick(R.id.txt_help)
        void onHelpClick() {
            // The screen tells help apart from a driver call by the false flag, not by the empty
            // phone.
            onPhoneCall.onPhoneCall("", false);
        }

        /** An empty box adds no tip. */
        @OnClick(R.id.btn_add_tip)
        void onAddTipClick() {
            // Trimming makes whitespace-only input count as empty; for example "  5 " sends "5".
            String tip = edt_tip.getText().toString().trim();
            if (!tip.isEmpty()) {
                onTipAdded.onTipchange(tip);
            }
        }
    }
}
