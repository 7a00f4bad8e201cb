/*
 * Feeds data messages to FirebaseMessagingService and inspects what Robolectric's shadow
 * NotificationManager recorded. deliver builds a service through Robolectric so it has a real
 * context, packs the key/value pairs into a Bundle and hands the resulting RemoteMessage to
 * onMessageReceived. The tests check the title, text, channel, icon and target of the single
 * notification posted, and how data fields combine with the notification payload.
 */
package nl.zalnefen.hulpapp.firebase.messaging

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import nl.zalnefen.hulpapp.AppTestBase
import nl.zalnefen.hulpapp.R
import nl.zalnefen.hulpapp.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class FirebaseMessagingServiceTest : AppTestBase() {

    /**
     * A getter, so every read takes the shadow of the current notification service.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    private fun deliver(vararg entries: Pair<String, String>) {
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        // Each pair becomes a string extra; RemoteMessage reads data and payload fields from these
        // extras.
        service.onMessageReceived(RemoteMessage(Bundle().apply { entries.forEach { putString(it.first, it.second) } }))
    }

    @Test
    fun messageShowsOneNotificationThatOpensTheApp() {
        // A type the service doesn't know must still produce exactly one notification.
        deliver("type" to "unknown", "title" to "Hello", "message" to "There is news")
        val shown = notifications.allNotifications.single()
        assertEquals("Hello", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("There is news", shown.extras.getString(Notification.EXTRA_TEXT))
        // The channel id is expected to equal the application id.
        assertEquals("nl.zalnefen.hulpapp", shown.channelId)
        // The tap target must be an immutable PendingIntent.
        assertTrue(shown.contentIntent.isImmutable)
        assertEquals(R.mipmap.ic_launcher, shown.smallIcon.resId)
        // Tapping must start SplashActivity, so the app opens through its normal start.
        assertEquals(SplashActivity::class.java.name,
            shadowOf(shown.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun notificationPayloadFillsWhatTheDataLacks() {
        // The gcm.n. keys form the notification payload that RemoteMessage exposes via
        // getNotification, beside the plain "message" data field.
        deliver("gcm.n.e" to "1", "gcm.n.title" to "From payload", "gcm.n.body" to "Payload body", "message" to "Data body")
        val shown = notifications.allNotifications.single()
        // The data carries no title, so the title comes from the payload.
        assertEquals("From payload", shown.extras.getString(Notification.EXTRA_TITLE))
        // For the body the data field wins over the payload body.
        assertEquals("Data body", shown.extras.getString(Notification.EXTRA_TEXT))
    }
}
