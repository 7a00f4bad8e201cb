package nl.zalnefen.android.base.preferences.property

import android.content.SharedPreferences

import nl.zalnefen.android.base.preferences.LiveSharedPreferences

/**
 * A property for storing int values.
 *
 * @property preferences the [LiveSharedPreferences] instance that this property
 * lives in.
 * @property key the key associated with this property.
 * @property default the default value for this property.
 */
class IntProperty(
    preferences: LiveSharedPreferences,
    key: String,
    default: Int = 0
) : LiveSharedPreferences.Property<Int>(preferences, key, default) {
    /**
     * Default applies only when the key is absent, so a stored 0 is read back as 0, not as
     * default.
     */
    override fun get(sharedPreferences: SharedPreferences) = sharedPreferences.getInt(key, default)

    override fun set(editor: SharedPreferences.Editor, value: @JvmSuppressWildcards Int) {
        editor.putInt(key, value)
    }
}
