package nl.zalnefen.hulpapp.ui

import javax.inject.Inject
import javax.inject.Provider
import nl.zalnefen.hulpapp.ui.about.AboutViewModel
import nl.zalnefen.hulpapp.ui.base.BaseActivityViewModel
import nl.zalnefen.hulpapp.ui.camera.CameraViewModel
import nl.zalnefen.hulpapp.ui.home.HomeViewModel
import nl.zalnefen.hulpapp.ui.profile.ProfileViewModel
import nl.zalnefen.hulpapp.ui.settings.SettingsViewModel
import nl.zalnefen.hulpapp.ui.splash.SplashViewModel
import nl.zalnefen.hulpapp.ui.startup.login.LoginViewModel
import nl.zalnefen.hulpapp.ui.webview.WebViewViewModel

/**
 * This class houses all view models that the
 * system knows about.
 * Define any new view model that you want to expose
 * in this class as a [Provider].
 */
class KnownViewModels @Inject constructor(
    val baseActivityViewModel: Provider<BaseActivityViewModel>,
    val splashViewModel: Provider<SplashViewModel>,
    val aboutViewModel: Provider<AboutViewModel>,
    val cameraViewModel: Provider<CameraViewModel>,
    val homeViewModel: Provider<HomeViewModel>,
    val settingsViewModel: Provider<SettingsViewModel>,
    val loginViewModel: Provider<LoginViewModel>,
    val webViewViewModel: Provider<WebViewViewModel>,
    val profileViewModel: Provider<ProfileViewModel>
)
