@file:JvmName("StringSetPropertyKt")

package nl.zalnefen.android.base.preferences.property

import nl.zalnefen.android.base.preferences.LiveSharedPreferences

/**
 * A convenience method to create [StringSetProperty] instances.
 *
 * @param key the key associated with this property.
 * @param default the default value for this property.
 */
fun LiveSharedPreferences.stringSetProperty(key: String, default: Set<String> = emptySet()) =
    StringSetProperty(this, key, default)
