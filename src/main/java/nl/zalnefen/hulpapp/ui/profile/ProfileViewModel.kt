/*
 * Loads and saves the profile through ProfileRepo in coroutines on DispatcherHelper's dispatcher
 * within viewModelScope, so pending work is cancelled when the view model is cleared. Results are
 * sent with postValue, postSuccess and postError, because they arrive off the main thread.
 */
package nl.zalnefen.hulpapp.ui.profile

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import javax.inject.Inject

import kotlinx.coroutines.launch

import nl.zalnefen.android.base.data.answer.Answer
import nl.zalnefen.android.base.ui.livedata.StatefulLiveData
import nl.zalnefen.android.base.ui.mvvm.MvvmViewModel
import nl.zalnefen.hulpapp.data.local.Settings
import nl.zalnefen.hulpapp.data.net.response.ProfileResponse
import nl.zalnefen.hulpapp.data.repos.ProfileRepo
import nl.zalnefen.hulpapp.util.DispatcherHelper
import nl.zalnefen.hulpapp.util.Event

import timber.log.Timber

class ProfileViewModel @Inject constructor(
    private val settings: Settings,
    private val profileRepo: ProfileRepo
) : MvvmViewModel() {

    /**
     * Set by the fragment when an image is picked; it stays null until then and is not cleared
     * after an update.
     */
    var updatedImageUri: Uri? = null

    private val _profile = MutableLiveData<ProfileResponse>()
    val profile: LiveData<ProfileResponse> = _profile

    private val _updateProfile = StatefulLiveData<Event<Unit>, Exception>()
    val updateProfile = _updateProfile.asLiveData()

    fun fetchProfile() {
        val rememberCredentialsProperty = settings.rememberCredentialsProperty.value
        // A missing stored name becomes an empty string rather than null.
        val userName = rememberCredentialsProperty.name ?: ""
        viewModelScope.launch(DispatcherHelper.dispatcher) {
            // On error the failure is only logged, so profile keeps its earlier value and
            // observers get nothing new.
            when (val answer = profileRepo.fetchProfile(userName)) {
                is Answer.Error -> Timber.e("Fetching profile did not succeed.")
                is Answer.Success -> _profile.postValue(answer.value)
            }
        }
    }

    fun updateProfile(newUserName: String) {
        viewModelScope.launch(DispatcherHelper.dispatcher) {
            // updatedImageUri is read when the coroutine runs, so a null value sends no new image.
            when (val result = profileRepo.updateProfile(newUserName, updatedImageUri)) {
                is Answer.Unit.Finished -> _updateProfile.postSuccess(Event(Unit))
                is Answer.Unit.Error -> _updateProfile.postError(result.error)
            }
        }
    }
}
