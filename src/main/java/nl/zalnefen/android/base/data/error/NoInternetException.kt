package nl.zalnefen.android.base.data.error

/**
 * Exception thrown when internet connection is not available when executing
 * a network call.
 *
 * @param message The optional message to expand on the exception
 * @param cause The reason of the exception
 */
class NoInternetException(
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause)
