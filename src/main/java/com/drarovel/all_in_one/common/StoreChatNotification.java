package com.drarovel.all_in_one.common;

/** A push notification of a store's chat message: the business segment whose chat it is. */
public class StoreChatNotification {
    public String business_segment_id;
}
