package com.drarovel.all_in_one.multiService.model;

/** Only the result ("1" or "0") and message of an answer, read before the full model is parsed. */
public class ModelResultCheck {
    public String result;
    public String message;
}
