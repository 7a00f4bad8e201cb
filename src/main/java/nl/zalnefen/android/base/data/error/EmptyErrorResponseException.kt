package nl.zalnefen.android.base.data.error

/**
 * Exception thrown when the response of a known error response returns an
 * empty message or body.
 *
 * @param message The optional message to expand on the exception
 */
class EmptyErrorResponseException(override val message: String? = null) : Exception(message)
