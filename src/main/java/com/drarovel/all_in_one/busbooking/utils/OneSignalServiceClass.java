/*
 * Turns each incoming push payload into app-wide events and a local notification.
 * onNotificationProcessing logs the payload's additional data and posts it on the default EventBus
 * as a raw string. It then parses the data into ModelNotification, posts an EventNotification, and
 * picks a target activity by notification_type for generateNotification. Promotional payloads take
 * a different path: a second parse, getBitmapfromUrl, then displayImageNotification, which ends in
 * generateNotificationPromotional. Both builders share the "my_channel_01" channel, a random
 * notification ID, and the same sound and vibration.
 */
package com.drarovel.all_in_one.busbooking.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.activity.BookingDetailsActivity;
import com.drarovel.all_in_one.carpooling.activities.SplashActivity;
import com.drarovel.all_in_one.carpooling.activities.TransactionListActivity;
import com.drarovel.all_in_one.carpooling.activities.WalletActivity;
import com.drarovel.all_in_one.carpooling.models.ModelNotification;
import com.drarovel.all_in_one.carpooling.models.ModelPromoteNotification;
import com.drarovel.all_in_one.multiService.events.EventNotification;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class OneSignalServiceClass extends NotificationExtenderService {

	/**
	 * Log tag passed to DrarovelLog by each log call in this service.
	 */
	private final String TAG = "OneSignalServiceClass";

	/**
	 * Runs once per received push. Returning true tells the SDK this service has handled display,
	 * so the SDK posts nothing of its own. That holds even when an exception cut the work short
	 * and nothing was shown here.
	 */
	@Override
	protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {

		try {
			DrarovelLog.logD(TAG, "RECEIVED_RESPONSE--> " + receivedResult.payload.additionalData);
			// Posted before any parsing, so String subscribers get the raw JSON even when the
			// parse on the next line throws.
			EventBus.getDefault().post("" + receivedResult.payload.additionalData);
			// With no additional data, the concatenation yields the text "null". Gson parses that
			// to a null model, so the next line throws and the catch below logs it.
			ModelNotification modelNotification = SingletonGson.getInstance().fromJson("" + receivedResult.payload.additionalData, ModelNotification.class);

			// Carries title, body, raw data and type together, so listeners can react in-app
			// without parsing again. The type is the same value the switch below branches on.
			EventBus.getDefault().post(new EventNotification(receivedResult.payload.title, receivedResult.payload.body, "" + receivedResult.payload.additionalData, modelNotification.getNotification_type()));

			// A null notification_type makes this switch throw NullPointerException, which ends in
			// the catch with no notification. String labels must match exactly, case included.
			// Unlisted types fall to default and open BookingDetailsActivity. Each branch adds
			// CLEAR_TOP and SINGLE_TOP: if the target is already in the task, activities above it
			// are cleared, and an instance on top receives the intent through onNewIntent instead
			// of a new copy being stacked.
			switch (modelNotification.getNotification_type()) {
				case "BUS_BOOKING_ASSIGN":
					generateNotification(receivedResult.payload.title, receivedResult.payload.body, new Intent(this, BookingDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
					break;
				case "BUS_BOOKING_START":
					generateNotification(receivedResult.payload.title, receivedResult.payload.body, new Intent(this, BookingDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
					break;
				case "BUS_BOOKING_END":
					generateNotification(receivedResult.payload.title, receivedResult.payload.body, new Intent(this, BookingDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
					break;
				case "BUS_BOOKING_MASTER_CANCEL":
					generateNotification(receivedResult.payload.title, receivedResult.payload.body, new Intent(this, BookingDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
					break;
				case "BUS_BOOKING_NOTIFY":
					generateNotification(receivedResult.payload.title, receivedResult.payload.body, new Intent(this, BookingDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
					break;
				case "PAYMENT_SUCCESS":
					generateNotification(receivedResult.payload.title, receivedResult.payload.body, new Intent(this, WalletActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
					break;
				case "PAYMENT_FAILED":
					generateNotification(receivedResult.payload.title, receivedResult.payload.body, new Intent(this, WalletActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
					break;
				case "NOTIFICATION":
					generateNotification(receivedResult.payload.title, receivedResult.payload.body, new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
					break;
				case "PROMOTION_NOTIFICATION":
					// Re-reads the same payload as ModelPromoteNotification to reach segment_data.
					// If segment_data or its image is missing, the next line throws and the catch
					// drops the push.
					ModelPromoteNotification modelPromoteNotification = SingletonGson.getInstance().fromJson("" + receivedResult.payload.additionalData, ModelPromoteNotification.class);
					// Backslashes are removed from the image URL before the download, which runs
					// inline here. A failed download returns null, and the promotional builder
					// then leaves out the picture.
					Bitmap image = getBitmapfromUrl(modelPromoteNotification.getSegment_data().getImage().replace("\\", ""));
					// The segment title becomes the body text, so the push's own title and body
					// are not shown for promotions.
					displayImageNotification(image, modelPromoteNotification.getSegment_data().getTitle());
					break;
				case "Wallet_Notification":
					// The only branch that adds an extra, "notification" set to "1", for
					// TransactionListActivity.
					generateNotification(receivedResult.payload.title, receivedResult.payload.body, new Intent(this, TransactionListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("notification", "1"));
					break;
				case "WALLET_UPDATE":
					generateNotification(receivedResult.payload.title, receivedResult.payload.body, new Intent(this, WalletActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
					break;
				default:
					generateNotification(receivedResult.payload.title, receivedResult.payload.body, new Intent(this, BookingDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
					break;
			}
		} catch (Exception e) {
			// Catches parse failures and anything thrown while building. The push then leaves only
			// this log line, since the method still returns true.
			DrarovelLog.logE(TAG, "Exception caught while parsing " + e.getMessage());
		}

		return true;
	}

	/**
	 * Builds and posts a big-text notification that opens intent when tapped. Below API 21 the
	 * title argument is shown. From API 21 the app name is the title and the title argument is
	 * unused, and on API 26 and up the channel is registered first.
	 */
	private void generateNotification(String title, String message, Intent intent) {
		Random random = new Random();
		// nextInt(8999) returns 0 to 8998, so IDs run from 1000 to 9998. Different IDs keep
		// several notifications visible, while a repeated draw replaces the earlier one with that
		// ID.
		int m = random.nextInt(9999 - 1000) + 1000;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Bitmap otherLarge = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
			// The vibration pattern alternates pause and buzz times in milliseconds, starting with
			// a pause. Nine 500 ms values therefore give a 500 ms wait followed by four 500 ms
			// buzzes.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.app_logo)
					.setLargeIcon(otherLarge)
					.setContentTitle(title)
					.setContentText(message)
					.setAutoCancel(true)
					.setSound(sound)
					.setVibrate(new long[]{500, 500, 500, 500, 500, 500, 500, 500, 500})
					.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
					.setContentIntent(pendingIntent);
			System.out.println("RANDOM NUMBER  " + m);
			notificationManager.notify(m, builder.build());
		} else {
			NotificationChannel mChannel = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				int importance = NotificationManager.IMPORTANCE_DEFAULT;
				// On API 26 and up, sound and vibration come from the channel's settings, not from
				// the builder's setSound and setVibrate calls.
				mChannel = new NotificationChannel("my_channel_01", "Channel human readable title", importance);
			}
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// mChannel is non-null here because the same version check above created it.
				// Registering an ID that already exists does not add a second channel; doing it on
				// every call ensures the channel exists before the first notify.
				notificationManager.createNotificationChannel(mChannel);
			}
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Bitmap otherLarge = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.app_logo)
					.setLargeIcon(otherLarge)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(message)
					.setAutoCancel(true)
					.setSound(sound)
					.setVibrate(new long[]{500, 500, 500, 500, 500, 500, 500, 500, 500})
					.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
					.setContentIntent(pendingIntent)
					.setChannelId("my_channel_01");
			System.out.println("RANDOM NUMBER  " + m);
			notificationManager.notify(m, builder.build());
		}
	}

	/**
	 * Works like generateNotification but for promotions. It uses the launcher icon, the app name
	 * as title and message as body, plus a "Get More Details" action that fires the same
	 * PendingIntent as tapping the notification. With a non-null picture, BigPictureStyle shows it
	 * with message as the summary; with null, the notification stays plain text.
	 */
	private void generateNotificationPromotional(Bitmap picture, String message, Intent intent) {
		Random random = new Random();
		int m = random.nextInt(9999 - 1000) + 1000;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Bitmap otherLarge = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setLargeIcon(otherLarge)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(message)
					.setAutoCancel(true)
					.setSound(sound)
					.addAction(android.R.drawable.ic_menu_info_details, "Get More Details", pendingIntent)
					.setVibrate(new long[]{500, 500, 500, 500, 500, 500, 500, 500, 500})
					.setContentIntent(pendingIntent);
			if (picture != null) builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(message));
			System.out.println("RANDOM NUMBER  " + m);
			notificationManager.notify(m, builder.build());
		} else {
			NotificationChannel mChannel = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				int importance = NotificationManager.IMPORTANCE_DEFAULT;
				mChannel = new NotificationChannel("my_channel_01", "Channel human readable title", importance);

			}
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				notificationManager.createNotificationChannel(mChannel);
			}
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			long[] v = {500, 500, 500, 500, 500, 500, 500, 500, 500};
			Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Bitmap otherLarge = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				builder.setSmallIcon(R.mipmap.ic_launcher);
				builder.setColor(0x169AB9);
			} else {
				builder.setSmallIcon(R.mipmap.ic_launcher);
			}
			builder.setSmallIcon(R.mipmap.ic_launcher)
					.setLargeIcon(otherLarge)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(message)
					.setAutoCancel(true)
					.setSound(sound)
					.addAction(android.R.drawable.ic_menu_info_details, "Get More Details", pendingIntent)
					.setVibrate(v)
					.setContentIntent(pendingIntent)
					.setChannelId("my_channel_01");
			if (picture != null) builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(message));
			System.out.println("RANDOM NUMBER  " + m);
			notificationManager.notify(m, builder.build());
		}
	}

	/**
	 * Either login state opens SplashActivity with the same flags. The SessionManager is consulted
	 * only for this check.
	 */
	private void displayImageNotification(Bitmap image, String message) {
		SessionManager sessionManager = new SessionManager(this);
		if (sessionManager.isLoggedIn()) {
			generateNotificationPromotional(image, message, new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		} else {
			generateNotificationPromotional(image, message, new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		}
	}

	/**
	 * Downloads and decodes an image over HttpURLConnection on the calling thread. It returns null
	 * on any exception (bad URL, network or I/O failure) and also when BitmapFactory cannot decode
	 * the bytes.
	 */
	public Bitmap getBitmapfromUrl(String imageUrl) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(imageUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(input);
			} finally {
				// Closes the stream once decoding finishes, even if decoding throws.
				input.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;

		} finally {
			// Runs after the return value is fixed, on both the success and the null path. The
			// null check covers a URL that failed before a connection was opened.
			if (connection != null) connection.disconnect();
		}
	}
}
