/*
 * Takes OneSignal pushes as they arrive, reads the notification_type and segment_type keys of each
 * payload's additional data, and turns the push into app state, EventBus events and a tray
 * notification of this app's own. onNotificationProcessing first checks three notification types,
 * then branches by segment: taxi, bus booking, general notice, wallet, pharmacy, drop change,
 * delivery, and a fallback for chat, sub-group 2, FOOD and group 2 orders. Each branch parses the
 * JSON with the shared Gson instance into the model it needs. It may store ids in SessionManager,
 * post events for any open screen, and call generateNotification with an Intent for the screen a
 * tap should open. generateNotification posts through the static notificationManager that onCreate
 * assigns, while the two open* helpers, showCustomNotification and the sendNotification task post
 * or launch on their own paths.
 */
package com.drarovel.all_in_one.multiService.utils;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.activity.BookingDetailsActivity;
import com.drarovel.all_in_one.carpooling.activities.SplashActivity;
import com.drarovel.all_in_one.common.NotificationClass;
import com.drarovel.all_in_one.common.NotificationModel;
import com.drarovel.all_in_one.common.StoreChatNotification;
import com.drarovel.all_in_one.common.food_grocery.data.local.OrderNotification;
import com.drarovel.all_in_one.common.paymentGateways.SampayActivity;
import com.drarovel.all_in_one.grocery.ui.chat.GrocerChatActivity;
import com.drarovel.all_in_one.handyman.bidding_ui.SpeicifcOrderBiddingDetailsActivity;
import com.drarovel.all_in_one.handyman.handyman_ui.HandyManSpecificTripDetails;
import com.drarovel.all_in_one.multiService.events.EventNotification;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.MultiServiceSplashScreen;
import com.drarovel.all_in_one.multiService.ui.setting.NotificationActivity;
import com.drarovel.all_in_one.taxi.activities.ChatActivity;
import com.drarovel.all_in_one.taxi.activities.FareActivity;
import com.drarovel.all_in_one.taxi.activities.IndriveSpecficList;
import com.drarovel.all_in_one.taxi.activities.SpecificTripDetailsActivity;
import com.drarovel.all_in_one.taxi.activities.TrackingActivity;
import com.drarovel.all_in_one.taxi.activities.TrackingActivityOldTaxiDesign;
import com.drarovel.all_in_one.taxi.activities.WalletActivity;
import com.drarovel.all_in_one.taxi.boltui.BoltTrackingActivity;
import com.drarovel.all_in_one.taxi.utils.Constants;
import com.drarovel.all_in_one.taxi.utils.NotificationClassForTaxi;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

/**
 * OneSignal calls onNotificationProcessing for each push this service receives. Returning true
 * from it keeps OneSignal from posting its own default notification, so what the user sees comes
 * from the notifications built here.
 */
