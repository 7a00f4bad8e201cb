/*
 * Wraps another LiveData so each observer only hears a value when it differs from the last one
 * that observer saw. Every caller's observer is registered on the inner LiveData through its own
 * tracking wrapper, and the map from caller observer to wrapper lets removal find the right
 * wrapper to detach. Value and observer queries are answered by the inner LiveData.
 */
package nl.zalnefen.android.base.ui.livedata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class UniqueLiveData<T>(private val inner: LiveData<T>) : LiveData<T>() {

    private val observers: MutableMap<Observer<in T>, ValueTrackingObserver> = mutableMapOf()

    private fun track(lifecycleOwner: LifecycleOwner?, observer: Observer<in T>): ValueTrackingObserver? {
        synchronized(observers) {
            // Owners that were destroyed dropped their wrappers from inner, so their entries go too.
            observers.values.removeAll { it.owner?.lifecycle?.currentState == Lifecycle.State.DESTROYED }
            // An observer already in the map gets null, so observe and observeForever return
            // without registering it a second time, even for another owner.
            return if (!observers.containsKey(observer)) {
                ValueTrackingObserver(lifecycleOwner, observer)
                    .also { observers[observer] = it }
            } else {
                null
            }
        }
    }

    private fun untrack(observer: Observer<in T>): ValueTrackingObserver? {
        synchronized(observers) {
            return observers.remove(observer)
        }
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        inner.observe(owner, track(owner, observer) ?: return)
    }

    override fun observeForever(observer: Observer<in T>) {
        inner.observeForever(track(null, observer) ?: return)
    }

    override fun removeObserver(observer: Observer<in T>) {
        inner.removeObserver(untrack(observer) ?: return)
    }

    override fun removeObservers(owner: LifecycleOwner) {
        // Remove by the caller's observers (the map keys), not by their tracking wrappers
        observers.filterValues { it.owner == owner }
            .keys
            .forEach(::removeObserver)
    }

    override fun hasObservers(): Boolean = inner.hasObservers()

    override fun getValue(): T? = inner.value

    override fun hasActiveObservers(): Boolean = inner.hasActiveObservers()

    private inner class ValueTrackingObserver(
        val owner: LifecycleOwner?,
        private val actualObserver: Observer<in T>
    ) : Observer<T> {

        private var previousValue: T? = null

        override fun onChanged(t: T) {
            synchronized(this) {
                // A null previous value always forwards, so nulls are never filtered; inner
                // emitting A, A, B, B, A delivers A, B, A.
                if (previousValue == null || t != previousValue) {
                    actualObserver.onChanged(t)
                }
                previousValue = t
            }
        }

    }

}
