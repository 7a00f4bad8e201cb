/*
 * Contract for code that handles one received Firebase push message, given the application context
 * and a notification manager.
 */
package nl.zalnefen.hulpapp.firebase.messaging;

import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public interface PushHandler {
    void handle(RemoteMessage remoteMessage, Context applicationContext, NotificationManager notificationManager);
}
