package nl.zalnefen.android.base.preferences.property

import android.content.SharedPreferences

import nl.zalnefen.android.base.preferences.LiveSharedPreferences

/**
 * A property for storing long values.
 *
 * @property preferences the [LiveSharedPreferences] instance that this property
 * lives in.
 * @property key the key associated with this property.
 * @property default the default value for this property.
 */
class LongProperty(
    preferences: LiveSharedPreferences,
    key: String,
    default: Long = 0
) : LiveSharedPreferences.Property<Long>(preferences, key, default) {
    /**
     * An Int stored under the same key is not widened: getLong throws ClassCastException instead
     * of returning it.
     */
    override fun get(sharedPreferences: SharedPreferences) =
        sharedPreferences.getLong(key, default)

    override fun set(editor: SharedPreferences.Editor, value: @JvmSuppressWildcards Long) {
        editor.putLong(key, value)
    }
}
