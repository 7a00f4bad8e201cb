package nl.zalnefen.hulpapp.firebase.messaging

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Firebase messaging service that automatically looks up FCM message [PushHandler] for received messages. If the message
 * does not contain a `"type"` field, or it's not a valid handler according to
 * [getHandlerForType] the message is handled by the given [pushHandler].
 */
abstract class BaseFirebaseMessagingService protected constructor
(private val pushHandler: PushHandler = DefaultPushHandler()) : FirebaseMessagingService() {
    // Each received message is passed to exactly one handler, chosen from its data map.
    @SuppressLint("MissingSuperCall")
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        val handler = getHandler(data)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        handler.handle(remoteMessage, this, notificationManager)
    }

    // Forwards every new FCM token to the subclass after the base implementation has run.
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        onTokenRefresh(token)
    }

    // Falls back to the constructor's handler when data is null, has no "type" key, or
    // getHandlerForType returns null for its value.
    private fun getHandler(data: Map<String, String>?): PushHandler {
        if (data != null && data.containsKey(KEY_TYPE)) {
            val typeHandler = getHandlerForType(data[KEY_TYPE])
            if (typeHandler != null) {
                return typeHandler
            }
        }
        return pushHandler
    }

    /**
     * Called whenever a firebase FCM token is refreshed.
     *
     * @param token The new FCM push token.
     */
    protected abstract fun onTokenRefresh(token: String)

    /**
     * Gets the handler to use for a specific message `type`.
     *
     * @param type FCM message type, as defined in the firebase push service.
     * @return Handler for that type of message, or null if unknown. If null is returned, a default
     * notification handler is used instead.
     */
    protected abstract fun getHandlerForType(type: String?): PushHandler?

    companion object {
        // Data key whose value is passed to getHandlerForType to pick a handler.
        private const val KEY_TYPE = "type"
    }
}
