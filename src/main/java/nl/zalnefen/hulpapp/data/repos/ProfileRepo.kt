/*
 * Reads and updates a user's profile over the injected Api, turning each result or caught
 * exception into an Answer with the same branches as the language fetch. An update sends the
 * remembered user name and the new name as plain-text parts. When a picture Uri is given, it also
 * sends a JPEG multipart part built from a copy of the content written under the app's external
 * "temp" directory. The stored user name in Settings changes only after a successful response, and
 * the result is reduced to a unit answer.
 */
package nl.zalnefen.hulpapp.data.repos

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import nl.zalnefen.android.base.data.NullError
import nl.zalnefen.android.base.data.ResponseCodes
import nl.zalnefen.android.base.data.asUnitAnswer
import nl.zalnefen.android.base.data.answer.Answer
import nl.zalnefen.android.base.data.error.EmptyErrorResponseException
import nl.zalnefen.android.base.data.error.EmptyResponseException
import nl.zalnefen.android.base.data.error.ErrorParser
import nl.zalnefen.android.base.data.error.NoAccessToContentException
import nl.zalnefen.android.base.data.error.NoInternetException
import nl.zalnefen.android.base.data.error.NotLoggedInException
import nl.zalnefen.hulpapp.data.local.ImageMimeTypes
import nl.zalnefen.hulpapp.data.local.Settings
import nl.zalnefen.hulpapp.data.net.response.ProfileResponse
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject

/**
 * The context gives access to the content resolver and external files directory for the image
 * copy; settings supplies and stores the remembered user name.
 */
class ProfileRepo @Inject constructor(
    val context: Context,
    val settings: Settings
) : BaseRepo() {

    @Suppress("ThrowableNotThrown")
    suspend fun fetchProfile(userName: String):
            Answer<ProfileResponse, Exception> {
        val parser = ErrorParser<NullError>()
        return try {
            val response = api.getProfile(userName)

            if (response.isSuccessful) {
                // A null body on a 204 reaches a cast that throws, and the catch below returns
                // that as Answer.Error.
                if (response.body() == null) {
                    if (response.code() == ResponseCodes.SUCCESS_NO_CONTENT) {
                        // Throws when the 204 response carries no body.
                        Answer.Success(response.body() as ProfileResponse)
                    } else {
                        Answer.Error(EmptyResponseException("Response body is null -- raw response: ${response.raw()}"))
                    }
                } else {
                    Answer.Success(response.body()!!)
                }
            } else {
                response.errorBody()?.string()?.let {
                    val type = object : TypeToken<NullError>() {}.type
                    Answer.Error(parser.parse(Gson().fromJson<NullError>(it, type)))
                } ?: Answer.Error(EmptyErrorResponseException())

            }
        } catch (t: Exception) {
            Timber.e(t)
            when (t) {
                is IOException -> Answer.Error(NoInternetException(t.message, t.cause))
                is HttpException -> {
                    // HttpException is mapped exactly as in the language fetch: 401 and 403 get
                    // their own exceptions, others are returned as they are.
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


    /**
     * Callers only learn whether the update worked or which Exception stopped it; the final
     * asUnitAnswer call produces the Answer.Unit.
     */
    @Suppress("ThrowableNotThrown")
    suspend fun updateProfile(
        newUserName: String, profileImageUri: Uri?
    ): Answer.Unit<Exception> {
        val parser = ErrorParser<NullError>()
        val answer: Answer<Unit, Exception> = try {
            // The image copy runs before the request, so a failure while copying ends in the catch
            // block and no request is sent.
            val bodyPart = profileImageUri?.let { createBodyPartFromFile(it) }

            // The current name comes from the remembered credentials; a null name is sent as an
            // empty plain-text part.
            val userId: RequestBody = (settings.rememberCredentialsProperty.value.name
                ?: "").toRequestBody(ImageMimeTypes.PLAIN_TEXT.toMediaType())
            var userName = newUserName.toRequestBody(ImageMimeTypes.PLAIN_TEXT.toMediaType())

            val response = api.updateProfile(
                currentUsername = userId, newUsername = userName, profilePicture = bodyPart
            )

            // Saving the new name only on a 2xx keeps the stored name unchanged when the server
            // rejects the update.
            if (response.isSuccessful) {
                settings.rememberCredentialsProperty.updateUserName(newUserName)
            }

            if (response.isSuccessful) {
                if (response.body() == null) {
                    // Unlike the fetches, a 204 without a body is a plain Success(Unit) here, so
                    // no cast can throw.
                    if (response.code() == ResponseCodes.SUCCESS_NO_CONTENT) {
                        Answer.Success(Unit)
                    } else {
                        Answer.Error(EmptyResponseException("Response body is null -- raw response: ${response.raw()}"))
                    }
                } else {
                    Answer.Success(response.body()!!)
                }
            } else {
                response.errorBody()?.string()?.let {
                    val type = object : TypeToken<NullError>() {}.type
                    Answer.Error(parser.parse(Gson().fromJson<NullError>(it, type)))
                } ?: Answer.Error(EmptyErrorResponseException())

            }
        } catch (t: Exception) {
            Timber.e(t)
            when (t) {
                is IOException -> Answer.Error(NoInternetException(t.message, t.cause))
                is HttpException -> {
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
        // The Answer<Unit, Exception> built above is converted into the Answer.Unit this method
        // promises.
        return answer.asUnitAnswer()
    }

    private fun createBodyPartFromFile(uri: Uri): MultipartBody.Part {
        // A null path throws IllegalStateException, which updateProfile catches and returns as
        // Answer.Error.
        check(uri.path != null) { "Uri path was null." }

        val file = createTempFile(uri)

        val requestFile: RequestBody = file
            .asRequestBody(ImageMimeTypes.JPEG_IMAGE.toMediaType())


        // The part is sent under the field "profilePicture" as JPEG whatever the source format,
        // and ".jpg" is appended to the copied file's name, so a copy named "42" is uploaded as
        // "42.jpg".
        return MultipartBody.Part.createFormData("profilePicture", "${file.name}.jpg", requestFile)
    }


    /**
     * This is achieved by taking an uri.
     * We copy the file found at that place, into something the application may get an inputStream from.
     * Then we put the copied file in the externalFilesDir, and return it.
     */
    private fun createTempFile(uri: Uri): File {

        val inputStream = context.contentResolver.openInputStream(uri)
        val outputDir = context.getExternalFilesDir("temp")
        // Only the name of the Uri's last path segment is kept, so a Uri ending in /images/42 is
        // copied to temp/42.
        val outputPath = outputDir?.absolutePath + File.separator + File("${uri.lastPathSegment}").name

        val file = File(outputPath)
        // createNewFile leaves an existing file in place, and FileOutputStream then truncates it,
        // so an earlier copy with the same name is overwritten.
        file.createNewFile()
        val fileOutputStream = FileOutputStream(file)
        // use closes both streams even when copyTo throws.
        inputStream.use { input ->
            fileOutputStream.use {
                // If openInputStream returned null, nothing is copied and the upload uses the
                // empty file.
                input?.copyTo(it)
            }
        }

        return file
    }

}
