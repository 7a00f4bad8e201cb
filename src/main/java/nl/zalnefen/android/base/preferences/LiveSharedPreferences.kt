package nl.zalnefen.android.base.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ConcurrentHashMap
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Manager to easily create and use properties in [SharedPreferences].
 * Also supports getting [LiveData] values of the [SharedPreferences] values.
 *
 * @property sharedPreferences The [SharedPreferences] instance holding the values
 */
abstract class LiveSharedPreferences(private val sharedPreferences: SharedPreferences) {

    constructor(context: Context, name: String) : this(
        context.getSharedPreferences(
            name,
            Context.MODE_PRIVATE
        )
    )

    /**
     * One LiveData per key, shared by every Property using that key; an entry stays while this
     * object lives, so an observer that stops and starts again still receives later writes.
     * Concurrent, as values may be set from any thread.
     */
    private val propertyLiveDataMap: MutableMap<String, PropertyLiveData<*>> = ConcurrentHashMap()

    private fun <T : Any?> getOrCreatePropertyLiveData(
        key: String,
        property: Property<T>
    ): PropertyLiveData<T> {
        var value = propertyLiveDataMap[key]
        if (value != null) {
            @Suppress("UNCHECKED_CAST")
            return value as PropertyLiveData<T>
        }

        value = PropertyLiveData<T>()
        // Seeded with the stored value so the first observer receives it without waiting for a
        // write.
        value.value = property.value
        propertyLiveDataMap[key] = value
        @Suppress("UNCHECKED_CAST")
        return value as PropertyLiveData<T>
    }

    /**
     * Property that allows getting and setting a value
     * from a [SharedPreferences] instance.
     *
     * @param key The key of the property to access the value from the [SharedPreferences]
     * @param default The default value to return when the value isn't set.
     */
    abstract class Property<T>(
        private val liveSharedPreferences: LiveSharedPreferences,
        val key: String,
        protected val default: T
    ) {

        protected abstract fun get(sharedPreferences: SharedPreferences): T

        protected abstract fun set(editor: SharedPreferences.Editor, value: T)

        /**
         * The value of the property targeting the value of the [SharedPreferences].
         */
        var value: T by ValueDelegate()

        fun asLiveData(): LiveData<T> {
            return liveSharedPreferences.getOrCreatePropertyLiveData(key, this)
        }

        class ValueDelegate<T> : ReadWriteProperty<Property<T>, T> {

            override fun getValue(
                thisRef: Property<T>,
                property: KProperty<*>
            ): T {
                return thisRef.get(thisRef.liveSharedPreferences.sharedPreferences)
            }

            override fun setValue(
                thisRef: Property<T>,
                property: KProperty<*>,
                value: T
            ) {
                val editor: SharedPreferences.Editor = thisRef.liveSharedPreferences.sharedPreferences.edit()
                thisRef.set(editor, value)
                // apply writes to disk asynchronously, but the in-memory value changes at once, so
                // a following get already sees it.
                editor.apply()

                // Only keys with a LiveData in the map are notified; postValue allows setting from
                // any thread.
                thisRef.liveSharedPreferences.propertyLiveDataMap[thisRef.key]?.let {
                    (it as? PropertyLiveData<T>)?.postValue(value)
                }
            }
        }
    }

    private inner class PropertyLiveData<T : Any?> : MutableLiveData<T>()
}
