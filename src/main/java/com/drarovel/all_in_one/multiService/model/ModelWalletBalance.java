package com.drarovel.all_in_one.multiService.model;

import java.util.List;

/**
 * Gson model of the wallet/transaction reply: the balance and one page of transactions, with the
 * address of the next page ("" on the last one).
 */
public class ModelWalletBalance {
    private DataBean data;
    private String next_page_url;

    public DataBean getData() {
        return data;
    }

    public String getNext_page_url() {
        return next_page_url;
    }

    public static class DataBean {
        private String wallet_balance;
        private List<RecentTransactoinBean> recent_transactoin;

        public String getWallet_balance() {
            return wallet_balance;
        }

        public List<RecentTransactoinBean> getRecent_transactoin() {
            return recent_transactoin;
        }

        /** One transaction: its name, date, amount, the colour to show the amount in (hex, no #) and icon. */
        public static class RecentTransactoinBean {
            private String transaction_name;
            private String date;
            private String amount;
            private String value_color;
            private String icon;

            public String getTransaction_name() {
                return transaction_name;
            }

            public String getDate() {
                return date;
            }

            public String getAmount() {
                return amount;
            }

            public String getValue_color() {
                return value_color;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
