package nl.zalnefen.hulpapp.data.net.authentication

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import nl.zalnefen.android.base.data.answer.Answer
import nl.zalnefen.hulpapp.AppTestBase
import nl.zalnefen.hulpapp.data.net.errors.InvalidCredentialsException
import nl.zalnefen.hulpapp.di.NetworkModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AuthenticationManagerTest : AppTestBase() {

    /** An AuthenticationManager on the app's preferences, talking to [baseUrl] as NetworkModule sets it up. */
    private fun manager(baseUrl: String = api.baseUrl): AuthenticationManager {
        val module = NetworkModule()
        val retrofit = module.provideRetrofit(module.providesJson(), module.provideOkHttpClient(module.provideOkHttpCache(app)), baseUrl)
        return AuthenticationManager(prefs, module.providesApi(retrofit))
    }

    /** A server that answers every request with [status] and [body]. */
    private fun answering(status: Int, body: String): String {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
            exchange.close()
        }
        server.start()
        return "http://127.0.0.1:${server.address.port}/api/"
    }

    private fun assertInvalidCredentials(answer: Answer.Unit<Exception>) {
        assertTrue((answer as Answer.Unit.Error).error is InvalidCredentialsException)
        assertFalse(prefs.contains("access_token"))
    }

    @Test
    fun everyFailedLoginEndsAsInvalidCredentialsWithoutTokens() = runBlocking {
        assertInvalidCredentials(manager().login("anna", "wrong"))
        assertInvalidCredentials(manager(answering(500, "")).login("anna", "anna-secret"))
        assertInvalidCredentials(manager(answering(200, "")).login("anna", "anna-secret"))
        api.stop()
        assertInvalidCredentials(manager().login("anna", "anna-secret"))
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
        prefs.edit().remove("token_type").commit()
        assertNull(manager.userAuthentication)
        assertFalse(manager.isUserLoggedIn)
    }
}
