package nl.zalnefen.hulpapp.data.net.authentication

import kotlinx.coroutines.runBlocking
import nl.zalnefen.android.base.data.answer.Answer
import nl.zalnefen.android.base.data.error.NoInternetException
import nl.zalnefen.hulpapp.AppTestBase
import nl.zalnefen.hulpapp.data.net.errors.InvalidCredentialsException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException

class AuthenticationManagerTest : AppTestBase() {

    private fun manager(baseUrl: String = api.baseUrl) = AuthenticationManager(prefs, apiAt(baseUrl))

    /**
     * Also checks that a failed login stored no access token.
     */
    private fun failure(answer: Answer.Unit<Exception>): Exception {
        assertFalse(prefs.contains("access_token"))
        return (answer as Answer.Unit.Error).error
    }

    @Test
    fun refusedLoginIsInvalidCredentialsAndOtherFailuresKeepTheirCause() = runBlocking {
        // A refused password gives InvalidCredentialsException, a 500 keeps its HttpException, and
        // a 200 with an empty body fails some other way.
        assertTrue(failure(manager().login("anna", "wrong")) is InvalidCredentialsException)
        assertEquals(500, (failure(manager(answering(500, "")).login("anna", "anna-secret")) as HttpException).code())
        assertFalse(failure(manager(answering(200, "")).login("anna", "anna-secret")) is InvalidCredentialsException)
        api.stop()
        assertTrue(failure(manager().login("anna", "anna-secret")) is NoInternetException)
    }

    @Test
    fun successStoresTokensAndLogoutClearsThem() = runBlocking {
        val manager = manager()
        assertTrue(manager.login("anna", "anna-secret") is Answer.Unit.Finished)
        assertTrue(manager.isUserLoggedIn)
        assertEquals("Bearer", manager.userAuthentication!!.tokenType)

        assertTrue(manager.logout() is Answer.Unit.Finished)
        assertFalse(manager.isUserLoggedIn)
        assertNull(manager.userAuthentication)
    }

    @Test
    fun userAuthenticationNeedsAllFourValues() = runBlocking {
        val manager = manager()
        manager.login("anna", "anna-secret")
        assertNotNull(manager.userAuthentication)
        // commit() writes at once, so the next read already lacks token_type, and the stored login
        // no longer counts.
        prefs.edit().remove("token_type").commit()
        assertNull(manager.userAuthentication)
        assertFalse(manager.isUserLoggedIn)
    }
}