public class OneSignalServiceClass extends NotificationExtenderService {
    /**
     * Read only by showCustomNotification. generateNotification and sendNotification post to other
     * channel ids, so a user's settings for this channel do not reach them.
     */
    private static final String CHANNEL_ID = "custom_channel_id_one";
    /**
     * Log tag passed to DrarovelLog and Log. It resolves to the simple class name,
     * OneSignalServiceClass.
     */
    private String TAG = OneSignalServiceClass.class.getSimpleName();
    /**
     * Static and shared across instances. onCreate assigns it and so does each sendNotification
     * constructor, and generateNotification and onPostExecute post through it. It stays null until
     * one of those has run.
     */
    public static NotificationManager notificationManager;
    /**
     * Session store built once in onCreate and used for the preview pin, logout, and stored order
     * ids and status. Many branches below build a fresh SessionManager for their login and config
     * checks instead of using this field.
     */
    SessionManager sessionManager;
    /**
     * Runs before any push is processed, so the notification manager and session store are ready
     * when onNotificationProcessing needs them. The preview pin logged here is the same value the
     * DELIVERY WALLET_UPDATE case later compares.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        sessionManager = new SessionManager(this);
        Log.d("Preview Pin",sessionManager.getPreviewPin());
    }


    /**
     * Removes every notification this app currently shows, whatever id or path posted it.
     * CANCEL_RIDE calls it so earlier ride alerts are cleared before the cancellation notice is
     * posted.
     */
    public static void cancelAllNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }


    /**
     * Handles one push. additionalData must contain both segment_type and notification_type.
     * JSONObject.getString throws when a key is missing, and the segment_type lookup in the first
     * log line runs before any branch, so such a push goes straight to the catch at the end and
     * nothing is posted. The ORDER_BIDDING_UPDATE, IN_DRIVE_BOOKING_COUNTER and ACCOUNT_DELETED
     * checks come before the segment checks, so they win whatever the segment is. Every return in
     * the method returns true.
     */
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        OSNotificationDisplayedResult osNotificationDisplayedResult = new OSNotificationDisplayedResult();
        try {
            // Diagnostic dumps of the payload. Because the segment_type lookup sits here, it is
            // also the first point where a missing key ends processing.
            DrarovelLog.logD("" + TAG, "RECEIVED_RESPONSE--> " + notification.payload.additionalData.getString("segment_type"));
            DrarovelLog.logD("" + TAG, "RECEIVED_RESPONSE--> " + notification.payload.additionalData);
            DrarovelLog.logD("" + TAG, "RECEIVED_RESPONSE--> " + notification.payload.body);
            DrarovelLog.logD("" + TAG, "RECEIVED_RESPONSE--> " + notification.payload.toString());
            DrarovelLog.logD("" + TAG, "RECEIVED_RESPONSE--> " + notification.payload.additionalData.getString("segment_type"));
            // The cast keeps only the low 32 bits of the clock, so the id can be negative. For
            // example, 4,294,967,297 ms becomes 1, and 6,442,450,944 ms becomes -2,147,483,648.
            // The same value serves as both notification id and PendingIntent request code, so
            // pushes handled in different milliseconds get separate entries.
            int notificationId = (int) System.currentTimeMillis();
            // Bidding update. The whole payload is parsed into NotificationClass, posted as that
            // object, and its order id is stored. Then a tray entry is posted that opens the
            // bidding details screen for that order id.
            if (notification.payload.additionalData.getString("notification_type").equals("ORDER_BIDDING_UPDATE")) {
                // The JSONObject's string form is passed back through Gson, so a payload key that
                // NotificationClass does not map is simply dropped.
                NotificationClass notificationClass = SingletonGson.getInstance().fromJson("" + notification.payload.additionalData, NotificationClass.class);
                DrarovelLog.logD("" + TAG, "RECEIVED_RESPONSE--> " + notificationClass.getSegment_type() + " " + notificationClass.getSegment_data().getType());
                Log.d("OrderId:", "" + notificationClass.getSegment_data().getOrder_id());
                // Posted as a typed object, while the taxi branches post the raw JSON string.
                // EventBus delivers by event type, so each subscriber receives only the form it
                // declares.
                EventBus.getDefault().post(notificationClass);
                // Stored before the notification is built, so the bidding screen can read the
                // order id from the session as well as from the order_id extra.
                sessionManager.setOrder_id("" + notificationClass.getSegment_data().getOrder_id());
                generateNotification("" + getString(R.string.app_name),
                        "" + notification.payload.title,
                        new Intent(this, SpeicifcOrderBiddingDetailsActivity.class)
                                .putExtra("order_id", "" + notificationClass.getSegment_data().getOrder_id())
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                        notification.payload.largeIcon, notificationId);
            } else if (notification.payload.additionalData.getString("notification_type").equals("IN_DRIVE_BOOKING_COUNTER")) {
                // Counter offer on a booking. The payload is parsed with the taxi model, broadcast
                // as the raw JSON string, and its booking id is stored through setOrder_id. Then a
                // tray entry is posted that opens the list screen with BOOKING_ID.
                NotificationClassForTaxi notificationClassForTaxi = SingletonGson.getInstance().fromJson("" + notification.payload.additionalData, NotificationClassForTaxi.class);
                DrarovelLog.logD("" + TAG, "RECEIVED_RESPONSE--> " + notificationClassForTaxi.getSegment_type() + " " + notificationClassForTaxi.getNotification_type());
                Log.d("OrderId:", "" + notificationClassForTaxi.getSegment_data().getBooking_id());
                // Subscribers for this update receive the unparsed JSON text, not the taxi model
                // object.
                EventBus.getDefault().post("" + notification.payload.additionalData);
                sessionManager.setOrder_id("" + notificationClassForTaxi.getSegment_data().getBooking_id());
                generateNotification("" + getString(R.string.app_name),
                        "" + notification.payload.title,
                        new Intent(this, IndriveSpecficList.class)
                                .putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id())
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                        notification.payload.largeIcon, notificationId);

            } else if (notification.payload.additionalData.getString("notification_type").equals("ACCOUNT_DELETED")) {
                // Account removal goes in this order: log out, clear the stored access token,
                // launch the splash screen in a new task, then post a notice whose tap also leads
                // to the splash screen.
                sessionManager.logoutUser();
                sessionManager.cleartAccessToken("");
                // Runs before the notice is posted. Its own catch logs any launch failure, so the
                // notice below is posted either way.
                openMultiServicesOpen(this);
                generateNotification("" + getString(R.string.app_name),
                        "" + getString(R.string.account_deleted_successfully),
                        new Intent(this, MultiServiceSplashScreen.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                        notification.payload.largeIcon, notificationId);
            } else if (notification.payload.additionalData.getString("segment_type").equals("TAXI")) {
                // Taxi push. Each one first goes out on EventBus twice: as the raw JSON string,
                // and as an EventNotification with title, body, JSON and notification type. Open
                // screens therefore update even when the switch below posts no tray entry.
                NotificationClassForTaxi notificationClassForTaxi = SingletonGson.getInstance().fromJson("" + notification.payload.additionalData, NotificationClassForTaxi.class);
                DrarovelLog.logD("" + TAG, "RECEIVED_RESPONSE--> " + notificationClassForTaxi.getNotification_type());
                EventBus.getDefault().post("" + notification.payload.additionalData);
                EventBus.getDefault().post(new EventNotification("" + notification.payload.title,
                        "" + notification.payload.body,
                        "" + notification.payload.additionalData, "" + notificationClassForTaxi.getNotification_type()));
                // A type with no case here produces only the two events. Cases that break rather
                // than return also reach the method's final return true, so every outcome returns
                // true.
                switch (notificationClassForTaxi.getNotification_type()) {
                    case "ACCEPT_BOOKING":
                    case "ARRIVED_AT_PICKUP":
                        // Each of the two posts its own type, then both go on to the tray below.
                        EventBus.getDefault().post(notificationClassForTaxi.getNotification_type());
                    // Live-ride types, which ACCEPT_BOOKING and ARRIVED_AT_PICKUP also fall into.
                    // No tray entry is posted while the static Constants.IS_TRACING_ACTIVITY_OPEN
                    // flag is true or the user is logged out. Otherwise the booking id is stored
                    // and home_screen_view chooses the tracking screen.
                    case "RIDE_START":
                    case "DRIVER_ARRIVING":
                        // Reads a static flag rather than asking the system, so the result depends
                        // on the tracking screens keeping the flag current.
                        if (!Constants.IS_TRACING_ACTIVITY_OPEN) {
                            if (new SessionManager(OneSignalServiceClass.this).isLoggedIn()) {
                                // home_screen_view 1 opens TrackingActivity, 2 opens
                                // TrackingActivityOldTaxiDesign, and any other value opens
                                // BoltTrackingActivity. The config chain is read without null
                                // checks, so a missing config throws into the outer catch and no
                                // tray entry is posted.
                                if(new SessionManager(OneSignalServiceClass.this).getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("1")){
                                    // Stored before the notification, so the tracking screen can
                                    // recover the booking from the session if the extra is not
                                    // read.
                                    new SessionManager(this).setBookingId("" + notificationClassForTaxi.getSegment_data().getBooking_id());
                                    // TrackingActivity receives the segment under SEGMENT_ID,
                                    // while the other two screens receive it under SEGMENT. A
                                    // change to either key name has to be matched in the screen
                                    // that reads it.
                                    generateNotification("" + getString(R.string.app_name),
                                            notification.payload.body,
                                            new Intent(this, TrackingActivity.class).putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id()).putExtra("SEGMENT_ID", "1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                            "",
                                            notificationId);

                                }else if(new SessionManager(OneSignalServiceClass.this).getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("2")){
                                    new SessionManager(this).setBookingId("" + notificationClassForTaxi.getSegment_data().getBooking_id());
                                    generateNotification("" + getString(R.string.app_name),
                                            notification.payload.body,
                                            new Intent(this, TrackingActivityOldTaxiDesign.class).putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id()).putExtra("SEGMENT","1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                            "",
                                            notificationId);

                                }else{
                                    new SessionManager(this).setBookingId("" + notificationClassForTaxi.getSegment_data().getBooking_id());
                                    generateNotification("" + getString(R.string.app_name),
                                            notification.payload.body,
                                            new Intent(this, BoltTrackingActivity.class).putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id()).putExtra("SEGMENT","1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                            "",
                                            notificationId);

                                }

                            }
                        }
                        break;
                    // Posted whatever the login state or tracking flag. It uses the push's own
                    // title rather than the app name, stores the booking id, and opens the trip
                    // details screen for it.
                    case "PARTIAL_ACCEPTED":
                        new SessionManager(OneSignalServiceClass.this).setBookingId("" + notificationClassForTaxi.getSegment_data().getBooking_id());
                        generateNotification("" + notification.payload.title,
                                notification.payload.body.toString(),
                                new Intent(this, SpecificTripDetailsActivity.class)
                                        .putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id())
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                notification.payload.largeIcon, notificationId);
                        return true;
                    // Same guards and the same three-way screen choice as the live-ride group.
                    // Unlike that group, it returns straight away instead of breaking.
                    case "END_RIDE":
                        if (!Constants.IS_TRACING_ACTIVITY_OPEN) {
                            if (new SessionManager(OneSignalServiceClass.this).isLoggedIn()) {
                                if(new SessionManager(OneSignalServiceClass.this).getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("1")){
                                    new SessionManager(this).setBookingId("" + notificationClassForTaxi.getSegment_data().getBooking_id());
                                    generateNotification("" + getString(R.string.app_name),
                                            notification.payload.body,
                                            new Intent(this, TrackingActivity.class).putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id()).putExtra("SEGMENT_ID", "1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                            "",
                                            notificationId);

                                }else if(new SessionManager(OneSignalServiceClass.this).getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("2")){
                                    new SessionManager(this).setBookingId("" + notificationClassForTaxi.getSegment_data().getBooking_id());
                                    generateNotification("" + getString(R.string.app_name),
                                            notification.payload.body,
                                            new Intent(this, TrackingActivityOldTaxiDesign.class).putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id()).putExtra("SEGMENT","1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                            "",
                                            notificationId);

                                }else{
                                    new SessionManager(this).setBookingId("" + notificationClassForTaxi.getSegment_data().getBooking_id());
                                    generateNotification("" + getString(R.string.app_name),
                                            notification.payload.body,
                                            new Intent(this, BoltTrackingActivity.class).putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id()).putExtra("SEGMENT","1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                            "",
                                            notificationId);

                                }
                            }

                        }
                        return true;
                    // Clears all of the app's notifications first and ignores any failure, so the
                    // cancellation notice posted afterwards is not left next to earlier ride
                    // alerts.
                    case "CANCEL_RIDE":
                        try {
                            cancelAllNotification(getApplicationContext());
                        } catch (Exception e) {

                        }
                        // Same guards and screen choice as the live-ride group. Only the third
                        // branch stores the booking id; the first two pass it in the intent
                        // without storing it.
                        if (!Constants.IS_TRACING_ACTIVITY_OPEN) {
                            if (new SessionManager(OneSignalServiceClass.this).isLoggedIn()) {
                                if(new SessionManager(OneSignalServiceClass.this).getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("1")){
                                    generateNotification("" + getString(R.string.app_name),
                                            notification.payload.body,
                                            new Intent(this, TrackingActivity.class).putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id()).putExtra("SEGMENT_ID", "1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                            "",
                                            notificationId);


                                }else if(new SessionManager(OneSignalServiceClass.this).getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("2")){
                                    generateNotification("" + getString(R.string.app_name),
                                            notification.payload.body,
                                            new Intent(this, TrackingActivityOldTaxiDesign.class).putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id()).putExtra("SEGMENT","1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                            "",
                                            notificationId);


                                }else{
                                    new SessionManager(this).setBookingId("" + notificationClassForTaxi.getSegment_data().getBooking_id());
                                    generateNotification("" + getString(R.string.app_name),
                                            notification.payload.body,
                                            new Intent(this, BoltTrackingActivity.class).putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id()).putExtra("SEGMENT","1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                            "",
                                            notificationId);

                                }
                            }
                        }
                        return true;
                    // Checks only login, not IS_TRACING_ACTIVITY_OPEN, so this entry is posted
                    // even while a tracking screen is open. As in CANCEL_RIDE, only the third
                    // branch stores the booking id.
                    case "REACH_AT_DROP":
                        if (new SessionManager(OneSignalServiceClass.this).isLoggedIn()) {
                            if(new SessionManager(OneSignalServiceClass.this).getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("1")){
                                generateNotification("" + getString(R.string.app_name),
                                        notification.payload.body,
                                        new Intent(this, TrackingActivity.class).putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id()).putExtra("SEGMENT_ID", "1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                        "",
                                        notificationId);

                            }else if(new SessionManager(OneSignalServiceClass.this).getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("2")){
                                generateNotification("" + getString(R.string.app_name),
                                        notification.payload.body,
                                        new Intent(this, TrackingActivityOldTaxiDesign.class).putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id()).putExtra("SEGMENT","1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                        "",
                                        notificationId);

                            }else{
                                new SessionManager(this).setBookingId("" + notificationClassForTaxi.getSegment_data().getBooking_id());
                                generateNotification("" + getString(R.string.app_name),
                                        notification.payload.body,
                                        new Intent(this, BoltTrackingActivity.class).putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id()).putExtra("SEGMENT","1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                        "",
                                        notificationId);

                            }
                        }
                        return true;
                    // The same JSON is parsed a second time as NotificationModel to take
                    // segment_data.message as the text. The intent carries no flags, so
                    // NotificationActivity opens with its default launch behaviour.
                    case "PROMOTION_NOTIFICATION":
                        if (new SessionManager(OneSignalServiceClass.this).isLoggedIn()) {
                            NotificationModel model = SingletonGson.getInstance().fromJson("" + notification.payload.additionalData, NotificationModel.class);
                            generateNotification("" + notification.payload.title, model.segment_data.message, new Intent(this, NotificationActivity.class), "", notificationId);
                        }
                        return true;
                    case "CHAT":
                        if (new SessionManager(OneSignalServiceClass.this).isLoggedIn()) {

                            // The text comes from segment_data.message, not the push body. The
                            // sender's username, from=1 and the booking id go to ChatActivity.
                            generateNotification("" + getString(R.string.app_name),
                                    notificationClassForTaxi.getSegment_data().getMessage(),
                                    new Intent(this, ChatActivity.class)
                                            .putExtra("DRIVER_NAME", "" + notificationClassForTaxi.getSegment_data().getUsername())
                                            .putExtra("from", "1")
                                            .putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                    "",
                                    notificationId);

                        }
                        return true;
                    case "CHAT_STORE_USER":
                        if (new SessionManager(OneSignalServiceClass.this).isLoggedIn()) {
                            // The payload is read through two models: the taxi model supplies the
                            // message text, and StoreChatNotification supplies business_segment_id
                            // for the store chat screen.
                            StoreChatNotification storeChatNotification = SingletonGson.getInstance().fromJson("" + notification.payload.additionalData, StoreChatNotification.class);
                            generateNotification("" + getString(R.string.app_name),
                                    notificationClassForTaxi.getSegment_data().getMessage(),
                                    new Intent(this, GrocerChatActivity.class)
                                            .putExtra("business_segment_id", "" + storeChatNotification.business_segment_id)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                    "",
                                    notificationId);
                        }

                        return true;
                    case "PAYMENT_COMPLETE":
                        // Posted without a login check. The fare screen receives BOOKING_ID and no
                        // launch flags.
                        generateNotification("" + getString(R.string.app_name),
                                notification.payload.body,
                                new Intent(this, FareActivity.class)
                                        .putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id())
                                , "",
                                notificationId);
                        return true;

                    case "PAYPAY_PAYMENT_SUCCESS":
                        // The payment screen receives the booking id under the key Booking_id, in
                        // that casing, plus callingFrom=BOOKING to mark where it was called from.
                        generateNotification("" + getString(R.string.app_name),
                                notification.payload.body,
                                new Intent(this, SampayActivity.class)
                                        .putExtra("Booking_id", "" + notificationClassForTaxi.getSegment_data().getBooking_id())
                                        .putExtra("callingFrom","BOOKING")
                                , "",
                                notificationId);
                        return true;
                    case "WALLET_UPDATE":
                        // Posted without a login check. The tray entry opens the taxi wallet
                        // screen with no extras.
                        generateNotification("" + getString(R.string.app_name),
                                notification.payload.body,
                                new Intent(this, WalletActivity.class)
                                , "",
                                notificationId);
                        return true;
                }
            } else if (notification.payload.additionalData.getString("segment_type").equals("BUS_BOOKING")) {
                // Bus push. It posts the same two events as a taxi push, then shows the push's own
                // title and body with no login or tracking check. The five BUS_BOOKING_* types
                // open BookingDetailsActivity, the two payment results open the carpooling wallet,
                // and NOTIFICATION opens the carpooling splash screen. Any other type produces
                // only the events.
                NotificationClassForTaxi notificationClassForTaxi = SingletonGson.getInstance().fromJson("" + notification.payload.additionalData, NotificationClassForTaxi.class);
                DrarovelLog.logD("" + TAG, "RECEIVED_RESPONSE--> " + notificationClassForTaxi.getNotification_type());
                EventBus.getDefault().post("" + notification.payload.additionalData);
                EventBus.getDefault().post(new EventNotification("" + notification.payload.title,
                        "" + notification.payload.body,
                        "" + notification.payload.additionalData, "" + notificationClassForTaxi.getNotification_type()));

                switch (notificationClassForTaxi.getNotification_type()){



                    case "BUS_BOOKING_ASSIGN":
                        // The title is passed as received. Branches that prepend "" instead turn a
                        // null title into the text null.
                        generateNotification( notification.payload.title,
                                notification.payload.body,
                                new Intent(this, BookingDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                "",
                                notificationId);
                        break;

                    case "BUS_BOOKING_START":
                        generateNotification( notification.payload.title,
                                notification.payload.body,
                                new Intent(this, BookingDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                "",
                                notificationId);
                        break;

                    case "BUS_BOOKING_END":
                        generateNotification( notification.payload.title,
                                notification.payload.body,
                                new Intent(this, BookingDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                "",
                                notificationId);
                        break;

                    case "BUS_BOOKING_MASTER_CANCEL":
                        generateNotification( notification.payload.title,
                                notification.payload.body,
                                new Intent(this, BookingDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                "",
                                notificationId);
                        break;

                    case "BUS_BOOKING_NOTIFY":
                        generateNotification( notification.payload.title,
                                notification.payload.body,
                                new Intent(this, BookingDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                "",
                                notificationId);
                        break;

                    case "PAYMENT_SUCCESS":
                        // Fully qualified because the imported WalletActivity is the taxi one; bus
                        // payment results go to the carpooling wallet instead.
                        generateNotification( notification.payload.title,
                                notification.payload.body,
                                new Intent(this, com.drarovel.all_in_one.carpooling.activities.WalletActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                "",
                                notificationId);
                        break;

                    case "PAYMENT_FAILED":
                        generateNotification( notification.payload.title,
                                notification.payload.body,
                                new Intent(this, com.drarovel.all_in_one.carpooling.activities.WalletActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                "",
                                notificationId);
                        break;

                    case "NOTIFICATION":
                        generateNotification( notification.payload.title,
                                notification.payload.body,
                                new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                "",
                                notificationId);
                        break;
                }

            } else if (notification.payload.additionalData.getString("segment_type").equals("NOTIFICATION")) {
                // General notice. Every type is posted as an EventNotification, but only
                // PROMOTION_NOTIFICATION also gets a tray entry. That entry opens the home screen
                // with notification=true and the segment type, which the home screen can route on.
                NotificationClass notificationClass = SingletonGson.getInstance().fromJson("" + notification.payload.additionalData, NotificationClass.class);
                EventBus.getDefault().post(new EventNotification("" + notification.payload.title,
                        "" + notification.payload.body,
                        "" + notification.payload.additionalData, "" + notificationClass.getNotification_type()));
                if (notificationClass.getNotification_type().equals("PROMOTION_NOTIFICATION")) {
                    NotificationModel model = SingletonGson.getInstance().fromJson("" + notification.payload.additionalData, NotificationModel.class);
                    generateNotification("" + getString(R.string.app_name),
                            notification.payload.body.toString(),
                            new Intent(this, MultiHomeScreenActivity.class)
                                    .putExtra("notification", true)
                                    .putExtra("segment_type", notification.payload.additionalData.getString("segment_type"))
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                            notification.payload.largeIcon, notificationId);

                }

            } else if (notification.payload.additionalData.getString("segment_type").equals("WALLET_UPDATE")) {
                // WALLET_UPDATE
                EventBus.getDefault().post(new EventNotification("" + notification.payload.title,
                        "" + notification.payload.body,
                        "" + notification.payload.additionalData, "" + notification.payload.additionalData.getString("segment_type")));

                // For this segment the event's type field carries the segment_type value, as there
                // is no notification_type switch here. The tray entry opens the taxi wallet screen
                // and is posted without a login check.
                generateNotification("" + getString(R.string.app_name),
                        notification.payload.body,
                        new Intent(this, WalletActivity.class)
                        , "",
                        notificationId);
            } else if (notification.payload.additionalData.getString("segment_type").equals("PHARMACY")) {
                //PHARMACY
                NotificationClassForTaxi notificationClassForTaxi = SingletonGson.getInstance().fromJson("" + notification.payload.additionalData, NotificationClassForTaxi.class);
                // The same JSON is parsed twice, once for the message text and once for
                // business_segment_id. No EventBus event is posted here, and a logged-out user
                // gets no tray entry.
                StoreChatNotification chatNotification = SingletonGson.getInstance().fromJson("" + notification.payload.additionalData, StoreChatNotification.class);
                if (new SessionManager(OneSignalServiceClass.this).isLoggedIn()) {
                    generateNotification("" + getString(R.string.app_name),
                            notificationClassForTaxi.getSegment_data().getMessage(),
                            new Intent(this, GrocerChatActivity.class)
                                    .putExtra("business_segment_id", "" + chatNotification.business_segment_id)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                            "",
                            notificationId);
                }

            } else if (notification.payload.additionalData.getString("segment_type").equals("DROP_CHANGED")) {
                // Changed drop point. It posts the same two events as a taxi push and uses the
                // same home_screen_view screen choice, but it checks no tracking flag, stores no
                // booking id, and passes the push's large icon.
                NotificationClassForTaxi notificationClassForTaxi = SingletonGson.getInstance().fromJson("" + notification.payload.additionalData, NotificationClassForTaxi.class);
                DrarovelLog.logD("" + TAG, "RECEIVED_RESPONSE--> " + notificationClassForTaxi.getNotification_type());
                EventBus.getDefault().post("" + notification.payload.additionalData);
                EventBus.getDefault().post(new EventNotification("" + notification.payload.title,
                        "" + notification.payload.body,
                        "" + notification.payload.additionalData, "" + notificationClassForTaxi.getNotification_type()));

                if (new SessionManager(OneSignalServiceClass.this).isLoggedIn()) {
                    if(new SessionManager(OneSignalServiceClass.this).getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("1")){
                        generateNotification("" + getString(R.string.app_name),
                                notification.payload.body,
                                new Intent(this, TrackingActivity.class).putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id()).putExtra("SEGMENT_ID", "1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                notification.payload.largeIcon,
                                notificationId);

                    }else if(new SessionManager(OneSignalServiceClass.this).getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("2")){
                        generateNotification("" + getString(R.string.app_name),
                                notification.payload.body,
                                new Intent(this, TrackingActivityOldTaxiDesign.class).putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id()).putExtra("SEGMENT","1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                notification.payload.largeIcon,
                                notificationId);

                    }else{
                        // In this branch BoltTrackingActivity receives the segment under
                        // SEGMENT_ID, whereas the taxi branches send it to BoltTrackingActivity
                        // under SEGMENT.
                        generateNotification("" + getString(R.string.app_name),
                                notification.payload.body,
                                new Intent(this, BoltTrackingActivity.class).putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id()).putExtra("SEGMENT_ID","1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                notification.payload.largeIcon,
                                notificationId);

                    }
                }
            } else if (notification.payload.additionalData.getString("segment_type").equals("DELIVERY")) {
                // Delivery push. It posts the same two events as a taxi push, then always opens
                // TrackingActivity with SEGMENT_ID 2, with no home_screen_view lookup.
                NotificationClassForTaxi notificationClassForTaxi = SingletonGson.getInstance().fromJson("" + notification.payload.additionalData, NotificationClassForTaxi.class);
                DrarovelLog.logD("" + TAG, "RECEIVED_RESPONSE--> " + notificationClassForTaxi.getNotification_type());
                EventBus.getDefault().post("" + notification.payload.additionalData);
                EventBus.getDefault().post(new EventNotification("" + notification.payload.title,
                        "" + notification.payload.body,
                        "" + notification.payload.additionalData, "" + notificationClassForTaxi.getNotification_type()));
                // Every case here ends with break, so each one reaches the method's final return
                // true. Types without a case produce only the events.
                switch (notificationClassForTaxi.getNotification_type()) {
                    case "ACCEPT_BOOKING":
                    case "ARRIVED_AT_PICKUP":
                    case "RIDE_START":
                    case "END_RIDE":
                        // These four types share the tracking-flag and login guards and store the
                        // booking id before posting.
                        if (!Constants.IS_TRACING_ACTIVITY_OPEN) {
                            if (new SessionManager(OneSignalServiceClass.this).isLoggedIn()) {
                                new SessionManager(this).setBookingId("" + notificationClassForTaxi.getSegment_data().getBooking_id());
                                generateNotification("" + getString(R.string.app_name),
                                        notification.payload.body,
                                        new Intent(this, TrackingActivity.class).putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id()).putExtra("SEGMENT_ID", "2").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                        notification.payload.largeIcon, notificationId);
                            }
                        }
                        break;
                    case "REACH_AT_DROP":
                        // As in the taxi branch, this case skips the tracking flag and posts while
                        // tracking is open, as long as the user is logged in.
                        if (new SessionManager(OneSignalServiceClass.this).isLoggedIn()) {
                            new SessionManager(this).setBookingId("" + notificationClassForTaxi.getSegment_data().getBooking_id());
                            generateNotification("" + getString(R.string.app_name),
                                    notification.payload.body,
                                    new Intent(this, TrackingActivity.class).putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id()).putExtra("SEGMENT_ID", "2").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                    "",
                                    notificationId);
                        }
                        break;
                    case "CHAT":
                        if (new SessionManager(OneSignalServiceClass.this).isLoggedIn()) {
                            // Same chat extras as the taxi CHAT case, with from=1, the sender's
                            // username and the booking id.
                            generateNotification("" + getString(R.string.app_name),
                                    notificationClassForTaxi.getSegment_data().getMessage(),
                                    new Intent(this, ChatActivity.class).putExtra("DRIVER_NAME", "" + notificationClassForTaxi.getSegment_data().getUsername())
                                            .putExtra("from", "1").putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id())
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                    "", notificationId);

                        }
                        break;
                    case "WALLET_UPDATE":
                        // Both branches post the same wallet notification. When the stored preview
                        // pin equals this fixed value, the wallet screen is also launched straight
                        // away through openWalletActivity, after the tray entry is already posted.
                        if(sessionManager.getPreviewPin().equals("63834410")){

                            generateNotification("" + getString(R.string.app_name),
                                    notification.payload.body,
                                    new Intent(this, WalletActivity.class)
                                    , "",
                                    notificationId);

                            openWalletActivity(this);

                        } else {
                            generateNotification("" + getString(R.string.app_name),
                                    notification.payload.body,
                                    new Intent(this, WalletActivity.class)
                                    , "",
                                    notificationId);

                        }

                        break;
                    case "PARTIAL_ACCEPTED":
                        // Posted without a login check, with the push's own title; it stores the
                        // booking id and opens the trip details screen.
                        new SessionManager(OneSignalServiceClass.this).setBookingId("" + notificationClassForTaxi.getSegment_data().getBooking_id());
                        generateNotification("" + notification.payload.title,
                                notification.payload.body.toString(),
                                new Intent(this, SpecificTripDetailsActivity.class)
                                        .putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id())
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                notification.payload.largeIcon, notificationId);
                        break;
                }

            } else {
                // Pushes of any other segment are parsed as NotificationClass. The checks below
                // run in order: notification_type CHAT, segment_sub_group 2, segment_type FOOD,
                // then segment_group_id 2. The first match wins, and a push matching none posts
                // nothing. A null segment_data already throws at the log line below and ends
                // processing.
                NotificationClass notificationClass = SingletonGson.getInstance().fromJson("" + notification.payload.additionalData, NotificationClass.class);
                DrarovelLog.logD("" + TAG, "RECEIVED_RESPONSE--> " + notificationClass.getSegment_type() + " " + notificationClass.getSegment_data().getType());
                DrarovelLog.logD("" + TAG, "RECEIVED_RESPONSE CHAT--> " + notificationClass.getSegment_data().getMessage());

                // Handyman chat. The driver name is the title, handyman_order_id is sent as
                // BOOKING_ID, and from is 3, where the taxi and delivery chats send 1.
                if (notification.payload.additionalData.getString("notification_type").equals("CHAT")) {
                    if (new SessionManager(OneSignalServiceClass.this).isLoggedIn()) {
                        generateNotification("" + notificationClass.getSegment_data().getDriver(),
                                "New Message: " + notificationClass.getSegment_data().getMessage(),
                                new Intent(this, ChatActivity.class)
                                        .putExtra("DRIVER_NAME", "" + notificationClass.getSegment_data().getDriver()).putExtra("from", "3")
                                        .putExtra("BOOKING_ID", "" + notificationClass.getSegment_data().getHandyman_order_id()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                "", notificationId);


                    }

                } else if (notificationClass.getSegment_sub_group() != null && notificationClass.getSegment_sub_group().equals("2")) {
                    // Integer.parseInt runs first, so a non-numeric order_status throws here
                    // before the order id is stored, the event is posted or a tray entry appears.
                    // For example, "3" stores 3, while "3a" raises NumberFormatException and the
                    // push ends in the outer catch.
                    sessionManager.setOrder_status(Integer.parseInt(notificationClass.getSegment_data().getOrder_status()));
                    sessionManager.setFood_Order_id(notificationClass.getSegment_data().getOrder_id());
                    // The OrderNotification carries the same notificationId that the tray entry
                    // below receives.
                    EventBus.getDefault().post(new OrderNotification(notificationClass.getSegment_data().getOrder_id(), notificationId));
                    // order_status goes out as the raw string extra here, while the FOOD branch
                    // sends it as a parsed int under the same key.
                    generateNotification("" + notification.payload.title,
                            notification.payload.body.toString(),
                            new Intent(this, MultiHomeScreenActivity.class)
                                    .putExtra("notification", true)
                                    .putExtra("segment_type", notificationClass.getSegment_type())
                                    .putExtra("type", notificationClass.getSegment_data().getType())
                                    .putExtra("order_status", notificationClass.getSegment_data().getOrder_status())
                                    .putExtra("order_id", notificationClass.getSegment_data().getOrder_id())
                                    .putExtra("delivered", notificationClass.getSegment_data().isOrder_delivered())
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                            notification.payload.largeIcon, notificationId);

                } else if (notificationClass.getSegment_type().equals("FOOD")) {
                    // Here the event is posted before parseInt, so a non-numeric order_status
                    // still reaches subscribers but stops the stored state and the tray entry. The
                    // title is the segment type itself.
                    EventBus.getDefault().post(new OrderNotification(notificationClass.getSegment_data().getOrder_id(), notificationId));
                    sessionManager.setOrder_status(Integer.parseInt(notificationClass.getSegment_data().getOrder_status()));
                    sessionManager.setFood_Order_id(notificationClass.getSegment_data().getOrder_id());

                    generateNotification("" + notificationClass.getSegment_type(),
                            notification.payload.body.toString(),
                            new Intent(this, MultiHomeScreenActivity.class)
                                    .putExtra("notification", true)
                                    .putExtra("segment_type", notificationClass.getSegment_type())
                                    .putExtra("delivered", notificationClass.getSegment_data().isOrder_delivered())
                                    .putExtra("order_status", Integer.parseInt(notificationClass.getSegment_data().getOrder_status()))
                                    .putExtra("order_id", notificationClass.getSegment_data().getOrder_id())
                                    .putExtra("type", notificationClass.getSegment_data().getType())
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                            notification.payload.largeIcon, notificationId);
                } else if (notificationClass.getSegment_group_id().equals("2")) {
                    // Handyman order updates. Each named type posts the NotificationClass object,
                    // stores order_id as the handyman order id, and opens
                    // HandyManSpecificTripDetails for it. A type not named here posts the object
                    // and opens the home screen with the order extras, without storing any id.
                    if (notificationClass.getNotification_type().equals("ORDER_OTP")) {
                        EventBus.getDefault().post(notificationClass);
                        sessionManager.setHandymanOrderId(notificationClass.getSegment_data().getOrder_id());
                        generateNotification("" + notification.payload.title,
                                notification.payload.body.toString(),
                                new Intent(this, HandyManSpecificTripDetails.class).putExtra("order_id", notificationClass.getSegment_data().getOrder_id()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                notification.payload.largeIcon, notificationId);
                    } else if (notificationClass.getNotification_type().equals("PENDING_PAYMENT")) {
                        EventBus.getDefault().post(notificationClass);
                        sessionManager.setHandymanOrderId(notificationClass.getSegment_data().getOrder_id());
                        generateNotification("" + notification.payload.title,
                                notification.payload.body.toString(),
                                new Intent(this, HandyManSpecificTripDetails.class).putExtra("order_id", notificationClass.getSegment_data().getOrder_id()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                notification.payload.largeIcon, notificationId);
                    } else if (notificationClass.getNotification_type().equals("ORDER")) {
                        EventBus.getDefault().post(notificationClass);
                        sessionManager.setHandymanOrderId(notificationClass.getSegment_data().getOrder_id());
                        generateNotification("" + notification.payload.title,
                                notification.payload.body.toString(),
                                new Intent(this, HandyManSpecificTripDetails.class).putExtra("order_id", notificationClass.getSegment_data().getOrder_id()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                notification.payload.largeIcon, notificationId);
                    } else if (notificationClass.getNotification_type().equals("PAYMENT_CONFIRMED")) {
                        EventBus.getDefault().post(notificationClass);
                        sessionManager.setHandymanOrderId(notificationClass.getSegment_data().getOrder_id());
                        generateNotification("" + notification.payload.title,
                                notification.payload.body.toString(),
                                new Intent(this, HandyManSpecificTripDetails.class).putExtra("order_id", notificationClass.getSegment_data().getOrder_id()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                notification.payload.largeIcon, notificationId);
                    } else if (notificationClass.getNotification_type().equals("PAYMENT_DONE")) {
                        EventBus.getDefault().post(notificationClass);
                        sessionManager.setHandymanOrderId(notificationClass.getSegment_data().getOrder_id());
                        // This is the only type that sends handyman_order_id as the order_id
                        // extra; the stored handyman order id still comes from order_id.
                        generateNotification("" + notification.payload.title,
                                notification.payload.body.toString(),
                                new Intent(this, HandyManSpecificTripDetails.class).putExtra("order_id", notificationClass.getSegment_data().getHandyman_order_id()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                notification.payload.largeIcon, notificationId);
                    } else if (notificationClass.getNotification_type().equals("DISPUTE_RESSOLVED")) {
                        EventBus.getDefault().post(notificationClass);
                        sessionManager.setHandymanOrderId(notificationClass.getSegment_data().getOrder_id());
                        generateNotification("" + notification.payload.title,
                                notification.payload.body.toString(),
                                new Intent(this, HandyManSpecificTripDetails.class).putExtra("order_id", notificationClass.getSegment_data().getOrder_id()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                notification.payload.largeIcon, notificationId);
                    } else if (notificationClass.getNotification_type().equals("DISPUTE_REJECTED")) {
                        EventBus.getDefault().post(notificationClass);
                        sessionManager.setHandymanOrderId(notificationClass.getSegment_data().getOrder_id());
                        generateNotification("" + notification.payload.title,
                                notification.payload.body.toString(),
                                new Intent(this, HandyManSpecificTripDetails.class).putExtra("order_id", notificationClass.getSegment_data().getOrder_id()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                notification.payload.largeIcon, notificationId);
                    } else if (notificationClass.getNotification_type().equals("DISPUTE")) {
                        EventBus.getDefault().post(notificationClass);
                        sessionManager.setHandymanOrderId(notificationClass.getSegment_data().getOrder_id());
                        generateNotification("" + notification.payload.title,
                                notification.payload.body.toString(),
                                new Intent(this, HandyManSpecificTripDetails.class).putExtra("order_id", notificationClass.getSegment_data().getOrder_id()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                notification.payload.largeIcon, notificationId);
                    } else if (notificationClass.getNotification_type().equals("ORDER_COMPLETE")) {
                        EventBus.getDefault().post(notificationClass);
                        sessionManager.setHandymanOrderId(notificationClass.getSegment_data().getOrder_id());
                        generateNotification("" + notification.payload.title,
                                notification.payload.body.toString(),
                                new Intent(this, HandyManSpecificTripDetails.class).putExtra("order_id", notificationClass.getSegment_data().getOrder_id()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                notification.payload.largeIcon, notificationId);
                    } else if (notificationClass.getNotification_type().equals("ORDER_COMPLETE_BY_ADMIN")) {
                        EventBus.getDefault().post(notificationClass);
                        sessionManager.setHandymanOrderId(notificationClass.getSegment_data().getOrder_id());
                        generateNotification("" + notification.payload.title,
                                notification.payload.body.toString(),
                                new Intent(this, HandyManSpecificTripDetails.class).putExtra("order_id", notificationClass.getSegment_data().getOrder_id()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                notification.payload.largeIcon, notificationId);
                    } else {
                        // Fallback for other group 2 types. The object is still posted, and the
                        // home screen receives segment type, type, status, order id and delivered
                        // flag so it can choose where to go.
                        EventBus.getDefault().post(notificationClass);
                        generateNotification("" + notification.payload.title,
                                notification.payload.body.toString(),
                                new Intent(this, MultiHomeScreenActivity.class)
                                        .putExtra("notification", true)
                                        .putExtra("segment_type", notificationClass.getSegment_type())
                                        .putExtra("type", notificationClass.getSegment_data().getType())
                                        .putExtra("order_status", notificationClass.getSegment_data().getOrder_status())
                                        .putExtra("order_id", notificationClass.getSegment_data().getOrder_id())
                                        .putExtra("delivered", notificationClass.getSegment_data().isOrder_delivered())
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                notification.payload.largeIcon, notificationId);
                    }
                }

            }

        } catch (Exception e) {
            // Any missing key, null field, number format or config failure in the branches ends
            // here. It is only logged and the method still returns true, so a push that fails
            // before its tray entry is shown neither by this class nor by OneSignal.
            DrarovelLog.logE("" + TAG, "Exception caught while parsing " + e.getMessage());
        }
        // Returning true keeps OneSignal from displaying the push itself.
        return true;
    }

    /**
     * Wakes the device and launches the wallet screen from this service. The FULL_WAKE_LOCK with
     * ACQUIRE_CAUSES_WAKEUP turns the screen on and is released by its 30000 ms timeout, that is
     * 30 seconds, because nothing in this method releases it earlier. disableKeyguard is called so
     * the activity can come up over the lock screen.
     */
    @SuppressLint("InvalidWakelockTag")
    private void openWalletActivity(Context context) {
        try {

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "");
            wl.acquire(30000);
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(KEYGUARD_SERVICE);
            KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("keyguard");
            keyguardLock.disableKeyguard();
            Intent intent = new Intent(context, WalletActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A Service context has no task of its own, and startActivity from it throws without
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);

        } catch (Exception ex) {
            // Failures are only logged, so the caller carries on. In the DELIVERY wallet case the
            // tray entry has already been posted by then.
            Log.e(TAG, "openDriveModelTrackingScreen: " + ex.getMessage());
        }

    }

    /**
     * Uses the same wake and unlock steps as openWalletActivity, but opens
     * MultiServiceSplashScreen. ACCOUNT_DELETED calls it right after logout so the app returns to
     * its entry screen.
     */
    @SuppressLint("InvalidWakelockTag")
    private void openMultiServicesOpen(Context context) {
        try {

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "");
            wl.acquire(30000);
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(KEYGUARD_SERVICE);
            KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("keyguard");
            keyguardLock.disableKeyguard();
            Intent intent = new Intent(context, MultiServiceSplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);

        } catch (Exception ex) {
            Log.e(TAG, "openDriveModelTrackingScreen: " + ex.getMessage());
        }

    }


    /**
     * Static builder for a fixed sample tracking notification on CHANNEL_ID. It always posts under
     * id 1, so a second call replaces the first instead of stacking. Its PendingIntent has request
     * code 0 and an intent without extras, so TrackingActivity opens with no booking id.
     */
    public static void showCustomNotification(Context context) {
// Inflate the custom layout for the big image view
        RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), R.layout.custom_notification_view);
        // The collapsed view is inflated from the same layout but keeps the layout's own text.
        // Only the expanded view gets the two text fields.
        RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_view);
        expandedView.setTextViewText(R.id.notification_title, "Driver: John Doe");
        expandedView.setTextViewText(R.id.Vehicle_Details, "Car: Toyota Corolla - AB 1234");

// Create a PendingIntent to open your activity when the notification is clicked
        Intent intent = new Intent(context, TrackingActivity.class);
        // Apps targeting Android 12 or later must give a mutability flag. Immutable means the
        // system cannot add to or change this intent when it fires.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // Create a notification channel for Android Oreo and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same settings changes nothing, so
            // calling this on every use does no harm. IMPORTANCE_HIGH lets the notification appear
            // as a heads-up banner.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Custom Notification", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

// Build the notification
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_logo)
                .setCustomContentView(notificationLayout)
                .setCustomBigContentView(expandedView)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC) // Enable lock screen visibility
                .build();

// Show the notification
        NotificationManagerCompat.from(context).notify(1, notification);
    }



    /**
     * Posts one tray notification that opens intent on tap, with the app logo as large icon, the
     * default notification sound and a rhythmic vibration. The pattern starts with a 500 ms delay
     * and then alternates on and off, giving four 500 ms buzzes over 4.5 s. On Android 8 and later
     * the channel's settings govern sound and vibration, so setSound and setVibrate take effect
     * only on older versions.
     */
    private void generateNotification(String title, String message, Intent intent, String url, int id) {

        // Below API 21 there is no channel and no big-text style: the entry shows a single line of
        // text.
        if (Build.VERSION.SDK_INT < 21) {

            // Using the id as request code keeps each push's PendingIntent separate on this path
            // too.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_IMMUTABLE);
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.app_logo);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.notification_logo)
                    .setLargeIcon(icon)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setVibrate(new long[]{500, 500, 500, 500, 500, 500, 500, 500, 500})
                    .setContentIntent(pendingIntent);
            // Fixed id 0 here, so on these versions each new push replaces the one already shown.
            notificationManager.notify(0, notificationBuilder.build());


        } else {
            // Stays null below Android 8. The second version check guards
            // createNotificationChannel, so the null is never passed to it.
            NotificationChannel mChannel = null;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This id must match the setChannelId call below. On Android 8 and later a
                // notification posted to a channel that does not exist is not shown.
                String channelId = "my_channel_01";
                CharSequence channelName = "Channel human readable title";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                mChannel = new NotificationChannel(channelId, channelName, importance);
                // Public visibility shows the full title and text on the lock screen, not a
                // redacted version.
                mChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            }

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(mChannel);
            }
            // The notification's own id is the request code, so each push's intent (whose extras
            // alone would not tell it from an earlier one) gets its own PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_IMMUTABLE);
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.app_logo);
            // The one-argument Builder has no channel, so setChannelId at the end supplies it.
            // BigTextStyle lets a long message expand past a single line when the entry is opened.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.notification_logo)
                    .setLargeIcon(icon)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setSound(alarmSound)
                    .setVibrate(new long[]{500, 500, 500, 500, 500, 500, 500, 500, 500})
                    .setContentIntent(pendingIntent)
                    .setChannelId("my_channel_01");
            // This path posts under the caller's id, so notifications with distinct ids stack
            // beside each other instead of replacing one another.
            notificationManager.notify(id, notificationBuilder.build());


        }
    }

    /**
     * AsyncTask that downloads the large icon from a URL off the main thread and then posts the
     * notification in onPostExecute on the main thread. execute must be given five params in this
     * order: title, message, Intent, URL string, Integer id.
     */
    private class sendNotification extends AsyncTask<Object, Void, Bitmap> {
        Context ctx;
        String message;
        int id;
        String title;
        Intent intent;

        /**
         * Reassigns the shared static notificationManager from the given context, so it is set
         * even if onCreate has not run.
         */
        public sendNotification(Context context) {
            ctx = context;
            notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        /**
         * Runs on a worker thread. It records the arguments for onPostExecute and returns the
         * decoded icon, or null on failure.
         */
        @Override
        protected Bitmap doInBackground(Object... params) {
            // The casts fix the argument order. A wrong type throws ClassCastException here,
            // before the try, and the catches below do not cover it.
            message = (String) params[1];
            title = (String) params[0];
            intent = (Intent) params[2];
            id = (Integer) params[4];

            try {
                Log.e("#################", params[3] + "");
                // A malformed or null URL string, or any network failure, is caught below and
                // yields a null bitmap. The notification is then posted without a large icon.
                URL url = new URL((String) params[3]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null when the bytes are not an image, which ends the same
                // way as a failed download.
                return BitmapFactory.decodeStream(input);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread with doInBackground's result. The title, message, intent and id
         * it uses were set there, so this must not run before that method has.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try {
                // Every task uses request code 0 with its own intent.
                PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                long[] pattern = {500, 500, 500, 500, 500, 500, 500, 500, 500};
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
                // Same channel setup as generateNotification's newer path, repeated on each run;
                // recreating it with the same settings changes nothing.
                if (Build.VERSION.SDK_INT >= 26) {
                    String channelId = "my_channel_01";
                    CharSequence channelName = "Channel human readable title";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
                    mChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                    notificationManager.createNotificationChannel(mChannel);
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "default")
                        .setSmallIcon(R.drawable.notification_logo)
                        .setLargeIcon(bitmap)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setSound(alarmSound)
                        .setVibrate(pattern)
                        .setContentIntent(pendingIntent);
                // Unlike the pre-21 path of generateNotification, this path posts under the caller's id, so
                // notifications with distinct ids stack instead of replacing each other.
                notificationManager.notify(id, builder.build());
            } catch (Exception e) {
                // Any failure while building or posting is printed and dropped, so that push gets
                // no notification from this task.
                e.printStackTrace();
            }
        }
    }

}
