/*
 * Gson model of the DeleteFamilyMember reply: its result and message as strings.
 */
package com.drarovel.all_in_one.taxi;

/** The DeleteFamilyMember response. */
public class Model_ChildList_Delete {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
