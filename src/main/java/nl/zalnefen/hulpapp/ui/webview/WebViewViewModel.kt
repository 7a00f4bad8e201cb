package nl.zalnefen.hulpapp.ui.webview

import javax.inject.Inject
import nl.zalnefen.android.base.ui.mvvm.MvvmViewModel
import nl.zalnefen.hulpapp.data.local.Settings
import nl.zalnefen.hulpapp.data.net.authentication.AuthenticationManager

/**
 * ViewModel that supplies web views with the web language and the access token.
 */
class WebViewViewModel @Inject constructor(
    private val authenticationManager: AuthenticationManager,
    private val settings: Settings
) : MvvmViewModel() {
    fun getWebLanguageJson(): String {
        return settings.webLanguage.value
    }

    fun getAccessToken(): String {
        // Empty string when no user authentication is stored, so callers never receive null.
        return authenticationManager.userAuthentication?.accessToken ?: ""
    }
}
