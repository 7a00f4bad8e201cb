package nl.zalnefen.android.base.preferences.property

import android.content.SharedPreferences

import nl.zalnefen.android.base.preferences.LiveSharedPreferences

/**
 * A property for storing string values.
 *
 * @property preferences the [LiveSharedPreferences] instance that this property
 * lives in.
 * @property key the key associated with this property.
 * @property default the default value for this property.
 */
class StringProperty(
    preferences: LiveSharedPreferences,
    key: String,
    default: String = ""
) : LiveSharedPreferences.Property<String>(preferences, key, default) {
    /**
     * getString is nullable in the platform API; the elvis keeps this property non-null by
     * returning default then.
     */
    override fun get(sharedPreferences: SharedPreferences): String {
        return sharedPreferences.getString(key, default) ?: default
    }

    /**
     * Only stages the value; it is stored once the editor is applied or committed.
     */
    override fun set(editor: SharedPreferences.Editor, value: @JvmSuppressWildcards String) {
        editor.putString(key, value)
    }
}
