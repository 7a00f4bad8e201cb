package nl.zalnefen.hulpapp.data.net.errors

/**
 * A login that did not succeed, whatever the cause.
 */
class InvalidCredentialsException : Exception()
