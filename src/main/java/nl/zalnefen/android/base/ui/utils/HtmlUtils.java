/*
 * Wraps Html.fromHtml so that callers get the same legacy parsing on every API level.
 */
package nl.zalnefen.android.base.ui.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * Utilities for converting HTML strings.
 */
public final class HtmlUtils {

    private HtmlUtils() {
        // Do nothing
    }


    public static Spanned stringToHtml(String source) {
        // From API 24 the flag form is used; older levels only have the one-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }
}
