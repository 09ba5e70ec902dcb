package com.drarovel.all_in_one;

import java.util.List;

/**
 * The reward-gift-list response: the gifts, and the user's reward points and trips taken, which
 * each gift's requirements are compared with.
 */
public class ModelRewardGiftNew {
    private String result;
    private String message;
    private List<DataItem> data;
    private int rewardPoints;
    private int totalTrips;

    public List<DataItem> getData() {
        return data;
    }

    public int getRewardPoints() {
        return rewardPoints;
    }

    public int getTotalTrips() {
        return totalTrips;
    }

    /** One gift: the reward points and rides it needs, and any amount to pay on top. */
    public static class DataItem {
        private int id;
        private String name;
        private int rewardPoints;
        private int rides;
        private String amount;
        private String image;
        private String comment;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getRewardPoints() {
            return rewardPoints;
        }

        public int getRides() {
            return rides;
        }

        public String getAmount() {
            return amount;
        }

        public String getImage() {
            return image;
        }

        public String getComment() {
            return comment;
        }
    }
}
