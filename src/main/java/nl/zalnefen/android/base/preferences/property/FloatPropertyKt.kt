@file:JvmName("FloatPropertyKt")

package nl.zalnefen.android.base.preferences.property

import nl.zalnefen.android.base.preferences.LiveSharedPreferences

/**
 * A convenience method to create [FloatProperty] instances.
 *
 * @param key the key associated with this property.
 * @param default the default value for this property.
 */
fun LiveSharedPreferences.floatProperty(key: String, default: Float = 0f) =
    FloatProperty(this, key, default)
