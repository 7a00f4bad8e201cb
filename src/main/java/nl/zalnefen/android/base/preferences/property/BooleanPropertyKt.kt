@file:JvmName("BooleanPropertyKt")

package nl.zalnefen.android.base.preferences.property

import nl.zalnefen.android.base.preferences.LiveSharedPreferences

/**
 * A convenience method to create [BooleanProperty] instances.
 *
 * @param key the key associated with this property.
 * @param default the default value for this property.
 */
fun LiveSharedPreferences.booleanProperty(key: String, default: Boolean = false) =
    BooleanProperty(this, key, default)
