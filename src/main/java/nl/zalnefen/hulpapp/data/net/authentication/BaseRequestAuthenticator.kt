package nl.zalnefen.hulpapp.data.net.authentication

import android.os.ConditionVariable
import android.text.TextUtils
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import timber.log.Timber
import java.io.IOException
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import java.util.concurrent.atomic.AtomicBoolean

/**
 * An [okhttp3.Authenticator] that refreshes the Authorization header of challenged requests.
 *
 *
 * For multiple clients sending requests to a single server or proxy it is important to synchronize
 * behaviour so retries do not all happen at the same time. This implementation ensures that only one
 * client is refreshing the Authorization at any one time. The other clients will block until the
 * refresh has been completed or the maximum time has been reached. This is to prevent that any one
 * client could hold an exclusive lock causing other clients to fail.
 *
 *
 * Note: Only the call to refresh the Authorization header is synchronized rather than the entire
 * [Authenticator.authenticate].
 */
abstract class BaseRequestAuthenticator : Authenticator {

    companion object {
        private const val RETRY_COUNT = 1
        private const val REFRESH_WAIT_TIMEOUT = 30 * 1000 // 30 seconds

        private const val HEADER_AUTHORIZATION = "Authorization"
    }

    /**
     * Starts open, so a thread that waits before any refresh has run is not blocked.
     */
    private val getAccessTokenTrigger = ConditionVariable(true)
    private val isCurrentlyRefreshing = AtomicBoolean()

    @Throws(IOException::class)
    override fun authenticate(route: Route?, response: Response): Request? {
        val requestAuthorizationHeader = response.request.header(HEADER_AUTHORIZATION)

        Timber.i("Request challenged by the proxy server or web server")

        // With RETRY_COUNT 1, the first 401 counts 1 and is retried. A second 401 counts 2 and
        // stops.
        if (getResponseCount(response) > retryCount) {
            Timber.i(
                "Reached the retry limit of %s so stop retrying the refreshing of the Authorization",
                retryCount.toString()
            )
            return null
        } else if (!isAllowedToRefresh(requestAuthorizationHeader)) {
            Timber.i("Not allowed to refresh for call made with header %s", requestAuthorizationHeader ?: "null")
            return null
        }

        val newAuthorizationHeader: String?
        if (isCurrentlyRefreshing.compareAndSet(false, true)) {
            // Closed before refreshing so waiting threads block until the new token is stored.
            getAccessTokenTrigger.close()
            try {
                newAuthorizationHeader = blockingRefreshAuthorization()
            } finally {
                // Also when the refresh throws, so later 401s can refresh again.
                getAccessTokenTrigger.open()
                isCurrentlyRefreshing.set(false)
            }
        } else if (getAccessTokenTrigger.block(REFRESH_WAIT_TIMEOUT.toLong())) {
            newAuthorizationHeader = getCurrentAccessToken()
        } else {
            newAuthorizationHeader = null
        }

        // Getting the same header the failed request carried means no newer token exists.
        // Returning null hands the 401 response back to the caller.
        return if (newAuthorizationHeader == null ||
            newAuthorizationHeader == response.request.header(HEADER_AUTHORIZATION)) {
            Timber.i(
                "Request already failed for Authorization header: %s. Not retrying again.",
                requestAuthorizationHeader ?: "null"
            )
            // use the response if the request failed
            null
        } else {
            Timber.i("Retrying call with a new Authorization header")
            // build a new request if there is a new header
            buildNewRequest(response, newAuthorizationHeader)
        }
    }

    // Build new request with response and new authorization header
    // Close the response body because the request will be executed by the client
    protected fun buildNewRequest(response: Response, newAuthorization: String): Request {
        try {
            return response.request.newBuilder()
                .header(HEADER_AUTHORIZATION, newAuthorization)
                .build()
        } finally {
            response.close()
        }
    }

    protected fun usedAuthorizationHeader(requestAuthorizationHeader: String?): Boolean {
        // Both null and "" count as no header.
        return !TextUtils.isEmpty(requestAuthorizationHeader)
    }

    // Only requests that carried an Authorization header can be refreshed
    protected fun isAllowedToRefresh(requestAuthorizationHeader: String?): Boolean {
        return usedAuthorizationHeader(requestAuthorizationHeader)
    }

    protected val retryCount: Int
        get() {
            return RETRY_COUNT
        }

    protected fun getResponseCount(response: Response?): Int {
        // Counts the current response plus each earlier 401 in the chain. Other status codes, such
        // as redirects, do not use up retries.
        var result = 1
        var priorResponse = response?.priorResponse
        while (priorResponse != null) {
            if (priorResponse.code == HTTP_UNAUTHORIZED) {
                result++
            }
            priorResponse = priorResponse.priorResponse
        }
        return result
    }

    protected abstract fun getCurrentAccessToken(): String?

    @Throws(IOException::class)
    protected abstract fun blockingRefreshAuthorization(): String?
}
