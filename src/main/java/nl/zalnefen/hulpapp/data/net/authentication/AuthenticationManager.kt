/*
 * Keeps a token set (access token, expiry, token type and refresh token) in SharedPreferences and
 * offers login, logout and token refresh over Api. login sends the password grant, turns the HTTP
 * outcome into an Answer and stores tokens only on success. blockingRefresh trades the stored
 * refresh token for a new set, or clears everything when it cannot. The four values are written by
 * separate setters but read back together as one UserAuthentication, which exists only while all
 * four keys are present. isUserLoggedIn therefore depends on every key having been written.
 */
package nl.zalnefen.hulpapp.data.net.authentication

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import javax.inject.Inject
import nl.zalnefen.android.base.data.NullError
import nl.zalnefen.android.base.data.ResponseCodes
import nl.zalnefen.android.base.data.answer.Answer
import nl.zalnefen.android.base.data.answer.AnswerUnitBlock
import nl.zalnefen.android.base.data.error.EmptyErrorResponseException
import nl.zalnefen.android.base.data.error.EmptyResponseException
import nl.zalnefen.android.base.data.error.ErrorParser
import nl.zalnefen.android.base.data.error.NoAccessToContentException
import nl.zalnefen.android.base.data.error.NoInternetException
import nl.zalnefen.android.base.data.error.NotLoggedInException
import nl.zalnefen.android.base.data.error.UnknownException
import nl.zalnefen.hulpapp.BuildConfig
import nl.zalnefen.hulpapp.data.net.Api
import nl.zalnefen.hulpapp.data.net.errors.InvalidCredentialsException
import retrofit2.HttpException
import timber.log.Timber

