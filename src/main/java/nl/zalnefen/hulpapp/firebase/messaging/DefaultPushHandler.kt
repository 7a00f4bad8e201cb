package nl.zalnefen.hulpapp.firebase.messaging

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import nl.zalnefen.hulpapp.R

/**
 * Default implementation for displaying a push notification.
 */
class DefaultPushHandler : PushHandler {
    /**
     * Shows one notification per call. The channel id string is also the package name whose launch
     * intent opens on tap; if there is no launch intent, the notification has no tap action.
     */
    override fun handle(remoteMessage: RemoteMessage, context: Context, notificationManager: NotificationManager?) {
        //Intent to start the default activity when a notification is clicked.
        val intent: PendingIntent? = context.packageManager.getLaunchIntentForPackage(NOTIFICATION_CHANNEL_ID)
            ?.let { intent ->
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT or
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
            }

        val data = remoteMessage.data
        // Values in the data map take precedence; the notification payload only fills a title or
        // body the data lacks.
        var title = data[KEY_TITLE]
        var body = data[KEY_MESSAGE]
        if (remoteMessage.notification != null) {
            if (title == null) {
                title = remoteMessage.notification!!.title
            }
            if (body == null) {
                body = remoteMessage.notification!!.body
            }
        }

        // Set default icon
        val picture = getIcon(context)

        // Set notification sound
        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        //Set important characteristics of notification
        var builder = NotificationCompat.Builder(context, context.getString(R.string.app_name))
            .setContentTitle(title)
            .setContentText(body)
            .setChannelId(NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setAutoCancel(true)
            .setLargeIcon(picture)
            .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
            .setSound(notificationSound)

        // If Intent is given, attach that intent to the notification.
        if (intent != null) {
            builder = builder.setContentIntent(intent)
        }

        //If android OS is at least SDK_Oreo, settings notification channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_HIGH
            // Built on every message; creating a channel whose id already exists does not reset
            // the settings the user chose.
            val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance)

            //Settings the color
            channel.enableLights(true)
            channel.lightColor = Color.GREEN

            //Settings the vibration
            channel.enableVibration(true)
            channel.vibrationPattern = VIBRATION_PATTERN
            // With a null manager, both channel creation and the notify call are skipped, so
            // nothing is shown.
            notificationManager?.createNotificationChannel(channel)
        }

        //notification is sent
        notificationManager?.notify(1, builder.build())
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"
        private lateinit var icon: Bitmap
        private const val NOTIFICATION_CHANNEL_ID = "nl.zalnefen.hulpapp"

        /**
         * Milliseconds: waits 100, vibrates 200, pauses 300, vibrates 400, and so on, alternating
         * delay and vibration.
         */
        private val VIBRATION_PATTERN = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)

        /**
         * Gets the icon to use for push notifications.
         * @param context - Application context.
         * @return Bitmap of icon.
         */
        private fun getIcon(context: Context): Bitmap {
            // Decoded once and kept for the process; later calls reuse it whatever context they
            // pass.
            if (!::icon.isInitialized) {
                icon = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
            }
            return icon
        }
    }
}
