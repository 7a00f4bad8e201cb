/*
 * Checks how requestResult and requestUnitResult turn a Retrofit response, or an exception thrown
 * while getting one, into an Answer: bodies become Success values, while HTTP errors, missing
 * bodies and IOExceptions become Error with a specific exception type.
 */
package nl.zalnefen.android.base.data

import java.io.IOException
import nl.zalnefen.android.base.data.answer.Answer
import nl.zalnefen.android.base.data.error.EmptyResponseException
import nl.zalnefen.android.base.data.error.NoInternetException
import nl.zalnefen.android.base.data.error.UnknownException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response

class RequestHandlerTest {

    /**
     * The cast throws if the answer is a Success, so every assertion that uses this helper also
     * checks that the answer is an Error.
     */
    private fun error(answer: Answer<*, Exception>) = (answer as Answer.Error).error

    @Test
    fun responsesBecomeAnswersAsTheReposMapThem() {
        assertEquals("body", (requestResult { Response.success("body") } as Answer.Success).value)
        assertTrue(error(requestResult<String> { Response.error(400, "{}".toResponseBody()) }) is UnknownException)
        // For a 500 with an empty body, only the Error case is checked, not the exception type.
        assertTrue(requestResult<String> { Response.error(500, "".toResponseBody()) } is Answer.Error)
        // A 201 with a null body counts as missing content for a String result.
        assertTrue(error(requestResult<String> { Response.success<String>(201, null as String?) }) is EmptyResponseException)
        assertTrue(error(requestResult<String> { throw IOException("offline") }) is NoInternetException)

        // For a Unit result, a null 204 body is still a Success holding Unit.
        assertEquals(Unit, (requestResult<Unit> { Response.success<Unit>(204, null as Unit?) } as Answer.Success).value)
        // requestUnitResult ignores the body: a body and a null body both give Finished.
        assertTrue(requestUnitResult { Response.success("body") } is Answer.Unit.Finished)
        assertTrue(requestUnitResult<String> { Response.success<String>(204, null as String?) } is Answer.Unit.Finished)
        assertTrue((requestUnitResult<String> { throw IOException("offline") } as Answer.Unit.Error).error is NoInternetException)
    }
}
