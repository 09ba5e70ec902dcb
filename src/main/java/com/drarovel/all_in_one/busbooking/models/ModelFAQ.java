/*
 * FAQ entries as parsed from the answer, nested three levels deep (data, then response_data, then
 * faqs); each field is named after its key and read through a getter.
 */
package com.drarovel.all_in_one.busbooking.models;

import java.util.ArrayList;

/** The FAQ list: data.response_data.faqs, each a question with its answer. */
public class ModelFAQ {
    private String result;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ResponseBean response_data;

        public ResponseBean getResponse_data() {
            return response_data;
        }

        public static class ResponseBean {
            private ArrayList<FaqBean> faqs;

            /**
             * Returns the list itself, so a caller's edits change this model.
             */
            public ArrayList<FaqBean> getFaqs() {
                return faqs;
            }

            public static class FaqBean {
                private String question;
                private String answer;

                public String getQuestion() {
                    return question;
                }

                public String getAnswer() {
                    return answer;
                }
            }
        }
    }
}
