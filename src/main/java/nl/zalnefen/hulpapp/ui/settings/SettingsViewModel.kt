/*
 * Holds the settings screen's logout logic: it exposes the login state from AuthenticationManager
 * and runs logout in viewModelScope on DispatcherHelper.dispatcher. A finished logout is posted on
 * logoutAttempt as Event(true), a failure as the error. basicDialogFactory is public so the
 * fragment can build its confirmation dialog.
 */
package nl.zalnefen.hulpapp.ui.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import kotlinx.coroutines.launch

import nl.zalnefen.android.base.data.answer.Answer
import nl.zalnefen.android.base.ui.livedata.State
import nl.zalnefen.android.base.ui.livedata.StatefulLiveData
import nl.zalnefen.android.base.ui.mvvm.MvvmViewModel
import nl.zalnefen.hulpapp.util.Event
import nl.zalnefen.hulpapp.data.net.authentication.AuthenticationManager
import nl.zalnefen.hulpapp.ui.dialog.BasicDialogFactory
import nl.zalnefen.hulpapp.util.DispatcherHelper

class SettingsViewModel @Inject constructor(
    private val authenticationManager: AuthenticationManager, val basicDialogFactory: BasicDialogFactory
) : MvvmViewModel() {
    private val scope = viewModelScope

    /**
     * Kept private so only this class posts results; the fragment sees the read-only LiveData from
     * asLiveData.
     */
    private val _logoutAttempt: StatefulLiveData<Event<Boolean>, Exception> = StatefulLiveData()
    val logoutAttempt: LiveData<State<Event<Boolean>, Exception>> = _logoutAttempt.asLiveData()

    /**
     * Reads the property on every call, so callers get the state at call time.
     */
    fun isUserLoggedIn() = authenticationManager.isUserLoggedIn

    fun logout() {
        // Tied to viewModelScope, so the coroutine is cancelled when the view model is cleared and
        // no result is posted then.
        scope.launch(DispatcherHelper.dispatcher) {
            when (val result: Answer.Unit<Exception> = authenticationManager.logout()) {
                is Answer.Unit.Finished -> _logoutAttempt.postSuccess(Event(true))
                is Answer.Unit.Error -> handleError(result.error)
            }
        }
    }

    private fun handleError(error: Exception) {
        _logoutAttempt.postError(error)
    }
}
