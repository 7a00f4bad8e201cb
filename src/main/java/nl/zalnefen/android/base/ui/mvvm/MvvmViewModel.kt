package nl.zalnefen.android.base.ui.mvvm

import androidx.lifecycle.ViewModel

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * Every subscription made through observe is held in disposables and cancelled when the ViewModel
 * is cleared.
 */
abstract class MvvmViewModel : ViewModel() {

    /**
     * Once disposed in onCleared, this container disposes anything added later at once, so observe
     * calls made after clearing never deliver.
     */
    protected val disposables = CompositeDisposable()
    /**
     * Read when observe is called, so reassigning it affects only subscriptions made afterwards.
     * Supplying an error consumer keeps errors from reaching RxJava's global error handler.
     */
    protected var defaultErrorHandler: (Throwable) -> Unit = Throwable::printStackTrace

    /**
     * Subscribes to the upstream and clears subscription on onCleared().
     * Error handling is done by [defaultErrorHandler].
     */
    protected fun <T : Any> Observable<T>.observe(consumer: (T) -> Unit) {
        // Consumer(defaultErrorHandler) captures the handler's current value, not the property
        // itself.
        disposables.add(
            subscribe(
                Consumer { consumer(it) },
                Consumer(defaultErrorHandler)
            )
        )
    }

    /**
     * Subscribes to the upstream and clears subscription on onCleared().
     * Error handling is done by the errorConsumer.
     */
    protected fun <T : Any> Observable<T>.observe(consumer: (T) -> Unit, errorConsumer: (Throwable) -> Unit) {
        // Errors go only to errorConsumer here; defaultErrorHandler is not called.
        disposables.add(subscribe(Consumer { consumer(it) }, Consumer { errorConsumer(it) }))
    }

    /**
     * Subscribes to the upstream and clears subscription on onCleared().
     * Error handling is done by [defaultErrorHandler].
     */
    protected fun <T : Any> Flowable<T>.observe(consumer: (T) -> Unit) {
        disposables.add(
            subscribe(
                Consumer { consumer(it) },
                Consumer(defaultErrorHandler)
            )
        )
    }

    /**
     * Subscribes to the upstream and clears subscription on onCleared().
     * Error handling is done by the errorConsumer.
     */
    protected fun <T : Any> Flowable<T>.observe(consumer: (T) -> Unit, errorConsumer: (Throwable) -> Unit) {
        disposables.add(subscribe(Consumer { consumer(it) }, Consumer { errorConsumer(it) }))
    }

    /**
     * Subscribes to the upstream and clears subscription on onCleared().
     * Error handling is done by [defaultErrorHandler].
     */
    protected fun <T : Any> Single<T>.observe(consumer: (T) -> Unit) {
        disposables.add(subscribe(Consumer { consumer(it) }, Consumer(defaultErrorHandler)))
    }


    /**
     * Subscribes to the upstream and clears subscription on onCleared().
     * Error handling is done by the errorConsumer.
     */
    protected fun <T : Any> Single<T>.observe(consumer: (T) -> Unit, errorConsumer: (Throwable) -> Unit) {
        disposables.add(subscribe(Consumer { consumer(it) }, Consumer { errorConsumer(it) }))
    }

    /**
     * Subscribes to the upstream and clears subscription on onCleared().
     * Error handling is done by [defaultErrorHandler].
     */
    protected fun <T : Any> Maybe<T>.observe(consumer: (T) -> Unit) {
        disposables.add(subscribe(Consumer { consumer(it) }, Consumer(defaultErrorHandler)))
    }

    /**
     * Subscribes to the upstream and clears subscription on onCleared().
     * Error handling is done by the errorConsumer.
     */
    protected fun <T : Any> Maybe<T>.observe(consumer: (T) -> Unit, errorConsumer: (Throwable) -> Unit) {
        disposables.add(subscribe(Consumer { consumer(it) }, Consumer { errorConsumer(it) }))
    }

    /**
     * Subscribes to the upstream and clears subscription on onCleared().
     * Error handling is done by [defaultErrorHandler].
     */
    protected fun Completable.observe(consumer: () -> Unit) {
        // Completable emits no item, so completion runs an Action instead of a Consumer.
        disposables.add(
            subscribe(
                Action { consumer() },
                Consumer(defaultErrorHandler)
            )
        )
    }

    /**
     * Subscribes to the upstream and clears subscription on onCleared().
     * Error handling is done by the errorConsumer.
     */
    protected fun Completable.observe(consumer: () -> Unit, errorConsumer: (Throwable) -> Unit) {
        disposables.add(
            subscribe(
                Action { consumer() },
                Consumer { errorConsumer(it) })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // dispose rather than clear, so the container also rejects subscriptions added later.
        disposables.dispose()
    }
}
