/*
 * Binds one service row in one of two modes chosen by checkMode: a counter with plus, minus and a
 * price, or a checkbox with the counter and price hidden. Every change goes through store. It
 * updates the local count, writes the service's id, name, count, amount and price card detail id
 * to the DataBaseStore, and refreshes the count text. A counter change then reports the store's
 * total count, the row position and the service id. A checkbox change reports only whether the
 * service is now selected, and the position.
 */
package com.drarovel.all_in_one.handyman.viewholders;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.Models.ModelServiceList;
import com.drarovel.all_in_one.handyman.database.DataBaseStore;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/**
 * One service of a handyman service list. With admin pricing it is counted with plus and minus;
 * with provider pricing (checkMode) it is only checked on or off. Either way the choice is kept in
 * the category's DataBaseStore and the host is told (its total count, or the check).
 */
@Layout(R.layout.holder_service_list_item)
public class ServicelistItemPlaceHolder {

    /** The host of the list. */
    public interface OnCountChangeListner {
        /** count is the category's total count after the change. */
        void onCountChanged(int count, int position, int serviceId);

        /**
         * Used only by the checkbox. isChecked is derived from the stored count rather than read
         * again from the view.
         */
        void OnServiceCheckChange(boolean isChecked, int pos);
    }

    @View(R.id.service_name)
    TextView serviceName;
    @View(R.id.service_description)
    TextView serviceDescription;
    @View(R.id.service_price)
    TextView servicePrice;
    @View(R.id.count_layout)
    LinearLayout countLayout;
    @View(R.id.service_count)
    TextView serviceCount;
    @View(R.id.minus_btn)
    ImageView minusBtn;
    @View(R.id.plus_btn)
    ImageView plusBtn;
    @View(R.id.service_check)
    CheckBox serviceCheck;
    /**
     * PlaceHolderView fills this with the row's adapter position, which is passed to both
     * callbacks.
     */
    @Position
    int position;

    Context context;
    OnCountChangeListner listener;
    String pricingKey;
    ModelServiceList.DataBean.ArrServicesBean service;
    /**
     * The starting count comes from the host, and plus and minus step from it rather than
     * re-reading the store.
     */
    int count;
    DataBaseStore dataBaseStore;
    String callingFrom;
    boolean checkMode;

    public ServicelistItemPlaceHolder(Context context, OnCountChangeListner listener, String pricingKey,
                                      ModelServiceList.DataBean.ArrServicesBean service, int count,
                                      DataBaseStore dataBaseStore, String callingFrom, boolean checkMode) {
        this.context = context;
        this.listener = listener;
        this.pricingKey = pricingKey;
        this.service = service;
        this.count = count;
        this.dataBaseStore = dataBaseStore;
        this.callingFrom = callingFrom;
        this.checkMode = checkMode;
    }

    @Resolve
    public void onResolved() {
        serviceName.setText(service.getName());
        boolean hasDescription = service.getDescription() != null && !service.getDescription().equals("");
        serviceDescription.setVisibility(hasDescription ? android.view.View.VISIBLE : android.view.View.GONE);
        serviceDescription.setText(service.getDescription());
        // In check mode the price stays hidden even when the service has an amount.
        boolean hasPrice = !checkMode && service.getAmount() != null && !service.getAmount().equals("");
        servicePrice.setVisibility(hasPrice ? android.view.View.VISIBLE : android.view.View.GONE);
        // The text is set even when the price is hidden, so a blank amount only fills an unseen
        // label.
        servicePrice.setText(new SessionManager(context).getUserDetails().get("currency") + " " + service.getAmount());
        countLayout.setVisibility(checkMode ? android.view.View.GONE : android.view.View.VISIBLE);
        serviceCheck.setVisibility(checkMode ? android.view.View.VISIBLE : android.view.View.GONE);
        serviceCount.setText("" + count);
        // Any positive count checks the box, so a service stored with count 1 appears checked when
        // the list is rebuilt.
        serviceCheck.setChecked(count > 0);
    }

    void store(int newCount) {
        count = newCount;
        // The full service data is written on every change, including a count of 0 after
        // unchecking or after the last minus.
        dataBaseStore.setServiceCount(service.getId(), service.getName(), count, service.getAmount(), service.getSegment_price_card_detail_id());
        serviceCount.setText("" + count);
    }

    @Click(R.id.plus_btn)
    public void onPlusClick() {
        store(count + 1);
        // The total is read after store, so it already includes this change. For example, with 2
        // of this service and 1 of another, a plus reports 4.
        listener.onCountChanged(dataBaseStore.getToatServiceCount(), position, service.getId());
    }

    @Click(R.id.minus_btn)
    public void onMinusClick() {
        // The guard keeps the count at 0 or above; a minus at 0 writes nothing and tells no one.
        if (count > 0) {
            store(count - 1);
            listener.onCountChanged(dataBaseStore.getToatServiceCount(), position, service.getId());
        }
    }

    @Click(R.id.service_check)
    public void onCheckClick() {
        // By the time the click handler runs, the CheckBox has already toggled, so isChecked is
        // the new state. It is stored as count 1 or 0.
        store(serviceCheck.isChecked() ? 1 : 0);
        listener.OnServiceCheckChange(count > 0, position);
    }
}
