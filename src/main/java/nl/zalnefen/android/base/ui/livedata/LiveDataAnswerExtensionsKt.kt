/*
 * Route an Answer result into LiveData, choosing the branch by the Answer's subtype. Each shape
 * (plain, Optional, Unit) has two overloads: one hands every outcome to a StatefulLiveData, and
 * the other posts only success values to a MutableLiveData and passes errors or emptiness to
 * callbacks.
 */
package nl.zalnefen.android.base.ui.livedata

import androidx.lifecycle.MutableLiveData
import nl.zalnefen.android.base.data.answer.Answer

fun <T, TError> Answer<T, TError>.postTo(liveData: StatefulLiveData<T, TError>) {
    when (this) {
        is Answer.Success -> {
            liveData.postSuccess(value)
        }
        is Answer.Error -> {
            liveData.postError(error)
        }
    }
}

/**
 * postValue lets this run off the main thread; errors never reach the LiveData, and with the
 * default onError they are dropped.
 */
fun <T, TError> Answer<T, TError>.postTo(liveData: MutableLiveData<T>, onError: (TError) -> Unit = {}) {
    when (this) {
        is Answer.Success -> {
            liveData.postValue(value)
        }
        is Answer.Error -> {
            onError.invoke(error)
        }
    }
}

fun <T, TError> Answer.Optional<T, TError>.postTo(liveData: StatefulLiveData<T, TError>) {
    when (this) {
        is Answer.Optional.Success -> {
            liveData.postSuccess(value)
        }
        is Answer.Optional.Error -> {
            liveData.postError(error)
        }
        is Answer.Optional.Empty -> {
            liveData.postEmpty()
        }
    }
}

fun <T, TError> Answer.Optional<T, TError>.postTo(
    liveData: MutableLiveData<T>,
    onError: (TError) -> Unit = {},
    onEmpty: () -> Unit = {}
) {
    when (this) {
        is Answer.Optional.Success -> {
            liveData.postValue(value)
        }
        is Answer.Optional.Error -> {
            onError.invoke(error)
        }
        is Answer.Optional.Empty -> {
            // Empty posts nothing, so observers keep the previous value unless onEmpty acts.
            onEmpty.invoke()
        }
    }
}

fun <TError> Answer.Unit<TError>.postTo(liveData: StatefulLiveData<Unit, TError>) {
    when (this) {
        is Answer.Unit.Finished -> {
            // Finished carries no value, so success is signalled with Unit itself.
            liveData.postSuccess(Unit)
        }
        is Answer.Unit.Error -> {
            liveData.postError(error)
        }
    }
}

fun <TError> Answer.Unit<TError>.postTo(liveData: MutableLiveData<Unit>, onError: (TError) -> Unit = {}) {
    when (this) {
        is Answer.Unit.Finished -> {
            liveData.postValue(Unit)
        }
        is Answer.Unit.Error -> {
            onError.invoke(error)
        }
    }
}
