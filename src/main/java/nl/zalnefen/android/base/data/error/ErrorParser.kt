package nl.zalnefen.android.base.data.error

import java.io.Serializable

/**
 * Parser that takes an error body and parses the body to an Exception type.
 *
 * @param E The error type
 * @param exceptionHandler The handler that returns the correct exception
 */
open class ErrorParser<E : Serializable>(
    private val exceptionHandler: (apiError: E) -> Exception? = { null }
) {

    private val defaultParser = { _: E ->
        UnknownException()
    }

    /**
     * Parses the [apiError] to the type of error.
     * The [ErrorParser.exceptionHandler] is invoked to look if it
     * matches a known exception.
     *
     * If the parser does not know the exception the [ErrorParser.defaultParser]
     * returns the [UnknownException].
     *
     * @param apiError The error that is to be parsed to a [Exception].
     * @return The parsed error.
     */
    fun parse(apiError: E): Exception {
        // The handler is tried first and null means no match, so parse never returns null and
        // every unmatched error becomes an UnknownException.
        return exceptionHandler(apiError) ?: defaultParser(apiError)
    }
}
