package com.drarovel.all_in_one.multiService.model;

import java.util.List;

/** The userDocList response: the documents the user has to upload, each with its status. */
public class ModelUserDocument {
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
     * document_verification_status: 0 not uploaded, 1 pending, 2 verified, 3 rejected.
     * expire_date and document_number_required: "1" when the upload must carry an expiry date or a
     * document number.
     */
    public static class DataBean {
        private int id;
        private String documentname;
        private String document_verification_status;
        private String expire_date;
        private String document_number_required;

        public int getId() {
            return id;
        }

        public String getDocumentname() {
            return documentname;
        }

        public String getDocument_verification_status() {
            return document_verification_status;
        }

        public String getExpire_date() {
            return expire_date;
        }

        public String getDocument_number_required() {
            return document_number_required;
        }
    }
}
