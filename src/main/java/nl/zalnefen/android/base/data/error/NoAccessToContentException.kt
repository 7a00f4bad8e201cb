package nl.zalnefen.android.base.data.error

/**
 * Exception thrown when the user has no rights to access certain content.
 */
class NoAccessToContentException : Exception()
