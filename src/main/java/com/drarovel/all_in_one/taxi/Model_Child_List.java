/*
 * Gson model of the ListFamilyMember reply: a result, a message and the user's family members.
 */
package com.drarovel.all_in_one.taxi;

import java.util.List;

/** The ListFamilyMember response: the user's family members. */
public class Model_Child_List {
    private String result;
    private String message;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One family member. The id is numeric, while the phone number and age are kept as strings as
     * the backend sends them.
     */
    public static class DataBean {
        private int id;
        private String name;
        private String phoneNumber;
        private String age;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getAge() {
            return age;
        }
    }
}
