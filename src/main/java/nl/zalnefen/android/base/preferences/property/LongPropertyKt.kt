@file:JvmName("LongPropertyKt")

package nl.zalnefen.android.base.preferences.property

import nl.zalnefen.android.base.preferences.LiveSharedPreferences

/**
 * A convenience method to create [LongProperty] instances.
 *
 * @param key the key associated with this property.
 * @param default the default value for this property.
 */
fun LiveSharedPreferences.longProperty(key: String, default: Long = 0) =
    LongProperty(this, key, default)
