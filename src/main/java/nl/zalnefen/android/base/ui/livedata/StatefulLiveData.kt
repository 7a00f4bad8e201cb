/*
 * Each post method wraps its argument in the matching State and passes it to postValue, so
 * observers see it later on the main thread. asLiveData returns this same object under a read-only
 * type.
 */
package nl.zalnefen.android.base.ui.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * [MutableLiveData] of [State]s, with one post method per state.
 */
class StatefulLiveData<T, TError> : MutableLiveData<State<T, TError>>() {

    fun postLoading() = postValue(State.Loading())

    fun postSuccess(value: T) = postValue(State.Success(value))

    fun postError(error: TError) = postValue(State.Error(error))

    fun postEmpty() = postValue(State.Empty())

    fun asLiveData(): LiveData<State<T, TError>> = this
}
