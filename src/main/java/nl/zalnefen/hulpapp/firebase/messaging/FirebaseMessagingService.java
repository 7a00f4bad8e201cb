package nl.zalnefen.hulpapp.firebase.messaging;

/**
 * Returns null for every message type, so no type has a handler here.
 */
public class FirebaseMessagingService extends BaseFirebaseMessagingService {

    @Override
    protected void onTokenRefresh(String s) {
        // Implement this method if you wish to be notified when a new
        // registration token (or device instance ID) is generated
        // and propagate this value to your application backend
    }

    @Override
    protected PushHandler getHandlerForType(String type) {
        return null;
    }

}
