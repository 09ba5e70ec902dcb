package com.drarovel.all_in_one.multiService.utils;

/**
 * What the Facebook log-in told about the user, kept for the Facebook sign-up screen that
 * completes the account when the Facebook id is not registered yet.
 */
public class FacebookConfig {
    /** The Facebook user id of the access token. */
    public static String facebook_ID;
    /** The id in the Graph profile. */
    public static String facebook_Id;
    public static String facebook_Mail;
    public static String facebook_firstname;
    public static String facebook_Lastname;
    /** The profile picture's address. */
    public static String facebook_Image;
}
