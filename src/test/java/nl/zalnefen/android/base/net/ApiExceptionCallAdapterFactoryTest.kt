/*
 * Checks that ApiExceptionCallAdapterFactory, wrapped around the RxJava2 factory with a Gson,
 * turns an HTTP error response into an ApiException for each Rx stream type. It also checks that a
 * plain Call, which the Rx factory does not adapt, still gives the raw response.
 */
package nl.zalnefen.android.base.net

import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import nl.zalnefen.hulpapp.AppTestBase
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.GET

class ApiExceptionCallAdapterFactoryTest : AppTestBase() {

    interface Service {
        @GET("thing") fun observable(): Observable<ResponseBody>
        @GET("thing") fun single(): Single<ResponseBody>
        @GET("thing") fun maybe(): Maybe<ResponseBody>
        @GET("thing") fun completable(): Completable
        @GET("thing") fun flowable(): Flowable<ResponseBody>
        @GET("thing") fun call(): retrofit2.Call<ResponseBody>
    }

    /**
     * The RxJava2 factory builds each stream, and ApiExceptionCallAdapterFactory wraps it so
     * errors can be replaced.
     */
    private fun service(baseUrl: String) = Retrofit.Builder().baseUrl(baseUrl)
        .addCallAdapterFactory(ApiExceptionCallAdapterFactory.create(RxJava2CallAdapterFactory.create(), Gson()))
        .build().create(Service::class.java)

    @Test
    fun httpErrorBodiesBecomeApiExceptionsForEveryStreamType() {
        // answering starts a local server that returns the 409 and JSON body for every path, and
        // returns its base URL.
        val baseUrl = answering(409, """{"error":"conflict","data":{"field":"name"}}""")
        val service = service(baseUrl)

        // Each of the five stream types is awaited and must end with exactly one error, an
        // ApiException.
        val errors = listOf(
            service.observable().test().await().errors(),
            service.single().test().await().errors(),
            service.maybe().test().await().errors(),
            service.completable().test().await().errors(),
            service.flowable().test().await().errors()
        ).map { it.single() as ApiException }

        errors.forEach {
            assertEquals(409, it.statusCode)
            assertEquals("conflict", it.error)
            // error and data come from the JSON body, url is the full request URL, and the
            // original HttpException stays as the cause.
            assertEquals("name", it.data.asJsonObject["field"].asString)
            assertEquals(baseUrl + "thing", it.url)
            assertTrue(it.cause is retrofit2.HttpException)
        }
    }

    @Test
    fun emptyErrorBodiesAndTypesTheInnerFactoryLeaves() {
        val service = service(answering(500, ""))
        // An empty error body still gives an ApiException that carries the status code.
        assertEquals(500, (service.single().test().await().errors().single() as ApiException).statusCode)
        // A plain Call comes back as the 500 response from execute(), without an exception.
        assertEquals(500, service.call().execute().code())
    }
}
