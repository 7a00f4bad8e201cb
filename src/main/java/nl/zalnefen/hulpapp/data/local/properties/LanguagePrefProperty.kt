/*
 * Preference property that stores a SupportedLanguage as its language code under a single key and
 * maps it back through SupportedLanguage.byCode on read.
 */
package nl.zalnefen.hulpapp.data.local.properties

import android.content.SharedPreferences

import java.util.Locale

import nl.zalnefen.android.base.preferences.LiveSharedPreferences
import nl.zalnefen.hulpapp.ui.widget.spinner.chooselanguage.SupportedLanguage

class LanguagePrefProperty(
    liveSharedPreferences: LiveSharedPreferences,
    key: String,
    default: SupportedLanguage = SupportedLanguage.byCode(Locale.getDefault().language)
) : LiveSharedPreferences.Property<SupportedLanguage>(
    liveSharedPreferences,
    key,
    default
) {

    override fun get(sharedPreferences: SharedPreferences): SupportedLanguage {
        // A missing entry yields the default's code; if getString still returns null, ENGLISH's
        // code is used, so byCode always receives a string.
        val languageCode = sharedPreferences.getString(key, default.languageCode)
                ?: SupportedLanguage.ENGLISH.languageCode
        return SupportedLanguage.byCode(languageCode)
    }

    override fun set(editor: SharedPreferences.Editor, value: SupportedLanguage) {
        editor.putString(key, value.languageCode)
    }
}
