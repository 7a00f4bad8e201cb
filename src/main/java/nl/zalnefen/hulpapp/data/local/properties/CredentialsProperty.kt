/*
 * Persists Credentials as three preference entries, each named by the property key plus a fixed
 * suffix; get reads them back using the default's fields for missing entries, and set writes all
 * three.
 */
package nl.zalnefen.hulpapp.data.local.properties

import android.content.SharedPreferences

import nl.zalnefen.android.base.preferences.LiveSharedPreferences
import nl.zalnefen.hulpapp.data.local.Credentials

class CredentialsProperty(
    liveSharedPreferences: LiveSharedPreferences,
    key: String,
    default: Credentials = Credentials(false, null, null)
) : LiveSharedPreferences.Property<Credentials>(
    liveSharedPreferences,
    key,
    default
) {

    override fun get(sharedPreferences: SharedPreferences): Credentials {
        return Credentials(
            sharedPreferences.getBoolean(key + KEY_SUFFIX_REMEMBER, default.remember),
            sharedPreferences.getString(key + KEY_SUFFIX_USERNAME, default.name),
            sharedPreferences.getString(key + KEY_SUFFIX_PASSWORD, default.password)
        )
    }

    override fun set(editor: SharedPreferences.Editor, value: Credentials) {
        editor.putBoolean(key + KEY_SUFFIX_REMEMBER, value.remember)
        // A null name or password is written as an empty string, so after a save get returns ""
        // rather than null for that field.
        editor.putString(key + KEY_SUFFIX_USERNAME, value.name ?: "")
        editor.putString(key + KEY_SUFFIX_PASSWORD, value.password ?: "")
    }

    /**
     * Builds a new Credentials from the current value with only the name changed, and assigns it
     * back to value.
     */
    fun updateUserName(newUserName: String) {
        value = Credentials(value.remember, newUserName, value.password)
    }

    companion object {
        private const val KEY_SUFFIX_REMEMBER = "shouldRemember"
        private const val KEY_SUFFIX_USERNAME = "rememberedUsername"
        private const val KEY_SUFFIX_PASSWORD = "rememberedPassword"
    }
}
