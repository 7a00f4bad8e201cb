/*
 * Fetches the language list through the injected Api and returns every caught exception as an
 * Answer rather than letting it escape. A 2xx response with a body becomes Success, and a 2xx
 * response with no body becomes an EmptyResponseException unless it is a 204. A non-2xx response
 * has its error body decoded with Gson into NullError and turned into an exception by ErrorParser.
 * Exceptions from the call are logged and then mapped by type and HTTP status.
 */
package nl.zalnefen.hulpapp.data.repos

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import nl.zalnefen.android.base.data.NullError
import nl.zalnefen.android.base.data.ResponseCodes
import nl.zalnefen.android.base.data.answer.Answer
import nl.zalnefen.android.base.data.error.EmptyErrorResponseException
import nl.zalnefen.android.base.data.error.EmptyResponseException
import nl.zalnefen.android.base.data.error.ErrorParser
import nl.zalnefen.android.base.data.error.NoAccessToContentException
import nl.zalnefen.android.base.data.error.NoInternetException
import nl.zalnefen.android.base.data.error.NotLoggedInException
import nl.zalnefen.hulpapp.data.net.response.LanguageResponse
import retrofit2.HttpException
import timber.log.Timber
import java.io.IOException
import javax.inject.Inject

class LanguageRepo @Inject constructor() : BaseRepo() {

    @Suppress("ThrowableNotThrown")
    suspend fun fetchLanguages(): Answer<List<LanguageResponse>, Exception> {
        // A new parser is built for each call and is only used on the non-2xx path.
        val parser = ErrorParser<NullError>()
        return try {
            val response = api.getLanguages()

            // Retrofit counts any 2xx status as successful, so a body can still be null here.
            if (response.isSuccessful) {
                if (response.body() == null) {
                    // Only a 204 is allowed to lack a body; any other 2xx with no body is reported
                    // as an error.
                    if (response.code() == ResponseCodes.SUCCESS_NO_CONTENT) {
                        // Throws when the 204 response carries no body.
                        Answer.Success(response.body() as List<LanguageResponse>)
                    } else {
                        Answer.Error(EmptyResponseException("Response body is null -- raw response: ${response.raw()}"))
                    }
                } else {
                    Answer.Success(response.body()!!)
                }
            } else {
                // The error body is read as a string, and a missing error body falls through to
                // EmptyErrorResponseException.
                response.errorBody()?.string()?.let {
                    // The anonymous TypeToken subclass keeps the NullError type for Gson to decode
                    // into.
                    val type = object : TypeToken<NullError>() {}.type
                    Answer.Error(parser.parse(Gson().fromJson<NullError>(it, type)))
                } ?: Answer.Error(EmptyErrorResponseException())

            }
        } catch (t: Exception) {
            // Every caught exception is logged before it is classified, including the cast failure
            // from the 204 branch and any Gson parse failure.
            Timber.e(t)
            when (t) {
                is IOException -> Answer.Error(NoInternetException(t.message, t.cause))
                is HttpException -> {
                    // 401 and 403 get dedicated exceptions; any other status is logged with its
                    // message and response and returned unchanged.
                    when (t.code()) {
                        ResponseCodes.UNAUTHORIZED -> Answer.Error(NotLoggedInException())
                        ResponseCodes.FORBIDDEN -> Answer.Error(NoAccessToContentException())
                        else -> {
                            Timber.i("HttpException. message = ${t.message()} response = ${t.response()} when HttpCode = ${t.code()}")
                            Answer.Error(t)
                        }
                    }
                }
                else -> Answer.Error(t)
            }
        }
    }


}
