package com.drarovel.all_in_one.multiService.events;

/**
 * EventBus event for a push notification that screens react to, told apart by its type (for
 * example "WALLET_UPDATE" or "PAYMENT_COMPLETE").
 */
public class EventNotification {
    public String type;
}
