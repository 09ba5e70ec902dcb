package com.drarovel.all_in_one.handyman.bidding_ui.interfaces;

/** A listener on the third work-image slot of a bidding request (the screen only keeps a list of them). */
public interface ThirdImageInterface {
}
