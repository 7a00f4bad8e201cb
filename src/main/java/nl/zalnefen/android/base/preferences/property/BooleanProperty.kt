package nl.zalnefen.android.base.preferences.property

import android.content.SharedPreferences

import nl.zalnefen.android.base.preferences.LiveSharedPreferences

/**
 * A property for storing boolean values.
 *
 * @property preferences the [LiveSharedPreferences] instance that this property
 * lives in.
 * @property key the key associated with this property.
 * @property default the default value for this property.
 */
class BooleanProperty(
    preferences: LiveSharedPreferences,
    key: String,
    default: Boolean = false
) : LiveSharedPreferences.Property<Boolean>(preferences, key, default) {
    /**
     * Falls back to default only when the key is absent; a non-boolean stored under this key makes
     * getBoolean throw ClassCastException.
     */
    override fun get(sharedPreferences: SharedPreferences) =
        sharedPreferences.getBoolean(key, default)

    /**
     * Only stages the value; it is stored once the editor is applied or committed.
     */
    override fun set(editor: SharedPreferences.Editor, value: @JvmSuppressWildcards Boolean) {
        editor.putBoolean(key, value)
    }
}
