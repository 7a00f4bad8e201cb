/*
 * Dagger factory for KnownViewModels. get() never calls any of the nine providers; it hands the
 * Provider objects themselves to the KnownViewModels constructor, so when and how often each view
 * model is built is left to KnownViewModels. The providers are kept in fields from construction,
 * and every get() returns a new KnownViewModels that shares those same provider objects.
 */
package nl.zalnefen.hulpapp.ui;

import dagger.internal.Factory;

import javax.inject.Provider;

import nl.zalnefen.hulpapp.ui.about.AboutViewModel;
import nl.zalnefen.hulpapp.ui.base.BaseActivityViewModel;
import nl.zalnefen.hulpapp.ui.camera.CameraViewModel;
import nl.zalnefen.hulpapp.ui.home.HomeViewModel;
import nl.zalnefen.hulpapp.ui.profile.ProfileViewModel;
import nl.zalnefen.hulpapp.ui.settings.SettingsViewModel;
import nl.zalnefen.hulpapp.ui.splash.SplashViewModel;
import nl.zalnefen.hulpapp.ui.startup.login.LoginViewModel;
import nl.zalnefen.hulpapp.ui.webview.WebViewViewModel;

public final class KnownViewModels_Factory implements Factory<KnownViewModels> {
  /**
   * Each field holds a provider rather than a view model, so holding this factory creates no view
   * model.
   */
  private final Provider<BaseActivityViewModel> baseActivityViewModelProvider;

  private final Provider<SplashViewModel> splashViewModelProvider;

  private final Provider<AboutViewModel> aboutViewModelProvider;

  private final Provider<CameraViewModel> cameraViewModelProvider;

  private final Provider<HomeViewModel> homeViewModelProvider;

  private final Provider<SettingsViewModel> settingsViewModelProvider;

  private final Provider<LoginViewModel> loginViewModelProvider;

  private final Provider<WebViewViewModel> webViewViewModelProvider;

  private final Provider<ProfileViewModel> profileViewModelProvider;

  public KnownViewModels_Factory(Provider<BaseActivityViewModel> baseActivityViewModelProvider,
      Provider<SplashViewModel> splashViewModelProvider,
      Provider<AboutViewModel> aboutViewModelProvider,
      Provider<CameraViewModel> cameraViewModelProvider,
      Provider<HomeViewModel> homeViewModelProvider,
      Provider<SettingsViewModel> settingsViewModelProvider,
      Provider<LoginViewModel> loginViewModelProvider,
      Provider<WebViewViewModel> webViewViewModelProvider,
      Provider<ProfileViewModel> profileViewModelProvider) {
    this.baseActivityViewModelProvider = baseActivityViewModelProvider;
    this.splashViewModelProvider = splashViewModelProvider;
    this.aboutViewModelProvider = aboutViewModelProvider;
    this.cameraViewModelProvider = cameraViewModelProvider;
    this.homeViewModelProvider = homeViewModelProvider;
    this.settingsViewModelProvider = settingsViewModelProvider;
    this.loginViewModelProvider = loginViewModelProvider;
    this.webViewViewModelProvider = webViewViewModelProvider;
    this.profileViewModelProvider = profileViewModelProvider;
  }

  @Override
  public KnownViewModels get() {
    // Passes the stored providers rather than their get() results, so creating KnownViewModels
    // builds no view model; the argument order must match the KnownViewModels constructor.
    return newInstance(baseActivityViewModelProvider, splashViewModelProvider, aboutViewModelProvider, cameraViewModelProvider, homeViewModelProvider, settingsViewModelProvider, loginViewModelProvider, webViewViewModelProvider, profileViewModelProvider);
  }

  /**
   * Static entry point that wraps the nine providers in a new factory; it does no other work.
   */
  public static KnownViewModels_Factory create(
      Provider<BaseActivityViewModel> baseActivityViewModelProvider,
      Provider<SplashViewModel> splashViewModelProvider,
      Provider<AboutViewModel> aboutViewModelProvider,
      Provider<CameraViewModel> cameraViewModelProvider,
      Provider<HomeViewModel> homeViewModelProvider,
      Provider<SettingsViewModel> settingsViewModelProvider,
      Provider<LoginViewModel> loginViewModelProvider,
      Provider<WebViewViewModel> webViewViewModelProvider,
      Provider<ProfileViewModel> profileViewModelProvider) {
    return new KnownViewModels_Factory(baseActivityViewModelProvider, splashViewModelProvider, aboutViewModelProvider, cameraViewModelProvider, homeViewModelProvider, settingsViewModelProvider, loginViewModelProvider, webViewViewModelProvider, profileViewModelProvider);
  }

  /**
   * Usable without a factory instance when the providers are already at hand; like get(), it
   * builds a new KnownViewModels on each call and asks no provider for a value.
   */
  public static KnownViewModels newInstance(
      Provider<BaseActivityViewModel> baseActivityViewModelProvider,
      Provider<SplashViewModel> splashViewModelProvider,
      Provider<AboutViewModel> aboutViewModelProvider,
      Provider<CameraViewModel> cameraViewModelProvider,
      Provider<HomeViewModel> homeViewModelProvider,
      Provider<SettingsViewModel> settingsViewModelProvider,
      Provider<LoginViewModel> loginViewModelProvider,
      Provider<WebViewViewModel> webViewViewModelProvider,
      Provider<ProfileViewModel> profileViewModelProvider) {
    // Each argument has a distinct type, so swapping two of them would fail to compile.
    return new KnownViewModels(baseActivityViewModelProvider, splashViewModelProvider, aboutViewModelProvider, cameraViewModelProvider, homeViewModelProvider, settingsViewModelProvider, loginViewModelProvider, webViewViewModelProvider, profileViewModelProvider);
  }
}
