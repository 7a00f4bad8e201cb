/*
 * Declares the Retrofit HTTP calls the app makes: password login, the language list, profile
 * lookup, profile update and token refresh. The suspend methods return the raw Response, so
 * callers such as AuthenticationManager.login check status codes and read bodies themselves.
 * refreshSession instead returns an RxJava Single, which AuthenticationManager.blockingRefresh
 * waits on with blockingGet. Every path comes from the private constants in the companion object.
 */
package nl.zalnefen.hulpapp.data.net

import io.reactivex.Single
import nl.zalnefen.hulpapp.data.net.authentication.UserAuthentication
import nl.zalnefen.hulpapp.data.net.response.LanguageResponse
import nl.zalnefen.hulpapp.data.net.response.ProfileResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface Api {
  
  @FormUrlEncoded
  @POST(LOGIN)
  suspend fun login(
    @Field("username") username: String,
    @Field("password") password: String,
    @Field("grant_type") grantType: String,
    @Field("client_id") clientId: String,
    @Field("client_secret") clientSecret: String,
  ): Response<UserAuthentication>
  
  @GET(LANGUAGES)
  suspend fun getLanguages(): Response<List<LanguageResponse>>
  
  @GET(PROFILE)
  suspend fun getProfile(
    @Query("username") username: String,
  ): Response<ProfileResponse>
  
  /**
   * The picture part is nullable, and Retrofit leaves out a null part, so a profile can be updated
   * without sending a new picture.
   */
  @Multipart
  @POST(UPDATE_PROFILE)
  suspend fun updateProfile(
    @Part("currentUsername") currentUsername: RequestBody,
    @Part("newUsername") newUsername: RequestBody,
    @Part profilePicture: MultipartBody.Part?,
  ): Response<Unit>
  
  /**
   * Posts to the same LOGIN path as login, but sends a refresh token in place of username and
   * password.
   */
  @FormUrlEncoded
  @POST(LOGIN)
  fun refreshSession(
    @Field("refresh_token") refreshToken: String,
    @Field("grant_type") grantType: String,
    @Field("client_id") clientId: String,
    @Field("client_secret") clientSecret: String,
  ): Single<UserAuthentication>
  

  
  companion object {
    private const val LANGUAGES = "/api/languages"
    
    private const val LOGIN = "/api/auth/login"
    
    private const val PROFILE = "/api/user/get-user"
    private const val UPDATE_PROFILE = "/api/user/update"

    
    private const val AUTHORIZATION = "Authorization"
  }
}
