package com.drarovel.all_in_one.multiService.events;

/**
 * A push notification handed to the open screens over EventBus: its title and body, the raw JSON
 * payload, and its type (e.g. WALLET_UPDATE, PAYMENT_COMPLETE, PROMOTION_NOTIFICATION).
 */
public class EventNotification {
    public String title;
    public String body;
    public String data;
    public String type;

    public EventNotification(String title, String body, String data, String type) {
        this.title = title;
        this.body = body;
        this.data = data;
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
