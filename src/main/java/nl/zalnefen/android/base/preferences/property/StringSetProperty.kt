package nl.zalnefen.android.base.preferences.property

import android.content.SharedPreferences

import nl.zalnefen.android.base.preferences.LiveSharedPreferences

/**
 * A property for storing a set of string values.
 *
 * @property preferences the [LiveSharedPreferences] instance that this property
 * lives in.
 * @property key the key associated with this property.
 * @property default the default value for this property.
 */
class StringSetProperty(
    preferences: LiveSharedPreferences,
    key: String,
    default: Set<String> = emptySet()
) : LiveSharedPreferences.Property<Set<String>>(preferences, key, default) {
    /**
     * getStringSet is nullable in the platform API, so default is returned then; a set it returns
     * should not be modified in place.
     */
    override fun get(sharedPreferences: SharedPreferences): Set<String> =
        sharedPreferences.getStringSet(key, default) ?: default

    override fun set(editor: SharedPreferences.Editor, value: @JvmSuppressWildcards Set<String>) {
        editor.putStringSet(key, value)
    }
}
