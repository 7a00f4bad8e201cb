/*
 * Reports whether the device currently has a connected active network.
 */
package nl.zalnefen.android.base.ui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private NetworkUtils() {
        // Do nothing
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork;
        // A missing ConnectivityManager counts as no network, so the result is false.
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        } else {
            activeNetwork = null;
        }
        // A network that is only connecting still gives false.
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }
}
