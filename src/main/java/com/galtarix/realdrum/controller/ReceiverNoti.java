/*
 * Receives Firebase Cloud Messaging callbacks and turns notification payloads into a local
 * notification that opens MainActivity. onMessageReceived passes the title and body to
 * showNotification. On Android O and later, showNotification first creates the channel whose id
 * comes from the firebase_message_id string, then builds and posts the notification on that
 * channel.
 */
package com.galtarix.realdrum.controller;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.galtarix.realdrum.R;
import com.galtarix.realdrum.activity.MainActivity;

public class ReceiverNoti extends com.google.firebase.messaging.FirebaseMessagingService {
	
	
	/**
	 * Posts with the fixed notification id 0, so each new message replaces the one shown before
	 * it.
	 */
	public void showNotification(String title,String body){
		try {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// NEW_TASK is needed to start an activity from a service context, and CLEAR_TOP brings
			// back an existing MainActivity rather than stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			try {
				// Notification channels exist only from API 26 on; the channel id here and the
				// builder's id below must be the same string resource.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
					NotificationChannel channel = new NotificationChannel(getString(R.string.firebase_message_id),
						"BM_Notifications",
						NotificationManager.IMPORTANCE_HIGH);
					channel.setDescription("Channel description");
					channel.enableLights(true);
					channel.setLightColor(Color.BLUE);
					channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
					channel.enableVibration(true);
					notificationManager.createNotificationChannel(channel);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The single request code 0 makes every notification share one PendingIntent slot, and
			// FLAG_ONE_SHOT lets it fire only once.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_ONE_SHOT);
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.firebase_message_id));
			notificationBuilder.setSmallIcon(R.drawable.icon);
			notificationBuilder.setAutoCancel(true);
			notificationBuilder.setContentTitle(title);
			notificationBuilder.setLights(Color.BLUE, 3000, 3000);
			NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
			bigTextStyle.bigText(body);
			notificationBuilder.setStyle(bigTextStyle);
			notificationBuilder.setTicker(title);
			notificationBuilder.setContentText(body);
			notificationBuilder.setContentIntent(pendingIntent);
			// Sound comes from the system default, while vibration and lights are set explicitly
			// for devices that read them from the notification rather than the channel.
			notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);
			notificationBuilder.setVibrate(new long[]{0, 1000, 500, 1000});
			//create the notification
			notificationManager.notify(0, notificationBuilder.build());
		} catch (Exception e){
			e.printStackTrace();
		}
	}


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Messages without a notification part, such as data-only messages, are ignored.
            if (remoteMessage.getNotification()!=null){
			  showNotification(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody());
			}
		} catch (Exception e){
			e.printStackTrace();
		}
    }

    @Override
    public void onNewToken(String s) {
        // The new token is only passed to the superclass, and nothing here stores it.
        super.onNewToken(s);
    }
}
