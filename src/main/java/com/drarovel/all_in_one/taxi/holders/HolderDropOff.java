package com.drarovel.all_in_one.taxi.holders;

/** A drop location row of a taxi ride. */
public class HolderDropOff {

    /** Told which drop row the user tapped. */
    public interface callback {
        void setPostion(int poistion);
    }
}
