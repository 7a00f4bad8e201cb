package nl.zalnefen.android.base.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Helpers to show and hide the soft keyboard.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
        // Do nothing.
    }

    /**
     * Mark the given view as requesting focus and makes the keyboard appear.
     *
     * @param view the view to use.
     */
    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first, because showSoftInput acts on the focused view.
        view.requestFocus();
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Without an input method service there is no keyboard to hide.
        if (inputMethodManager == null) {
            return;
        }
        // Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        // If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // The window token ties the hide request to this activity's window.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
