package com.drarovel.all_in_one.multiService.model;

/** An answer read for its result only ("1" success, "0" failure). */
public class ModelResultCheck {
    public String result;
}
