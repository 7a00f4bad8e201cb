/*
 * Waits one second and then decides where the app goes, posting the result to destination. If the
 * saved settings say to remember credentials, it first refreshes authentication on
 * DispatcherHelper.dispatcher; in both cases the posted value is HOME. The scope can be replaced
 * before init is called.
 */
package nl.zalnefen.hulpapp.ui.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nl.zalnefen.android.base.ui.mvvm.MvvmViewModel
import nl.zalnefen.hulpapp.data.local.Settings
import nl.zalnefen.hulpapp.data.net.authentication.AuthenticationManager
import nl.zalnefen.hulpapp.util.DispatcherHelper

class SplashViewModel @Inject constructor(
    private val authenticationManager: AuthenticationManager,
    private val settings: Settings
) : MvvmViewModel() {

    /**
     * Only init uses this scope, while attemptLogin always launches in viewModelScope.
     */
    var scope: CoroutineScope = viewModelScope

    enum class Destination {
        HOME, LOGIN
    }

    private val _destination = MutableLiveData<Destination>()
    val destination: LiveData<Destination> = _destination

    fun init() {
        scope.launch {
            // Keeps the splash screen showing for at least 1000 ms before any destination is
            // posted.
            delay(1000L)
            if (settings.rememberCredentialsProperty.value.remember) {
                attemptLogin()
            } else {
                _destination.postValue(Destination.HOME)
            }
        }
    }

    private fun attemptLogin() {
        viewModelScope.launch(DispatcherHelper.dispatcher) {
            // HOME is posted only after this refresh call returns.
            authenticationManager.blockingRefresh()
            _destination.postValue(Destination.HOME)
        }
    }
}
