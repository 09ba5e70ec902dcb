package com.drarovel.all_in_one.common.food_grocery.data.local;

/**
 * EventBus event of a food or grocery order push: which order changed and the id of the tray
 * notification shown for it (so a screen can clear it).
 */
public class OrderNotification {
    private final int order_id;
    private final Integer notication_id;

    public OrderNotification(int order_id, Integer notication_id) {
        this.order_id = order_id;
        this.notication_id = notication_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public Integer getNotication_id() {
        return notication_id;
    }
}
