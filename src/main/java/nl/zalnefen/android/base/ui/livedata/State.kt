package nl.zalnefen.android.base.ui.livedata

/**
 * Every subclass carries both type parameters so that Loading and Empty fit any State<TValue,
 * TError>.
 */
sealed class State<TValue, TError> {

    /**
     * The request has been sent but no results have been received yet
     */
    class Loading<TValue, TError> : State<TValue, TError>()

    /**
     * No request has been sent yet. Only used on LiveData initialization;
     * the idea is that after creation of the LiveData instance a request is sent immediately and the state will change to [Loading]
     */
    class Empty<TValue, TError> : State<TValue, TError>()

    /**
     * The request finished successfully and produced [data]
     */
    class Success<TValue, TError>(val data: TValue) : State<TValue, TError>()

    /**
     * Indicator that something went wrong with the request. Contains one or more [TError] instances, which are detailed descriptions of what went wrong
     */
    class Error<TValue, TError>(val errors: List<TError>) : State<TValue, TError>() {
        /**
         * A single error is wrapped in a one-element list, so errors is never empty when built
         * this way.
         */
        constructor(error: TError) : this(listOf(error))
    }

}
