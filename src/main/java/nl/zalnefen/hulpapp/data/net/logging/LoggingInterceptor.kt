/*
 * Unless the level is NONE, logs the request as one log entry, sends it down the chain, then logs
 * the response with its elapsed time as a second entry. The interceptor keeps the Builder itself
 * and reads its fields on every call, so changing the Builder after build still affects later
 * calls.
 */
package nl.zalnefen.hulpapp.data.net.logging

import android.util.Log
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response
import okio.Buffer

/**
 * Writes each request and response to the Android log, as much as the builder's [Level] says,
 * under the builder's request and response tags and log priority.
 */
class LoggingInterceptor private constructor(private val builder: Builder) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (builder.level == Level.NONE) return chain.proceed(request)

        val lines = mutableListOf("--> ${request.method} ${request.url}")
        val body = request.body
        val hideHeaders = builder.hideMultipartRequestHeader && body is MultipartBody
        // Levels compare in declaration order, so both HEADERS and BODY include headers. The hide
        // flag drops request headers only for multipart bodies; response headers are not hidden.
        if (builder.level >= Level.HEADERS && !hideHeaders) {
            request.headers.forEach { (name, value) -> lines += "$name: $value" }
        }
        // Multipart bodies are not written out even at BODY. Any other body is copied into a
        // buffer and read as UTF-8 text.
        if (builder.level == Level.BODY && body != null && body !is MultipartBody) {
            lines += Buffer().also { body.writeTo(it) }.readUtf8()
        }
        Log.println(builder.type, builder.requestTag, lines.joinToString("\n"))

        val start = System.nanoTime()
        val response = chain.proceed(request)
        // Integer division by 1,000,000 turns nanoseconds into whole milliseconds, so 2,500,000 ns
        // logs as 2ms.
        val tookMs = (System.nanoTime() - start) / 1_000_000
        val responseLines = mutableListOf("<-- ${response.code} ${request.url} (${tookMs}ms)")
        if (builder.level >= Level.HEADERS) {
            response.headers.forEach { (name, value) -> responseLines += "$name: $value" }
        }
        if (builder.level == Level.BODY) {
            // peekBody copies the body without consuming it, so the caller can still read the
            // returned response.
            responseLines += response.peekBody(Long.MAX_VALUE).string()
        }
        Log.println(builder.type, builder.responseTag, responseLines.joinToString("\n"))
        return response
    }

    /**
     * Defaults are BASIC level, Log.INFO priority and the same tag for requests and responses.
     * Each setter returns the Builder, so calls can be chained.
     */
    class Builder {
        internal var level = Level.BASIC
        internal var type = Log.INFO
        internal var requestTag = "LoggingI"
        internal var responseTag = "LoggingI"
        internal var hideMultipartRequestHeader = false

        fun setLevel(level: Level) = apply { this.level = level }

        fun log(type: Int) = apply { this.type = type }

        fun request(tag: String) = apply { requestTag = tag }

        fun response(tag: String) = apply { responseTag = tag }

        fun setHideMultipartRequestHeader(hide: Boolean) = apply { hideMultipartRequestHeader = hide }

        fun build(): Interceptor = LoggingInterceptor(this)
    }
}
