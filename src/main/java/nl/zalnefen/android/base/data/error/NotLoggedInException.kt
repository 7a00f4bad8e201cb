package nl.zalnefen.android.base.data.error

/**
 * Exception thrown when the user needs to be logged in for allowed access to
 * certain content but is not logged in.
 */
class NotLoggedInException : Exception()