class AuthenticationManager @Inject constructor(
    private val sharedPreferences: SharedPreferences,
    private val api: Api
) {
    /**
     * Reads the preferences on each access, so it changes as soon as logout, reset or a failed
     * refresh removes a key.
     */
    val isUserLoggedIn: Boolean
        get() = userAuthentication != null
    private val accessToken: String?
        get() = sharedPreferences.getString(KEY_ACCESS_TOKEN, null)

    private fun setAccessToken(accessToken: String?) {
        sharedPreferences.edit {
            putString(KEY_ACCESS_TOKEN, accessToken)
        }
    }

    /**
     * Gives 0 when the key is missing, but userAuthentication never returns that default because
     * it first checks that the key exists.
     */
    private val expiresIn: Int
        get() = sharedPreferences.getInt(KEY_EXPIRES_IN, 0)

    private fun setExpiresIn(expiresIn: Int) {
        sharedPreferences.edit {
            putInt(KEY_EXPIRES_IN, expiresIn)
        }
    }

    private val tokenType: String?
        get() = sharedPreferences.getString(KEY_TOKEN_TYPE, null)

    private fun setTokenType(tokenType: String?) {
        sharedPreferences.edit {
            putString(KEY_TOKEN_TYPE, tokenType)
        }
    }

    private val refreshToken: String?
        get() = sharedPreferences.getString(KEY_REFRESH_TOKEN, null)

    private fun setRefreshToken(refreshToken: String?) {
        sharedPreferences.edit {
            putString(KEY_REFRESH_TOKEN, refreshToken)
        }
    }

    // Creates a UserAuthentication from the internal shared preferences
    // Returns null unless all token values are stored in the shared preferences
    val userAuthentication: UserAuthentication?
        get() = if (sharedPreferences.contains(KEY_ACCESS_TOKEN) && sharedPreferences.contains(KEY_EXPIRES_IN) && sharedPreferences.contains(
                KEY_TOKEN_TYPE
            ) && sharedPreferences.contains(KEY_REFRESH_TOKEN)
        ) {
            UserAuthentication(
                accessToken,
                expiresIn,
                tokenType,
                refreshToken
            )
        } else null

    // Writes the user authentication to the internal shared preferences, or clears it when null
    private fun setUserAuthentication(userAuthentication: UserAuthentication?) {
        if (userAuthentication == null) {
            reset()
        } else {
            // Each setter commits its own edit. Calling putString with a null value removes the
            // key, so a null field here makes userAuthentication return null even though this
            // branch stored the rest.
            setAccessToken(userAuthentication.accessToken)
            setExpiresIn(userAuthentication.expiresIn)
            setTokenType(userAuthentication.tokenType)
            setRefreshToken(userAuthentication.refreshToken)
        }
    }

    private fun reset() {
        sharedPreferences.edit {
            remove(KEY_ACCESS_TOKEN)
            remove(KEY_EXPIRES_IN)
            remove(KEY_TOKEN_TYPE)
            remove(KEY_REFRESH_TOKEN)
        }
    }

    /**
     * Sends the password grant with the BuildConfig client id and secret. It first builds an
     * intermediate Answer from the response or the thrown exception, then maps that Answer to the
     * result returned to the caller.
     */
    suspend fun login(
        username: String,
        password: String
    ): Answer.Unit<Exception> {
        val builder = AnswerUnitBlock<Exception>()
        val parser = ErrorParser<NullError>()
        val answer: Answer<UserAuthentication?, Exception> = try {
            val response = api.login(
                username = username,
                password = password,
                grantType = GRANT_TYPE_PASSWORD,
                clientId = BuildConfig.CLIENT_ID,
                clientSecret = BuildConfig.CLIENT_SECRET
            )

            // A 2xx reply with no body counts as success only for SUCCESS_NO_CONTENT. For example,
            // a 204 gives Success(null), and setUserAuthentication(null) then clears any stored
            // tokens instead of storing new ones.
            if (response.isSuccessful) {
                if (response.body() == null) {
                    if (response.code() == ResponseCodes.SUCCESS_NO_CONTENT) {
                        Answer.Success(response.body())
                    } else Answer.Error(EmptyResponseException("Response body is null -- raw response: ${response.raw()}"))
                } else Answer.Success(response.body()!!)
            } else if (response.code() >= 500) {
                // Server errors (500 and above) are wrapped as HttpException and their error body
                // is not parsed.
                Answer.Error(HttpException(response))
            } else {
                // Other failures, such as 400 or 401, have their error body parsed as JSON into
                // NullError and passed to ErrorParser. A missing body gives
                // EmptyErrorResponseException, which the final mapping reports as
                // InvalidCredentialsException.
                val error = response.errorBody()?.string()
                if (error != null) {
                    Answer.Error(parser.parse(Gson().fromJson<NullError>(error,object: TypeToken<NullError>(){}.type)))
                } else {
                    Answer.Error(EmptyErrorResponseException())
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown inside the try, such as network failures or Gson parse errors, are
            // logged and mapped. IOException becomes NoInternetException, HTTP 401 and 403 get
            // their own exceptions, and anything else passes through unchanged.
            Timber.e(e)
            when (e) {
                is IOException -> Answer.Error(NoInternetException(e.message, e.cause))
                is HttpException -> {
                    when (e.code()) {
                        ResponseCodes.UNAUTHORIZED -> Answer.Error(NotLoggedInException())
                        ResponseCodes.FORBIDDEN -> Answer.Error(NoAccessToContentException())
                        else -> {
                            Timber.i(
                                "HttpException. message = ${e.message()} response = ${e.response()} when HttpCode = ${e.code()}"
                            )
                            Answer.Error(e)
                        }
                    }
                }

                else -> Answer.Error(e)
            }
        }
        // The server's refusal (an error response below 500) reaches the caller as
        // InvalidCredentialsException; other errors keep their cause. Only a success stores the
        // tokens.
        return when (answer) {
            is Answer.Success -> {
                // The tokens are saved before success is returned, so the stored state already
                // reflects this login when the caller reads the result.
                setUserAuthentication(answer.value)
                builder.success()
            }
            is Answer.Error -> builder.error(
                if (answer.error is UnknownException || answer.error is EmptyErrorResponseException) InvalidCredentialsException()
                else answer.error)
        }
    }

    /**
     * Works only locally: it clears the stored tokens without calling the server and always
     * reports success.
     */
    fun logout(): Answer.Unit<Exception> {
        val builder = AnswerUnitBlock<Exception>()
        reset()
        return builder.success()
    }

    /**
     * Blocks the calling thread until the refresh request finishes. Request errors are replaced by
     * a default UserAuthentication(), so blockingGet does not throw, and the result is stored only
     * when isNullAuthentication() is false.
     */
    fun blockingRefresh(): UserAuthentication? {
        val existingAuth: UserAuthentication? = userAuthentication
        if (existingAuth != null) {
            if (existingAuth.refreshToken != null) {
                val newAuth = api
                    .refreshSession(
                        refreshToken = existingAuth.refreshToken!!,
                        grantType = GRANT_TYPE_REFRESH,
                        clientId = BuildConfig.CLIENT_ID,
                        clientSecret = BuildConfig.CLIENT_SECRET
                    )
                    .onErrorReturnItem(UserAuthentication())
                    .blockingGet()
                if (!newAuth.isNullAuthentication()) {
                    Timber.i("Successfully refreshed the Authorization.")
                    setUserAuthentication(newAuth)
                    return newAuth
                }
            }
        }
        // Reached when no full token set is stored, the refresh token is null, or the refresh
        // gives a null authentication. All tokens are cleared and null is returned, which leaves
        // isUserLoggedIn false.
        setUserAuthentication(null)
        return null
    }

    companion object {
        const val GRANT_TYPE_PASSWORD = "password"
        private const val KEY_ACCESS_TOKEN = "access_token"
        private const val KEY_EXPIRES_IN = "expires_in"
        private const val KEY_TOKEN_TYPE = "token_type"
        private const val KEY_REFRESH_TOKEN = "refresh_token"
        /**
         * Has the same text as KEY_REFRESH_TOKEN, but this one is the grant_type form value, not a
         * preference key.
         */
        const val GRANT_TYPE_REFRESH = "refresh_token"
    }
}
