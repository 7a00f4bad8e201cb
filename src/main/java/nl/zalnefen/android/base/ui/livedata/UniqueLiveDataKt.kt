package nl.zalnefen.android.base.ui.livedata

import androidx.lifecycle.LiveData

/**
 * Wrap this LiveData into one that makes sure a [Observer] only receives a new value emission if it wasn't already present.
 *
 * @see UniqueLiveData
 */
fun <T> LiveData<T>.unique(): UniqueLiveData<T> = UniqueLiveData<T>(this)
