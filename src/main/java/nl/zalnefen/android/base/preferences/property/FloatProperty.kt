package nl.zalnefen.android.base.preferences.property

import android.content.SharedPreferences

import nl.zalnefen.android.base.preferences.LiveSharedPreferences

/**
 * A property for storing float values.
 *
 * @property preferences the [LiveSharedPreferences] instance that this property
 * lives in.
 * @property key the key associated with this property.
 * @property default the default value for this property.
 */
class FloatProperty(
    preferences: LiveSharedPreferences,
    key: String,
    default: Float = 0f
) : LiveSharedPreferences.Property<Float>(preferences, key, default) {
    /**
     * Falls back to default only when the key is absent; an Int or other type stored under this
     * key makes getFloat throw ClassCastException.
     */
    override fun get(sharedPreferences: SharedPreferences) =
        sharedPreferences.getFloat(key, default)

    override fun set(editor: SharedPreferences.Editor, value: @JvmSuppressWildcards Float) {
        editor.putFloat(key, value)
    }
}
