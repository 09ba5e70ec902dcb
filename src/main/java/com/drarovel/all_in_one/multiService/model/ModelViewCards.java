package com.drarovel.all_in_one.multiService.model;

import java.util.List;

/** Gson model of the saved cards answer (api/user/cards): each card masked to its last digits. */
public class ModelViewCards {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int card_id;
        private String card_number;
        private String card_type;
        private String exp_month;
        private String exp_year;

        public int getCard_id() {
            return card_id;
        }

        public String getCard_number() {
            return card_number;
        }

        /** The brand: VISA, MASTER, ... */
        public String getCard_type() {
            return card_type;
        }

        public String getExp_month() {
            return exp_month;
        }

        public String getExp_year() {
            return exp_year;
        }
    }
}
