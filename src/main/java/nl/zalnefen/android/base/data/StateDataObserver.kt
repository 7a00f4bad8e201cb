/*
 * Reacts to each State by first offering it to consumer; if consumer returns true nothing else
 * happens. Otherwise Loading calls beginLoading, and every other state calls endLoading, with
 * Error also reporting to errorHandler.
 */
package nl.zalnefen.android.base.data

import androidx.lifecycle.Observer
import nl.zalnefen.android.base.ui.livedata.State
import nl.zalnefen.android.base.ui.loading.LoadingDelegate
import timber.log.Timber

open class StateDataObserver<TValue>(
    private val consumer: (State<TValue, Exception>) -> Boolean,
    private val errorHandler: ErrorHandler<Exception>,
    private val loadingDelegate: LoadingDelegate
) : Observer<State<TValue, Exception>> {

    override fun onChanged(state: State<TValue, Exception>) {
        if (consumer.invoke(state)) {
            Timber.i("Consumer already handled state")
            return
        }

        when (state) {
            is State.Loading -> loadingDelegate.beginLoading()
            is State.Error -> {
                loadingDelegate.endLoading()
                // Only the first error is reported; first() throws if errors is empty.
                errorHandler.handleError(state.errors.first())
            }
            else -> loadingDelegate.endLoading()
        }
    }
}
