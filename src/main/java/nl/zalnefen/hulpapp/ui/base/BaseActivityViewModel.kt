/*
 * Lets an activity apply the user's preferred language from Settings to a context through
 * LanguageUtils.
 */
package nl.zalnefen.hulpapp.ui.base

import android.content.Context

import javax.inject.Inject

import nl.zalnefen.android.base.ui.mvvm.MvvmViewModel
import nl.zalnefen.hulpapp.data.local.Settings
import nl.zalnefen.hulpapp.util.LanguageUtils

class BaseActivityViewModel @Inject constructor(private val settings: Settings) : MvvmViewModel() {

    fun updateLanguageLocale(baseContext: Context) {
        // The preference's current value is read again on every call.
        LanguageUtils.setLocaleLanguage(baseContext, settings.preferredLanguageCode.value.languageCode)
    }

}
