/*
 * Builds the singleton networking stack, where the base URL feeds Retrofit and a 10 MiB disk cache
 * feeds the OkHttp client. The client and a lenient Json instance also feed Retrofit, which
 * creates the Api service. AuthenticationManager is then built from that Api and the
 * SharedPreferences supplied by AppModule. Each singleton is created once per component, so the
 * base URL is read only when Retrofit is first built.
 */
package nl.zalnefen.hulpapp.di

import android.app.Application
import android.content.SharedPreferences
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import nl.zalnefen.hulpapp.BuildConfig
import nl.zalnefen.hulpapp.data.net.Api
import nl.zalnefen.hulpapp.data.net.authentication.AuthenticationManager
import nl.zalnefen.hulpapp.data.net.logging.Level
import nl.zalnefen.hulpapp.data.net.logging.LoggingInterceptor
import okhttp3.Cache
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.internal.platform.Platform
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

@Module
@ExperimentalSerializationApi
class NetworkModule {

    @Provides
    @Named("BASE_URL")
    @Singleton
    internal fun providesBaseUrl(): String = apiBaseUrl

    @Provides
    @Singleton
    internal fun providesApi(retrofit: Retrofit): Api = retrofit.create(Api::class.java)

    /**
     * Response bodies are decoded with the injected Json through the kotlinx converter, and the
     * RxJava2 adapter lets Api methods return Rx types.
     */
    @Provides
    @Singleton
    internal fun provideRetrofit(json: Json, okHttpClient: OkHttpClient, @Named("BASE_URL") baseUrl: String): Retrofit {
        val contentType = "application/json; charset=utf-8".toMediaType()

        return Retrofit.Builder()
            .addConverterFactory(json.asConverterFactory(contentType))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .build()
    }

    /**
     * Requests and responses are logged at BASIC level under the API tag, and multipart request
     * headers are not hidden.
     */
    @Provides
    @Singleton
    internal fun provideOkHttpClient(cache: Cache): OkHttpClient {
        val loggerBuilder = LoggingInterceptor.Builder()
            .setLevel(Level.BASIC)
            .log(Platform.INFO)
            .request("API")
            .response("API")
        loggerBuilder.setHideMultipartRequestHeader(false)
        val logger = loggerBuilder.build()

        return with(OkHttpClient.Builder()) {
            cache(cache)
            readTimeout(API_CALL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            connectTimeout(API_CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            addInterceptor(logger)
            build()
        }
    }

    @Provides
    @Singleton
    internal fun provideOkHttpCache(application: Application): Cache {
        val cacheSize = 10 * 1024 * 1024 // 10 MiB
        return Cache(application.cacheDir, cacheSize.toLong())
    }

    @Provides
    @Singleton
    internal fun providesJson(): Json {

        // Unknown JSON keys are skipped instead of failing decoding, so extra fields in a response
        // do not break parsing.
        return Json {
            ignoreUnknownKeys = true
        }
    }

    /**
     * This provider is not scoped, so every injection point gets its own AuthenticationManager,
     * though all of them share the singleton Api.
     */
    @Provides
    fun provideAuthenticationManager(sharedPreferences: SharedPreferences, apiProvider: Api): AuthenticationManager {
        return AuthenticationManager(sharedPreferences, apiProvider)
    }

    companion object {
        const val API_CALL_TIMEOUT_SECONDS = 15L
        const val API_CONNECT_TIMEOUT_SECONDS = 5L

        /**
         * The system property [API_BASE_URL_PROPERTY] overrides BuildConfig.API_BASE_URL, so runs
         * and tests can point the app at a local server.
         */
        const val API_BASE_URL_PROPERTY = "hulpapp.apiBaseUrl"
        /**
         * The getter is evaluated on every access. When the system property is set, its value
         * wins; otherwise the build-time URL is used.
         */
        val apiBaseUrl: String
            get() = System.getProperty(API_BASE_URL_PROPERTY) ?: BuildConfig.API_BASE_URL
    }
}
