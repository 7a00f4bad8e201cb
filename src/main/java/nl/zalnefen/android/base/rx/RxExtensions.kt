/*
 * Turns RxJava Single, Maybe and Completable sources into suspending calls: each suspends the
 * coroutine, applies the optional subscribeOn and observeOn schedulers, then subscribes and
 * resumes with the value, null or Unit, or rethrows the error.
 */
package nl.zalnefen.android.base.rx

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Scheduler
import io.reactivex.Single
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun <T> Single<T>.toDeferred(
    subscriptionScheduler: Scheduler? = null,
    observationScheduler: Scheduler? = null
): T = suspendCoroutine { continuation ->
    var single = this

    // A null scheduler leaves the chain unchanged, so the source runs on whatever thread subscribe
    // is called from.
    subscriptionScheduler?.let {
        single = single.subscribeOn(it)
    }

    observationScheduler?.let {
        single = single.observeOn(it)
    }

    // Success resumes with the value; an error is thrown from the suspended call back at the
    // caller.
    single.subscribe({ result ->
        continuation.resume(result)
    }, { exception ->
        continuation.resumeWithException(exception)
    })
}

suspend fun <T> Maybe<T>.toDeferred(
    subscriptionScheduler: Scheduler? = null,
    observationScheduler: Scheduler? = null
): T? = suspendCoroutine { continuation ->
    var maybe = this

    subscriptionScheduler?.let {
        maybe = subscribeOn(it)
    }

    observationScheduler?.let {
        maybe = maybe.observeOn(it)
    }

    maybe.subscribe({ result ->
        continuation.resume(result)
    }, { exception ->
        continuation.resumeWithException(exception)
    }, {
        // Empty completion is the only path to null, so a null result means the source had no
        // item.
        continuation.resume(null)
    })
}

suspend fun Completable.toDeferred(
    subscriptionScheduler: Scheduler? = null,
    observationScheduler: Scheduler? = null
) = suspendCoroutine<Unit> { continuation ->
    var completable = this

    subscriptionScheduler?.let {
        completable = subscribeOn(it)
    }

    observationScheduler?.let {
        completable = completable.observeOn(it)
    }

    // Completion carries no value, so the coroutine resumes with Unit.
    completable.subscribe({
        continuation.resume(Unit)
    }, { exception ->
        continuation.resumeWithException(exception)
    })
}
