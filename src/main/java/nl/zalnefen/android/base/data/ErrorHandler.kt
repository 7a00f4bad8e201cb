package nl.zalnefen.android.base.data

/**
 * Generic interface for handling errors.
 * @param T Error type of error to handle
 */
interface ErrorHandler<in T> {
    /**
     * Generic handler implementation for dealing with errors.
     * @param error Instance of [T] error to handle
     */
    fun handleError(error: T)
}
