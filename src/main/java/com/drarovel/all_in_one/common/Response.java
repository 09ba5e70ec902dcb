package com.drarovel.all_in_one.common;

/** A plain answer of the services (result 1 success, 0 failure, and a message). */
public class Response {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
