/*
 * Creates a LanguagePrefProperty whose default is the SupportedLanguage matching the device
 * locale's language code, resolved when the property is created.
 */
@file:JvmName("LanguagePrefPropertyKt")

package nl.zalnefen.hulpapp.data.local.properties

import java.util.Locale

import nl.zalnefen.android.base.preferences.LiveSharedPreferences
import nl.zalnefen.hulpapp.ui.widget.spinner.chooselanguage.SupportedLanguage

fun LiveSharedPreferences.languagePrefProperty(key: String): LanguagePrefProperty {
    val languageCode = Locale.getDefault().language
    val language = SupportedLanguage.byCode(languageCode)
    return LanguagePrefProperty(this, key, language)
}
