/*
 * Sets the status bar colour and icon shade for an activity, and does nothing below API 23.
 */
package nl.zalnefen.android.base.ui.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

public final class StatusBarUtils {
    private StatusBarUtils() {
        // Do nothing
    }

    public static void setStatusBarColor(Activity activity, int color, boolean isLight) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Reads the current flags and toggles only the light-status-bar bit, so other system
            // UI flags on the decor view are kept.
            int flags = window.getDecorView().getSystemUiVisibility();
            if (isLight) {
                // We want the light icons
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // We want the dark icons
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
            //noinspection deprecation
            window.setStatusBarColor(ContextCompat.getColor(activity, color));
        }
    }
}
