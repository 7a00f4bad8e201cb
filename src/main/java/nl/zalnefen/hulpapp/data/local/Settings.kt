/*
 * Typed, observable settings store over the injected SharedPreferences, with each property bound
 * to one key from the companion object. Language and credentials use this app's own property
 * types, while the web language and the incognito-info flag use the base library's string and
 * boolean properties.
 */
package nl.zalnefen.hulpapp.data.local

import android.content.SharedPreferences

import javax.inject.Inject

import nl.zalnefen.android.base.preferences.LiveSharedPreferences
import nl.zalnefen.android.base.preferences.property.booleanProperty
import nl.zalnefen.android.base.preferences.property.stringProperty
import nl.zalnefen.hulpapp.data.local.properties.credentialsProperty
import nl.zalnefen.hulpapp.data.local.properties.languagePrefProperty

class Settings @Inject constructor(
    private val sharedPreferences: SharedPreferences
) : LiveSharedPreferences(sharedPreferences) {

    val preferredLanguageCode = languagePrefProperty(KEY_LANGUAGE_PREF)
    val webLanguage = stringProperty(KEY_WEB_LANGUAGE)
    /**
     * Spans three preference entries, for example rememberCredentialsPrefshouldRemember, rather
     * than one value stored under this key.
     */
    val rememberCredentialsProperty = credentialsProperty(KEY_REMEMBER_CREDENTIALS_PREF)
    val hasSeenIncognitoInfoProperty = booleanProperty(KEY_HAS_SEEN_INCOGNITO_INFO_PREF)

    companion object {
        private const val KEY_LANGUAGE_PREF = "languagePref"
        private const val KEY_WEB_LANGUAGE = "webLanguage"
        private const val KEY_REMEMBER_CREDENTIALS_PREF = "rememberCredentialsPref"
        private const val KEY_HAS_SEEN_INCOGNITO_INFO_PREF = "hasSeenIncognitoInfoPref"
    }
}
