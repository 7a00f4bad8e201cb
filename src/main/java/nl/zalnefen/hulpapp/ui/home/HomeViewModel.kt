package nl.zalnefen.hulpapp.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.zalnefen.android.base.data.answer.Answer
import nl.zalnefen.android.base.preferences.property.BooleanProperty
import nl.zalnefen.android.base.ui.mvvm.MvvmViewModel
import nl.zalnefen.hulpapp.data.local.Settings
import nl.zalnefen.hulpapp.data.net.response.LanguageResponse
import nl.zalnefen.hulpapp.data.repos.LanguageRepo
import nl.zalnefen.hulpapp.ui.widget.spinner.chooselanguage.SupportedLanguage
import nl.zalnefen.hulpapp.util.DispatcherHelper
import timber.log.Timber

class HomeViewModel @Inject constructor(
  private val settings: Settings,
  private val languageRepo: LanguageRepo
) : MvvmViewModel() {

  /**
   * Exposes the stored preferred language as LiveData, so observers see changes made through
   * setLanguagePreference.
   */
  private val _preferredLanguage = settings.preferredLanguageCode.asLiveData()
  val preferredLanguage: LiveData<SupportedLanguage> = _preferredLanguage

  // Languages from the web API's
  private val _languagesLiveData = MutableLiveData<List<LanguageResponse>>()
  val languagesLiveData: LiveData<List<LanguageResponse>> = _languagesLiveData

  val hasSeenIncognitoInfo: BooleanProperty
    get() = settings.hasSeenIncognitoInfoProperty

  // Sets the language preference on the settings object.
  fun setLanguagePreference(language: SupportedLanguage) {
    settings.preferredLanguageCode.value = language
  }

  // Fetch the languages and set the setting to its correct value.
  fun fetchLanguages() {
    viewModelScope.launch(DispatcherHelper.dispatcher) {
      when (val answer = languageRepo.fetchLanguages()) {
        is Answer.Error -> {
          // On failure the language list and the web language setting keep their previous values.
          Timber.e("Fetching web languages did not succeed.")
        }
        is Answer.Success -> {
          val languages = answer.value
          _languagesLiveData.postValue(languages)
          updateWebLanguageSetting(languages)
        }
      }
    }
  }

  // Sets the web language setting to the fetched language matching the preferred language.
  fun updateWebLanguageSetting(languages: List<LanguageResponse>? = languagesLiveData.value) {
    val languageSupported = settings.preferredLanguageCode.value
    val languageId = languageSupported.webId

    // Stays null until a language list has been fetched, and then nothing is written.
    val response = languages?.firstOrNull { x -> x.id == languageId }

    // With no entry matching the preferred language's webId, the previous web language is kept.
    if (response != null) {
      settings.webLanguage.value = response.json
    }
  }
}
