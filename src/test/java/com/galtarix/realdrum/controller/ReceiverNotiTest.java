/*
 * Drives ReceiverNoti.onMessageReceived directly and inspects what the NotificationManager holds.
 * A bundle with only data keys posts nothing. The same bundle with the gcm.n.* keys posts a
 * notification carrying that title and body, whose tap opens MainActivity.
 */
package com.galtarix.realdrum.controller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.galtarix.realdrum.activity.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceiverNotiTest {

    /** Job 20: a data-only message posts nothing; a notification payload posts one that opens the drum screen. */
    @Test
    public void notificationOpensDrumScreen() {
        ReceiverNoti service = Robolectric.buildService(ReceiverNoti.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle data = new Bundle();
        data.putString("k", "v");
        service.onMessageReceived(new RemoteMessage(data));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        // These keys give the RemoteMessage a notification payload; the data key "k" is still in
        // the bundle.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "New beat");
        data.putString("gcm.n.body", "Try it");
        service.onMessageReceived(new RemoteMessage(data));
        Notification n = shadowOf(manager).getNotification(0);
        assertEquals("New beat", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try it", n.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent reads the Intent wrapped in the notification's content PendingIntent.
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
