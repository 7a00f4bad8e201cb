package nl.zalnefen.android.base.data.error

/**
 * Exception thrown when the actual error is unknown.
 */
class UnknownException : Exception()
