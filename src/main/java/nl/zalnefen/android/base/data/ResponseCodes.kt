/*
 * Holds HTTP status codes as compile-time constants that RequestHandler compares response and
 * exception codes against.
 */
package nl.zalnefen.android.base.data

open class ResponseCodes {
    companion object {
        const val STATUS_OK = 200
        const val SUCCESS_NO_CONTENT = 204
        const val BAD_REQUEST = 400
        const val UNAUTHORIZED = 401
        const val FORBIDDEN = 403
        const val NOT_FOUND = 404
    }
}
