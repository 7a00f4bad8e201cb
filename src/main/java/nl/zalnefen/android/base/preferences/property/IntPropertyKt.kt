@file:JvmName("IntPropertyKt")

package nl.zalnefen.android.base.preferences.property

import nl.zalnefen.android.base.preferences.LiveSharedPreferences

/**
 * A convenience method to create [IntProperty] instances.
 *
 * @param key the key associated with this property.
 * @param default the default value for this property.
 */
fun LiveSharedPreferences.intProperty(key: String, default: Int = 0) =
    IntProperty(this, key, default)
