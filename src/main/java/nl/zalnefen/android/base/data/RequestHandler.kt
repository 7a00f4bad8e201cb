/*
 * Turns a Retrofit call that returns a Response into an Answer, so callers get Success or Error
 * instead of a thrown exception. All four request functions follow the same steps. A successful
 * response with a body succeeds, and a 204 succeeds without one. An unsuccessful response has its
 * error body parsed as JSON by parseError and then handed to an ErrorParser. Caught exceptions are
 * mapped to typed errors. The requestUnitResult variants then collapse the outcome through
 * asUnitAnswer.
 */
package nl.zalnefen.android.base.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.io.Serializable
import nl.zalnefen.android.base.data.answer.Answer
import nl.zalnefen.android.base.data.answer.Answer.Error
import nl.zalnefen.android.base.data.answer.Answer.Success
import nl.zalnefen.android.base.data.error.EmptyErrorResponseException
import nl.zalnefen.android.base.data.error.EmptyResponseException
import nl.zalnefen.android.base.data.error.ErrorParser
import nl.zalnefen.android.base.data.error.NoAccessToContentException
import nl.zalnefen.android.base.data.error.NoInternetException
import nl.zalnefen.android.base.data.error.NotLoggedInException
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber

/**
 * T is reified so the null is T check can tell a nullable T from a non-nullable one: for T =
 * String? a 204 yields Success(null), and for T = Unit it yields Success(Unit). Error bodies are
 * parsed as NullError with a fresh ErrorParser.
 */
inline fun <reified T> requestResult(
    apiRequest: () -> Response<T>
): Answer<T, Exception> {
    val parser = ErrorParser<NullError>()
    // Malformed error JSON makes Gson throw a JsonSyntaxException, which is not an IOException, so
    // the catch below returns it unchanged as Error.
    return try {
        val response = apiRequest.invoke()
        when {
            response.isSuccessful -> when {
                response.body() != null -> Success(response.body()!!)
                // No Content: success without a body, as null for a nullable T and Unit otherwise
                response.code() == ResponseCodes.SUCCESS_NO_CONTENT -> Success((if (null is T) null else Unit) as T)
                else -> Error(EmptyResponseException("Response body is null -- raw response: " + response.raw()))
            }
            else -> response.errorBody()?.string()
                ?.let { parseError<NullError>(it) }
                ?.let { Error(parser.parse(it)) }
                ?: Error(EmptyErrorResponseException())
        }

    } catch (exception: Exception) {
        // Every caught exception is logged before mapping; an IOException becomes
        // NoInternetException carrying the original message and cause.
        Timber.e(exception)
        when (exception) {
            is IOException -> Error(NoInternetException(exception.message, exception.cause))
            is HttpException -> when (exception.code()) {
                // Since apiRequest returns a Response, an HttpException arrives here only when the
                // lambda itself throws it; 401 and 403 are replaced by dedicated exceptions, and
                // other codes are logged and returned as is.
                ResponseCodes.UNAUTHORIZED -> Error(NotLoggedInException())
                ResponseCodes.FORBIDDEN -> Error(NoAccessToContentException())
                else -> {
                    Timber.i("HttpException. message = ${exception.message()} response = ${exception.response()} when HttpCode = ${exception.code()}")
                    Error(exception)
                }
            }
            else -> Error(exception)
        }
    }
}

/**
 * Same flow as the first requestResult, but the error body is parsed as the caller's E and handed
 * to the given errorParser; E is reified so parseError can build its TypeToken.
 */
inline fun <reified T, reified E : Serializable> requestResult(
    apiRequest: () -> Response<T>,
    errorParser: ErrorParser<E>
): Answer<T, Exception> {
    return try {
        val response = apiRequest.invoke()
        when {
            response.isSuccessful -> when {
                response.body() != null -> Success(response.body()!!)
                // No Content: success without a body, as null for a nullable T and Unit otherwise
                response.code() == ResponseCodes.SUCCESS_NO_CONTENT -> Success((if (null is T) null else Unit) as T)
                else -> Error(EmptyResponseException("Response body is null -- raw response: " + response.raw()))
            }
            else -> response.errorBody()?.string()
                ?.let { parseError<E>(it) }
                ?.let { Error(errorParser.parse(it)) }
                ?: Error(EmptyErrorResponseException())
        }

    } catch (exception: Exception) {
        Timber.e(exception)
        when (exception) {
            is IOException -> Error(NoInternetException(exception.message, exception.cause))
            is HttpException -> when (exception.code()) {
                ResponseCodes.UNAUTHORIZED -> Error(NotLoggedInException())
                ResponseCodes.FORBIDDEN -> Error(NoAccessToContentException())
                else -> {
                    Timber.i("HttpException. message = ${exception.message()} response = ${exception.response()} when HttpCode = ${exception.code()}")
                    Error(exception)
                }
            }
            else -> Error(exception)
        }
    }
}

