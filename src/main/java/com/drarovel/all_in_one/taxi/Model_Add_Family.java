/*
 * Gson model of the AddFamilyMember reply, holding its result and message.
 */
package com.drarovel.all_in_one.taxi;

/** The AddFamilyMember response. */
public class Model_Add_Family {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
