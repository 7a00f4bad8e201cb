package nl.zalnefen.hulpapp.data.net.logging

/**
 * How much of each call [LoggingInterceptor] writes: nothing, the request and status lines, plus
 * the headers, or plus the bodies.
 */
enum class Level {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
