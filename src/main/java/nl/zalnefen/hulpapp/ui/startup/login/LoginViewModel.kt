/*
 * Runs a login request in a coroutine and reports its progress through a stateful live data that
 * the view observes. The flow is loading first, then either success carrying an Event of true, or
 * an error. On success it saves the credentials to settings, keeping the password only when
 * remembering is requested. Failed answers and errors passed to the base class's default handler
 * both end in handleError, which posts them as the error state.
 */
package nl.zalnefen.hulpapp.ui.startup.login

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import nl.zalnefen.android.base.data.answer.Answer
import nl.zalnefen.android.base.ui.livedata.StatefulLiveData
import nl.zalnefen.android.base.ui.mvvm.MvvmViewModel
import nl.zalnefen.hulpapp.data.local.Credentials
import nl.zalnefen.hulpapp.data.local.Settings
import nl.zalnefen.hulpapp.data.local.properties.CredentialsProperty
import nl.zalnefen.hulpapp.data.net.authentication.AuthenticationManager
import nl.zalnefen.hulpapp.util.DispatcherHelper
import nl.zalnefen.hulpapp.util.Event

/**
 * ViewModel for the login page.
 *
 * @param authenticationManager to login with
 * @param settings for storing preferences
 */
class LoginViewModel @Inject constructor(
    private val authenticationManager: AuthenticationManager,
    private val settings: Settings
) : MvvmViewModel() {

    /**
     * Public and mutable, so the scope that login launches in can be replaced.
     */
    var scope: CoroutineScope = this.viewModelScope

    /**
     * Mutable backing state; outside code sees only the read-only loginAttempt.
     */
    private val _loginAttempt = StatefulLiveData<Event<Boolean>, Exception>()
    /**
     * Livedata used to signal the state of a login attempt.
     */
    val loginAttempt = _loginAttempt.asLiveData()

    init {
        // Sends errors given to the base class's default handler into the same error state as
        // failed login answers.
        defaultErrorHandler = { handleError(it) }
    }

    /**
     * Property that stores the preference to remember credentials and the credentials themselves
     */
    val storedCredentials: CredentialsProperty
        get() = settings.rememberCredentialsProperty

    /**
     * Creates an new coroutine to start the login attempt
     */
    fun login(userName: String, password: String, rememberCredentials: Boolean) {
        scope.launch(DispatcherHelper.dispatcher) {
            // Loading is posted before the request, so the view can show progress while it waits.
            _loginAttempt.postLoading()
            val answer = authenticationManager.login(userName, password)
            // Answers that are neither Finished nor Error post nothing, so the state stays at
            // loading.
            if (answer is Answer.Unit.Finished) {
                // Credentials are saved before success is posted, so they are stored before the
                // view reacts.
                storeCredentials(rememberCredentials, userName, password)
                _loginAttempt.postSuccess(Event(true))
            } else if (answer is Answer.Unit.Error) {
                handleError(answer.error)
            }
        }
    }

    private fun storeCredentials(rememberCredentials: Boolean, userName: String, password: String) {
        // The name is always stored; with remember false, the password is saved as null.
        val credentials = Credentials(
            remember = rememberCredentials,
            name = userName,
            password = if (rememberCredentials) password else null
        )
        settings.rememberCredentialsProperty.value = credentials
    }

    private fun handleError(error: Throwable) {
        // The error type of the live data is Exception, so the throwable is cast before posting.
        _loginAttempt.postError(error as Exception)
    }
}
