/*
 * Switches the default locale and the given context's resource configuration to a locale chosen by
 * language code.
 */
package nl.zalnefen.hulpapp.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import java.util.Locale

object LanguageUtils {
    // Applies the first available locale matching the given language code to the app's resources
    fun setLocaleLanguage(context: Context, language: String) {
        val availLocales = Locale.getAvailableLocales()
        var foundLocale: Locale? = null
        // Matching follows the order of getAvailableLocales, so for "en" whichever English locale
        // comes first wins, whatever its region; an unmatched code changes nothing.
        for (locale in availLocales) {
            if (locale.language == language) {
                foundLocale = locale
                break
            }
        }

        if (foundLocale != null) {
            Locale.setDefault(foundLocale)
            val resources: Resources = context.resources
            val displayMetrics: DisplayMetrics = resources.displayMetrics
            val configuration: Configuration = resources.configuration
            configuration.setLocale(foundLocale)
            // Later lookups through these resources, such as getString, then use the new locale.
            resources.updateConfiguration(configuration, displayMetrics)
        }
    }
}