/**
 * The answer is typed with T? so a 204 can succeed with null for any T; asUnitAnswer then drops
 * the value, so only success or the error reaches the caller.
 */
inline fun <reified T> requestUnitResult(
    apiRequest: () -> Response<T>
): Answer.Unit<Exception> {
    val parser = ErrorParser<NullError>()
    val answer: Answer<T?, Exception> = try {
        val response = apiRequest.invoke()
        when {
            response.isSuccessful -> when {
                response.body() != null -> Success(response.body()!!)
                // No Content: success without a body
                response.code() == ResponseCodes.SUCCESS_NO_CONTENT -> Success(null)
                else -> Error(EmptyResponseException("Response body is null -- raw response: " + response.raw()))
            }
            else -> response.errorBody()?.string()
                ?.let { parseError<NullError>(it) }
                ?.let { Error(parser.parse(it)) }
                ?: Error(EmptyErrorResponseException())
        }

    } catch (exception: Exception) {
        Timber.e(exception)
        when (exception) {
            is IOException -> Error(NoInternetException(exception.message, exception.cause))
            is HttpException -> when (exception.code()) {
                ResponseCodes.UNAUTHORIZED -> Error(NotLoggedInException())
                ResponseCodes.FORBIDDEN -> Error(NoAccessToContentException())
                else -> {
                    Timber.i("HttpException. message = ${exception.message()} response = ${exception.response()} when HttpCode = ${exception.code()}")
                    Error(exception)
                }
            }
            else -> Error(exception)
        }
    }
    return answer.asUnitAnswer()
}

/**
 * Caller-supplied errorParser counterpart of requestUnitResult, parsing error bodies as E.
 */
inline fun <reified T, reified E : Serializable> requestUnitResult(
    apiRequest: () -> Response<T>,
    errorParser: ErrorParser<E>
): Answer.Unit<Exception> {
    val answer: Answer<T?, Exception> = try {
        val response = apiRequest.invoke()
        when {
            response.isSuccessful -> when {
                response.body() != null -> Success(response.body()!!)
                // No Content: success without a body
                response.code() == ResponseCodes.SUCCESS_NO_CONTENT -> Success(null)
                else -> Error(EmptyResponseException("Response body is null -- raw response: " + response.raw()))
            }
            else -> response.errorBody()?.string()
                ?.let { parseError<E>(it) }
                ?.let { Error(errorParser.parse(it)) }
                ?: Error(EmptyErrorResponseException())
        }

    } catch (exception: Exception) {
        Timber.e(exception)
        when (exception) {
            is IOException -> Error(NoInternetException(exception.message, exception.cause))
            is HttpException -> when (exception.code()) {
                ResponseCodes.UNAUTHORIZED -> Error(NotLoggedInException())
                ResponseCodes.FORBIDDEN -> Error(NoAccessToContentException())
                else -> {
                    Timber.i("HttpException. message = ${exception.message()} response = ${exception.response()} when HttpCode = ${exception.code()}")
                    Error(exception)
                }
            }
            else -> Error(exception)
        }
    }
    return answer.asUnitAnswer()
}

/**
 * Every Success becomes Finished, discarding its value, and every Error keeps its error object
 * unchanged.
 */
fun <T, E> Answer<T, E>.asUnitAnswer(): Answer.Unit<E> {
    return when (this) {
        is Success -> Answer.Unit.Finished()
        is Error -> Answer.Unit.Error(this.error)
    }
}

/**
 * The anonymous TypeToken subclass captures the reified E, so Gson receives the full generic type,
 * including type arguments, instead of an erased class. A new Gson is built on each call.
 */
inline fun <reified E : Serializable> parseError(jsonString: String): E {
    return Gson().fromJson<E>(jsonString, object : TypeToken<E>() {}.type)
}
