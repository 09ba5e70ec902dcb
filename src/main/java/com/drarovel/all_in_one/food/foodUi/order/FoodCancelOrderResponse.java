package com.drarovel.all_in_one.food.foodUi.order;

/**
 * Answer of an order cancellation (food or grocery): result "1" when the order was cancelled,
 * otherwise the server's message.
 */
public class FoodCancelOrderResponse {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
