/*
 * Checks how ProfileRepo turns server replies and network failures into Answer values, and how a
 * profile update changes the stored credentials. Each test builds a fresh repo against the stub
 * server from AppTestBase, or against another URL, and reads results through the errorOf helpers.
 * The "unreachable" cases build the repo first and then stop the server.
 */
package nl.zalnefen.hulpapp.data.repos

import kotlinx.coroutines.runBlocking
import nl.zalnefen.android.base.data.answer.Answer
import nl.zalnefen.android.base.data.error.NoInternetException
import nl.zalnefen.android.base.data.error.UnknownException
import nl.zalnefen.hulpapp.AppTestBase
import nl.zalnefen.hulpapp.data.local.Credentials
import nl.zalnefen.hulpapp.data.local.Settings
import nl.zalnefen.hulpapp.data.net.authentication.AuthenticationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ProfileRepoTest : AppTestBase() {

    /**
     * Builds a repo over the shared prefs, with a client from apiAt for baseUrl and an
     * AuthenticationManager over the same prefs and client; the default targets the running stub
     * server.
     */
    private fun repo(baseUrl: String = api.baseUrl) = ProfileRepo(app, Settings(prefs)).apply {
        api = apiAt(baseUrl)
        authenticationManager = AuthenticationManager(prefs, api)
    }

    /**
     * Casts without checking, so a test fails with a ClassCastException when the answer is not the
     * expected Error variant.
     */
    private fun errorOf(answer: Answer<*, Exception>) = (answer as Answer.Error).error

    /**
     * Same as the overload above, for answers that carry no value.
     */
    private fun errorOf(answer: Answer.Unit<Exception>) = (answer as Answer.Unit.Error).error

    @Test
    fun fetchAnswersForErrorBodiesEmptyBodiesAndIoFailures() = runBlocking {
        assertEquals("anna", (repo().fetchProfile("anna") as Answer.Success).value.username)
        // An unknown user makes the stub reply with an error body, which must come back as
        // UnknownException.
        assertTrue(errorOf(repo().fetchProfile("nobody")) is UnknownException)
        // A 200 with an empty body must fail, but as some error other than UnknownException.
        assertTrue(errorOf(repo(answering(200, "")).fetchProfile("anna")) !is UnknownException)
        val unreachable = repo()
        // The repo was built while the server ran, so it still targets that address; the I/O
        // failure must map to NoInternetException.
        api.stop()
        assertTrue(errorOf(unreachable.fetchProfile("anna")) is NoInternetException)
    }

    @Test
    fun updateAnswersForErrorBodiesNoContentAndIoFailures() = runBlocking {
        // Seeds stored credentials for "nobody", with remember off and no password, so the update
        // below has a name to replace.
        Settings(prefs).rememberCredentialsProperty.value = Credentials(false, "nobody", null)
        assertTrue(errorOf(repo().updateProfile("new", null)) is UnknownException)
        // A failed update must leave the stored name as it was.
        assertEquals("nobody", Settings(prefs).rememberCredentialsProperty.value.name)
        // A 204 with no content counts as Finished, and only then does the stored name become
        // "new".
        assertTrue(repo(answering(204, "")).updateProfile("new", null) is Answer.Unit.Finished)
        assertEquals("new", Settings(prefs).rememberCredentialsProperty.value.name)
        val unreachable = repo()
        api.stop()
        assertTrue(errorOf(unreachable.updateProfile("new", null)) is NoInternetException)
    }

    @Test
    fun credentialsAreStoredAndReadBack() {
        val property = Settings(prefs).rememberCredentialsProperty
        property.value = Credentials(true, "anna", "secret")
        // A second Settings over the same prefs reads it back, so the value was persisted and not
        // only held in memory.
        assertEquals(Credentials(true, "anna", "secret"), Settings(prefs).rememberCredentialsProperty.value)
        // updateUserName changes only the name; the remember flag and password must survive, as
        // the next assertion checks.
        property.updateUserName("annie")
        assertEquals(Credentials(true, "annie", "secret"), Settings(prefs).rememberCredentialsProperty.value)
    }
}
