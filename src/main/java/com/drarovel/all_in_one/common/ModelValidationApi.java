package com.drarovel.all_in_one.common;

/**
 * The sign-up validation answer: result 1 valid, 2 the email is taken, 3 the referral code is
 * wrong, with a message.
 */
public class ModelValidationApi {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
