package nl.zalnefen.android.base.data.error

/**
 * Exception that is thrown when the response to a known request returns
 * an empty message or body.
 *
 * @param message The optional message to expand on the exception
 */
class EmptyResponseException(override val message: String? = null) : Exception(message)
