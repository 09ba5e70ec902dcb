package com.drarovel.all_in_one.multiService.model;

/** Gson model of the wallet credit reply (wallet/addMoney and the gateways' checks): its message is shown. */
public class ModelAddMoney {
    private String message;

    public String getMessage() {
        return message;
    }
}
